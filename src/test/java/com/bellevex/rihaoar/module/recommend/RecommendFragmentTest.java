/*
 * Drives MainActivity's recommendation list with staged replies for the recommended-files path. It
 * covers the first load and a pull-to-refresh that hands the adapter the earlier list before the
 * fresh one. It also covers clicks that route by item type, the AR-mode menu, and the empty,
 * refused and HTTP-failure outcomes. The public helpers list and pull build reply data and fire a
 * refresh without a touch gesture.
 */
package com.bellevex.rihaoar.module.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.RecommendAdapter;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.module.news.NewsDetailActivity;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class RecommendFragmentTest extends AppTest {
    private static final String PATH = "/front/arfile/Mfile/getRecommendedFiles";

    /**
     * Gson's fromJson(String) parses leniently, so the unquoted keys and single-quoted strings
     * below are accepted. Items come back as maps whose numbers are Double.
     */
    public static List<?> list(String json) {
        return new Gson().fromJson(json, List.class);
    }

    /** The refresh gesture ends in a view animation that Robolectric never draws: call the listener it ends in. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of the support library, so this lookup throws
        // NoSuchFieldException if the library names it differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    private static String title(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.recommend_title)).getText().toString();
    }

    @Test
    public void showsCachedListBeforeFreshOneAndOpensItems() throws Exception {
        answer(PATH, 1, null, null, list("[{type:1,fId:5,title:'t',nameE:'Old'}]"));
        MainActivity main = start(MainActivity.class);
        final RecyclerView rv = main.findViewById(R.id.recycler_view);
        assertEquals("Old", title(rv, 0));

        answer(PATH, 1, null, null, list("[{type:3,newsId:9,title:'t',nameE:'News'},{type:2,fId:6,title:'t',nameE:'New'}]"));
        final List<String> shown = new ArrayList<>();
        // onChanged fires on each full data reset. Recording the first item's name at each reset
        // shows the order in which lists reach the adapter.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.add(((RecommendAdapter) rv.getAdapter()).getItem(0).getNameE());
            }
        });
        pull(main.findViewById(R.id.refresh_layout));
        // There must be exactly two resets: first the list from before the refresh, then the fresh
        // one, whose first item is the type-3 news entry.
        assertEquals(Arrays.asList("Old", "News"), shown);
        assertEquals("New", title(rv, 1));
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());

        // Row 0 is type 3 and opens NewsDetailActivity with its newsId (9) as "extra". Row 1 is
        // type 2 and opens ContentDetailActivity with its fId (6).
        rv.getChildAt(0).performClick();
        Intent news = started();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(9, news.getIntExtra("extra", 0));
        rv.getChildAt(1).performClick();
        Intent detail = started();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("extra", 0));

        main.findViewById(R.id.menu_ar_mode).performClick();
        Intent ar = started();
        assertEquals(1, ar.getIntExtra("mode", 0));
        assertEquals(UnityPlayerActivity.class.getName(),
                main.getPackageManager().resolveActivity(ar, 0).activityInfo.name);
    }

    @Test
    public void emptyListShowsEmptyViewAndFailuresTheirMessage() throws Exception {
        answer(PATH, 1, null, null, list("[]"));
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // When the list is empty, the recycler's last child must be hidden.
        assertEquals(View.GONE, rv.getChildAt(rv.getChildCount() - 1).getVisibility());
        // Code 0 with a message is a refusal, and the message itself becomes the toast.
        answer(PATH, 0, "busy", null, null);
        pull(main.findViewById(R.id.refresh_layout));
        assertEquals("busy", toast());
        // An HTTP 500 yields the generic internet_error text instead, and the empty view stays
        // visible.
        answerRaw(API + PATH, new MockResponse().setResponseCode(500));
        pull(main.findViewById(R.id.refresh_layout));
        assertEquals(main.getString(R.string.internet_error), toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
    }
}
