/*
 * Tests HistoryActivity's offset paging, pull-to-refresh and opening a tapped file. The static
 * helpers page, login and scrollToEnd are shared with MyCollectionActivityTest. Each server answer
 * is queued before the action that sends its request, and sent(PATH) then shows what the screen
 * posted.
 */
package com.bellevex.rihaoar.module.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.recommend.RecommendFragmentTest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HistoryActivityTest extends AppTest {
    static final String PATH = "/front/arfile/Mfile/getPrecordList";

    /** A page of n files with ids from first, type 1, ctime 1000 + id. */
    static List<Map<String, Object>> page(int first, int n) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = first; i < first + n; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("fileId", i);
            item.put("type", 1);
            item.put("ctime", 1000L + i);
            list.add(item);
        }
        return list;
    }

    static void login() {
        // Stores user id "7", which the screens under test send as the creator or user id.
        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\"}", User.class));
    }

    /** Scrolls the list to its end as a person would and lets it settle. */
    static RecyclerView scrollToEnd(android.app.Activity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The smooth scroll needs time to reach the last row and trigger the next load before
        // settle runs what that load queued.
        later(2000);
        settle();
        return list;
    }

    @Test
    public void pagesByOffsetAndOpensTheTappedFile() throws Exception {
        login();
        answer(PATH, 1, null, null, page(1, 10));
        HistoryActivity activity = start(HistoryActivity.class);
        assertEquals("7", sent(PATH).get("creatorId"));
        answer(PATH, 1, null, null, page(11, 10));
        RecyclerView list = scrollToEnd(activity);
        Map<String, Object> sent = sent(PATH);
        // Numbers in the sent body compare as doubles; after 10 loaded files the next request asks
        // for offset 10 and 10 rows.
        assertEquals(10.0, sent.get("offset"));
        assertEquals(10.0, sent.get("rows"));
        assertEquals(true, sent.get("more"));
        // The 20 files of two pages plus one more adapter row give 21.
        assertEquals(21, list.getAdapter().getItemCount());
        answer(PATH, 1, null, null, page(21, 3));
        scrollToEnd(activity);
        // After two full pages the offset is 10 + 10 = 20.
        assertEquals(20.0, sent(PATH).get("offset"));
        // The third page held only 3 files, fewer than the 10 rows asked for, so a further scroll
        // must send no request.
        int before = requests.size();
        scrollToEnd(activity);
        assertEquals(before, requests.size());
        // Pulling to refresh reloads from the start; the next scroll then asks for offset 10 again
        // rather than continuing from 23 files.
        answer(PATH, 1, null, null, page(1, 10));
        RecommendFragmentTest.pull((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout));
        answer(PATH, 1, null, null, page(11, 10));
        scrollToEnd(activity);
        assertEquals(10.0, sent(PATH).get("offset"));

        list.scrollToPosition(0);
        later(100);
        // Tapping the first row (file id 1) starts ContentDetailActivity with that id in the int
        // extra "extra".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started();
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra", -1));
    }
}
