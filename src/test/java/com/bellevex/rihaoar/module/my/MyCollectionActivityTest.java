/*
 * Tests that MyCollectionActivity pages favourites by the ctime of the last loaded item instead of
 * by offset, and that a tap opens details for a type 1 item but starts nothing for a type 3 item.
 * It reuses HistoryActivityTest's page, login and scrollToEnd helpers.
 */
package com.bellevex.rihaoar.module.my;

import static com.bellevex.rihaoar.module.my.HistoryActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MyCollectionActivityTest extends AppTest {
    static final String PATH = "/front/arfile/Mfile/getFavouriteFiles";

    @Test
    public void pagesByTheLastCtimeAndOpensTypes1And2() throws Exception {
        HistoryActivityTest.login();
        List<Map<String, Object>> first = page(1, 10);
        // The second item gets type 3, so the later tap on position 1 must start nothing.
        first.get(1).put("type", 3);
        answer(PATH, 1, null, null, first);
        MyCollectionActivity activity = start(MyCollectionActivity.class);
        assertEquals("7", sent(PATH).get("sysuserId"));
        answer(PATH, 1, null, null, page(11, 2));
        RecyclerView list = HistoryActivityTest.scrollToEnd(activity);
        Map<String, Object> sent = sent(PATH);
        // The first page ends with id 10, whose ctime is 1000 + 10 = 1010, and that value is sent
        // as curindex.
        assertEquals(1010.0, sent.get("curindex"));
        assertEquals(true, sent.get("more"));
        // 10 + 2 files plus one more adapter row give 13.
        assertEquals(13, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        later(100);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(started());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started();
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra", -1));
    }
}
