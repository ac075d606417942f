/*
 * Drives MainActivity's bottom buttons and checks, for each tab, the pager index, the app bar
 * title and whether the action bar shows; the third tab (index 2) hides it and the first shows it
 * again. A SearchActivity is started beneath Main so the double back press can be shown to finish
 * the activity below as well.
 */
package com.bellevex.rihaoar.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.module.find.SearchActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void bottomButtonsSwitchTabsAndBackTwiceExits() throws Exception {
        SearchActivity below = start(SearchActivity.class);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        TextView title = main.findViewById(R.id.appbar_title);
        click(main, R.id.btn_main_find);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.main_find), title.getText().toString());
        click(main, R.id.btn_main_my);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(main.getSupportActionBar().isShowing());
        click(main, R.id.btn_main_recommend);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getString(R.string.main_recommend), title.getText().toString());
        assertTrue(main.getSupportActionBar().isShowing());

        // The first back press only shows the press-again toast and leaves Main running; the
        // second finishes Main together with the SearchActivity started earlier.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(below.isFinishing());
    }
}
