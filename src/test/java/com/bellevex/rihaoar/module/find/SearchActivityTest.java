/*
 * Checks the search screen: a submitted query is sent as keyword, result rows open details
 * according to their type, and both an empty query and an empty answer show the empty view.
 */
package com.bellevex.rihaoar.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.recommend.RecommendFragmentTest;

import org.junit.Test;

public class SearchActivityTest extends AppTest {
    private static final String PATH = "/front/arfile/Mfile/getFileListWithTag";

    @Test
    public void submitsKeywordOpensResultAndClearingEmptiesList() throws Exception {
        // Row 0 is a type 3 file and row 1 a type 2 file; the two types react differently to a tap
        // below.
        answer(PATH, 1, null, null, RecommendFragmentTest.list("[{fileId:9,type:3,nameE:'Page'},{fileId:8,type:2,nameE:'Cat'}]"));
        SearchActivity search = start(SearchActivity.class);
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView field = (SearchView) toolbar.getMenu().findItem(R.id.action_search_view).getActionView();
        RecyclerView rv = search.findViewById(R.id.recycler_view);
        View empty = search.findViewById(R.id.empty_view);

        field.setQuery("cat", true);
        settle();
        assertEquals("cat", sent(PATH).get("keyword"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Cat", ((TextView) rv.getChildAt(1).findViewById(R.id.discover_item_title)).getText().toString());
        rv.getChildAt(0).performClick();
        // Tapping the type 3 row starts no activity.
        assertNull(started());
        rv.getChildAt(1).performClick();
        Intent detail = started();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8, detail.getIntExtra("extra", 0));

        // Setting an empty query without submitting clears the list and shows the empty view.
        field.setQuery("", false);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // An empty result list also leaves the empty view showing.
        answer(PATH, 1, null, null, RecommendFragmentTest.list("[]"));
        field.setQuery("dog", true);
        settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
