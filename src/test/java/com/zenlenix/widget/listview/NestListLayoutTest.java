/*
 * Checks that NestListLayout, handed the same adapter a second time after the adapter's list grew
 * in place, creates one child per current item and binds the newest item's text.
 */
package com.zenlenix.widget.listview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NestListLayoutTest extends AppTest {

    @Test
    public void theSameListGrownAndSetAgainShowsEveryItem() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        // The adapter wraps the items list itself, so adding to that list changes what the adapter
        // reports. Each child is a new TextView whose text is set from its item.
        NestListAdapter<String, TextView> adapter = new NestListAdapter<String, TextView>(items, 0) {
            @Override
            public void onInflateContent(Context context, TextView view, Object data) {
                view.setText((String) data);
            }

            @Override
            protected TextView generateView(Context context) {
                return new TextView(context);
            }
        };
        NestListLayout layout = new NestListLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(adapter);
        // The list grows in place and no new adapter is made, so the second setAdapter must read
        // the count again to produce three children.
        items.add("c");
        layout.setAdapter(adapter);
        assertEquals(3, layout.getChildCount());
        // A layout pass over a 100 by 300 box runs before the third child's text is read, so the
        // check covers the laid-out state.
        layout.layout(0, 0, 100, 300);
        assertEquals("c", ((TextView) layout.getChildAt(2)).getText().toString());
    }
}
