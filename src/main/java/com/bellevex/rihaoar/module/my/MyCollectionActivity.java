/*
 * Shows the signed-in user's favourite items in a pull-to-refresh list that pages further on a
 * load-more gesture. initialization creates the empty list and adapter and reads the user id, and
 * bindEvent then wires refresh, load-more and item taps, so it depends on mAdapter already
 * existing. onResume fetches the first page each time the screen comes to the front. refreshData
 * replaces mDataList with the server's array, while loadMoreData appends the page after the last
 * item's ctime. Each change to mDataList is handed back to the adapter with setDataAndNotify.
 */
package com.bellevex.rihaoar.module.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.widget.RefreshLayout;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.CollectionAdapter;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.common.Const;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.find.FindFragment;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MyCollectionActivity extends BaseActivity {
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    LinearLayout mListEmptyView;
    private String mUserId;
    private CollectionAdapter mAdapter;
    private List<Combination> mDataList;
    public static final String TAG = FindFragment.class.getSimpleName();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.my_collection_title), 1);
        mDataList = new ArrayList<>();
        mAdapter = new CollectionAdapter(this, false, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout of itself on each update.
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with the empty list so the screen can draw before the first request
        // returns.
        mAdapter.setData(mDataList);
        // Read once here, and this needs a signed-in user: if getUser() returned null this line
        // would throw.
        mUserId = GlobalVar.getInstance().getUser().getId();
    }

    @Override
    protected void bindEvent() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(mUserId);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new RefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // only page further when the first page was full
                if (mDataList == null || mDataList.size() < Const.PAGE_SIZE) {
                    return;
                }
                // The paging key is the ctime of the last loaded item: with n items loaded (n at
                // least PAGE_SIZE), item n-1's ctime becomes curindex.
                loadMoreData(mUserId, mDataList.get(mDataList.size() - 1).getCtime());
            }
        });
        mAdapter.setOnItemClickListener(new BothSidesRvAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The click position indexes mDataList directly, so adapter positions must match
                // list indexes. Only types 1 and 2 open the detail screen, with the file id under
                // "extra"; other types are ignored.
                Combination recommendBean = mDataList.get(position);
                if (recommendBean.getType() == 1 || recommendBean.getType() == 2) {
                    Intent toRecommendDetail = new Intent(MyCollectionActivity.this, ContentDetailActivity.class);
                    toRecommendDetail.putExtra("extra", recommendBean.getFileId());
                    startActivity(toRecommendDetail);
                }

            }

        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is loaded without a separate call
        // at creation.
        refreshData(mUserId);
    }

    private void refreshData(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysuserId", userId);
        // The third argument joins the path with the user id, giving each user a distinct value;
        // loadMoreData passes null there. The anonymous TypeToken subclass keeps the generic type
        // Result<Combination> so the response can be parsed into it.
        RequestTool.post("/front/arfile/Mfile/getFavouriteFiles", map, "/front/arfile/Mfile/getFavouriteFiles" + userId, this, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
        }.getType()) {


            @Override
            public void onBefore(BaseRequest request) {
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onResult(Result<Combination> result, Call call, Response response) {
                if (result.getState() == 1) {

                    // The list reference is replaced, not cleared and refilled; if getArray() is
                    // null, mDataList becomes null, onAfter shows the empty view and onLoadMore's
                    // null check stops paging.
                    mDataList = result.getArray();
                    mAdapter.setDataAndNotify(mDataList);
                    // Load-more is turned back on after each successful first page.
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    showToast(result.getMsg());
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(getString(R.string.internet_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                mRefreshLayout.setRefreshing(false);
                // Runs after both success and error, so the spinner always stops and the empty
                // view matches whatever mDataList holds: shown for null or zero items, hidden
                // otherwise.
                mListEmptyView.setVisibility(mDataList != null && mDataList.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void loadMoreData(String userId, Object curIndex) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysuserId", userId);
        // The request carries the last item's ctime plus more=true, asking for entries after that
        // point.
        map.put("curindex", curIndex);
        map.put("more", true);
        RequestTool.post("/front/arfile/Mfile/getFavouriteFiles", map, null, this, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
        }.getType()) {
            @Override
            public void onBefore(BaseRequest request) {
                // Puts the adapter footer in state 1 while the request runs; onAfter sets it back
                // to 0 whatever the outcome.
                mAdapter.setFooterData(1);
            }

            @Override
            public void onResult(Result<Combination> result, Call call, Response response) {
                List<Combination> array = result.getArray();
                if (result.getState() == 1 && array != null) {
                    // New items are appended in place; mDataList is non-null here because
                    // onLoadMore only calls this when the list has at least PAGE_SIZE items.
                    mDataList.addAll(array);
                    mAdapter.setDataAndNotify(mDataList);
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(getString(R.string.internet_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                mAdapter.setFooterData(0);
            }
        });
    }

}
