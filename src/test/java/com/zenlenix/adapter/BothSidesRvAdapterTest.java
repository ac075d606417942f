/*
 * Tests how adapters built on BothSidesRvAdapter map positions, using DiscoverAdapter and
 * RecommendAdapter as concrete cases with a Robolectric application context. The list of view
 * types over every position shows where the header, data and footer rows sit. getItem, click
 * delivery and DiffUtil removal notices are then checked against that layout. When a header is on,
 * data index i is adapter position i + 1.
 */
package com.zenlenix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.adapter.DiscoverAdapter;
import com.bellevex.rihaoar.adapter.RecommendAdapter;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.RecommendBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BothSidesRvAdapterTest extends AppTest {

    @Test
    public void positionsCountHeaderAndFooter() {
        Context context = RuntimeEnvironment.getApplication();
        // The assertions below show that the first flag adds a header and the second a footer.
        // With both on and no data there are still two positions, typed 10 and 12.
        DiscoverAdapter both = new DiscoverAdapter(context, true, true);
        assertEquals(Arrays.asList(10, 12), types(both));
        // The anonymous TypeToken subclass keeps the generic List<Combination> type for Gson. Each
        // of the three items has only fileId set.
        List<Combination> files = new Gson().fromJson("[{fileId:1},{fileId:2},{fileId:3}]",
                new TypeToken<List<Combination>>() {}.getType());
        both.setData(files);
        // Three data rows typed 11 sit between the header and footer types, giving five positions
        // in all.
        assertEquals(Arrays.asList(10, 11, 11, 11, 12), types(both));
        // Position 1 is the first data item, because the header holds position 0.
        assertSame(files.get(0), both.getItem(1));

        final List<Integer> clicked = new ArrayList<>();
        both.setOnItemClickListener(new BothSidesRvAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                clicked.add(position);
            }
        });
        FrameLayout parent = new FrameLayout(context);
        // Position 2 is a data row and position 4 is the footer. Only 2 is recorded, so a footer
        // click never reaches the listener, and the listener gets the adapter position rather than
        // data index 1.
        for (int position : new int[]{2, 4}) {
            // Each holder is created for the view type of its position, as RecyclerView would do,
            // so the footer gets its own view rather than a data row view.
            RecyclerViewHolder holder = both.onCreateViewHolder(parent, both.getItemViewType(position));
            both.onBindViewHolder(holder, position);
            holder.getRootView().performClick();
        }
        assertEquals(Arrays.asList(2), clicked);

        // With only a footer there is no header type, so data index and position coincide.
        // getItem(1) is therefore the second bean and the last position is the footer.
        RecommendAdapter footerOnly = new RecommendAdapter(context, false, true);
        List<RecommendBean> items = Arrays.asList(new RecommendBean(), new RecommendBean());
        footerOnly.setData(items);
        assertEquals(Arrays.asList(11, 11, 12), types(footerOnly));
        assertSame(items.get(1), footerOnly.getItem(1));
    }

    /**
     * Dropping the middle of three items through DiffUtil must report the removal at position 2,
     * which is data index 1 plus one for the header. This shows setDataAndDiff shifts the diff's
     * updates below the header.
     */
    @Test
    public void diffUpdatesLandBelowTheHeader() {
        DiscoverAdapter adapter = new DiscoverAdapter(RuntimeEnvironment.getApplication(), true, true);
        final List<Combination> old = new Gson().fromJson("[{fileId:1},{fileId:2},{fileId:3}]",
                new TypeToken<List<Combination>>() {}.getType());
        // The first and third objects are kept, so the identity test in areItemsTheSame sees only
        // the second item gone.
        final List<Combination> now = Arrays.asList(old.get(0), old.get(2));
        adapter.setData(old);
        final List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        adapter.setDataAndDiff(now, new DiffUtil.Callback() {
            public int getOldListSize() {
                return old.size();
            }

            public int getNewListSize() {
                return now.size();
            }

            public boolean areItemsTheSame(int o, int n) {
                return old.get(o) == now.get(n);
            }

            // Returning true for every pair means no change events are produced, only the single
            // removal.
            public boolean areContentsTheSame(int o, int n) {
                return true;
            }
        });
        assertEquals(Arrays.asList(2), removed);
    }

    /**
     * Collects getItemViewType for every position from 0 to getItemCount() - 1, in order.
     */
    private static List<Integer> types(BothSidesRvAdapter<?, ?, ?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }
}
