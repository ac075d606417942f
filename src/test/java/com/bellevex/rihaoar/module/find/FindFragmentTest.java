/*
 * Drives the main screen's find tab against stubbed server answers for the tag, banner and file
 * list paths, checking both the request bodies the fragment sends and the activities its taps
 * start. The @Before method stubs all three paths, starts MainActivity and only then taps the find
 * button, so every test begins with the first tag's list on screen. The helpers select a tab,
 * count list requests and scroll the list smoothly before settling. The second test compares
 * request counts before and after a scroll to prove whether a page load fired.
 */
package com.bellevex.rihaoar.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity1;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.module.recommend.RecommendFragmentTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;

public class FindFragmentTest extends AppTest {
    /**
     * Request paths are compared against API plus these constants, as listRequests does.
     */
    private static final String LIST = "/front/arfile/Mfile/getFileListWithTag";
    private static final String TAGS = "/front/tag/Mtag/getTaglist";
    private static final String BANNERS = "/front/banner/Mbanner/getBannerlist";
    private MainActivity main;
    private RecyclerView rv;

    /**
     * Builds n file rows with consecutive ids starting at from, each of type 1 and titled "F" plus
     * its id; files(11, 2) gives ids 11 and 12, titled F11 and F12.
     */
    private static List<Map<String, Object>> files(int from, int n) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < from + n; i++) {
            Map<String, Object> file = new HashMap<>();
            file.put("fileId", i);
            file.put("type", 1);
            file.put("nameE", "F" + i);
            list.add(file);
        }
        return list;
    }

    @Before
    public void showFindTab() throws Exception {
        answer(TAGS, 1, null, null, RecommendFragmentTest.list("[{tagId:3,name:'AR应用',spell:'AR'},{tagId:4,name:'v',spell:'Video'}]"));
        answer(BANNERS, 1, null, null, RecommendFragmentTest.list("[{fileId:77,type:1}]"));
        answer(LIST, 1, null, null, files(1, 10));
        main = start(MainActivity.class);
        // No tag request has gone out yet, so the find fragment loads nothing until its tab is
        // tapped.
        assertNull(sent(TAGS));
        click(main, R.id.btn_main_find);
        rv = main.findViewById(R.id.find_recycler);
    }

    private void selectTab(int i) throws Exception {
        TabLayout tabs = main.findViewById(R.id.find_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        settle();
    }

    private int listRequests() {
        int n = 0;
        for (RecordedRequest r : requests) {
            // Counts every list request made since the test began, whether first page, refresh or
            // load-more, so callers compare counts taken before and after a scroll.
            n += r.getPath().equals(API + LIST) ? 1 : 0;
        }
        return n;
    }

    private void scrollTo(int position) throws Exception {
        rv.smoothScrollToPosition(position);
        // Smooth scrolling runs over time, so 3000 ms are let pass before settling; any load-more
        // the scroll triggers is then sent and answered.
        later(3000);
        settle();
    }

    private void toEnd() throws Exception {
        // The last adapter position, which counts the banner row at position 0 as well as the
        // files.
        scrollTo(rv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void tagsBannerAndTwoColumnListOpenTheirDetails() throws Exception {
        TabLayout tabs = main.findViewById(R.id.find_tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The tab text comes from spell, not from name.
        assertEquals("AR", tabs.getTabAt(0).getText());
        // Numbers in the recorded bodies are doubles, so 3.0 here is the first tag's id 3, sent as
        // tags for the list and as tag for the banners.
        assertEquals(3.0, sent(LIST).get("tags"));
        assertEquals(3.0, sent(BANNERS).get("tag"));

        // Row 0 of the list holds the banner pager, so file rows start at row 1.
        ViewPager banner = rv.getChildAt(0).findViewById(R.id.banner_pager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getChildAt(0).findViewById(R.id.banner_image).performClick();
        Intent intent = started();
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(77, intent.getIntExtra("extra", 0));

        View first = rv.getChildAt(1), second = rv.getChildAt(2);
        assertEquals("F1", ((TextView) first.findViewById(R.id.discover_item_title)).getText().toString());
        // Files 1 and 2 share a top edge and the second starts about half way across (within 8
        // px), which is the two-column grid.
        assertEquals(first.getTop(), second.getTop());
        assertEquals(rv.getWidth() / 2, second.getLeft(), 8);
        second.performClick();
        intent = started();
        assertEquals(ContentDetailActivity1.class.getName(), intent.getComponent().getClassName());
        // The tapped row is file 2, so its id travels as the extra.
        assertEquals(2, intent.getIntExtra("extra", 0));

        // Three files for the second tab, whose tag id 4 is sent as tags.
        answer(LIST, 1, null, null, files(31, 3));
        selectTab(1);
        assertEquals(4.0, sent(LIST).get("tags"));
        rv.getChildAt(1).performClick();
        intent = started();
        // On this tab the same type 1 file opens ContentDetailActivity rather than
        // ContentDetailActivity1.
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(31, intent.getIntExtra("extra", 0));

        main.findViewById(R.id.menu_search).performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void loadsMoreByTenOnlyWhenEnabledAtTheEnd() throws Exception {
        // Position 6 is short of the end, so only the first page request has been made.
        scrollTo(6);
        assertEquals(1, listRequests());
        answer(LIST, 1, null, null, files(11, 2));
        toEnd();
        Map<String, Object> more = sent(LIST);
        // After a first page of ten, the next request carries offset 1 and rows 10.
        assertEquals(1.0, more.get("offset"));
        assertEquals(10.0, more.get("rows"));
        // 14 rows: the banner row, twelve files and one more row after them; positions 10 to 12
        // hold F10 to F12 because the banner takes position 0.
        assertEquals(14, rv.getAdapter().getItemCount());
        for (int i = 10; i <= 12; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("F" + i, ((TextView) row.findViewById(R.id.discover_item_title)).getText().toString());
            row.performClick();
            assertEquals(i, started().getIntExtra("extra", 0));
        }

        // A refresh that fails with a 500 leaves loading more off, so reaching the end afterwards
        // sends nothing.
        answerRaw(API + LIST, new MockResponse().setResponseCode(500));
        RecommendFragmentTest.pull((SwipeRefreshLayout) rv.getParent());
        int sentBefore = listRequests();
        toEnd();
        assertEquals(sentBefore, listRequests());

        // A refresh with a full page turns loading more back on; the load-more it allows then
        // meets a 500, and after that failure a second trip to the end sends no request.
        answer(LIST, 1, null, null, files(1, 10));
        RecommendFragmentTest.pull((SwipeRefreshLayout) rv.getParent());
        answerRaw(API + LIST, new MockResponse().setResponseCode(500));
        scrollTo(0);
        toEnd();
        assertEquals(1.0, sent(LIST).get("offset"));
        sentBefore = listRequests();
        scrollTo(0);
        toEnd();
        assertEquals(sentBefore, listRequests());

        // Nine files on the new tab is fewer than the ten asked for, so the end of that list
        // triggers no further request.
        answer(LIST, 1, null, null, files(31, 9));
        selectTab(1);
        sentBefore = listRequests();
        toEnd();
        assertEquals(sentBefore, listRequests());
    }
}
