/*
 * Shows the signed-in user's history as a paged list that can be pulled to refresh, scrolled to
 * load more, and tapped to open an item's detail screen. refreshData fetches the first page and
 * replaces mDataList. loadMoreData requests the page at offset currentindex and appends it to the
 * same list. Both callbacks share mDataList, mAdapter and mRefreshLayout, and each one finishes by
 * showing the empty view whenever the list is null or empty.
 */
package com.bellevex.rihaoar.module.my;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.widget.RefreshLayout;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.HistoryAdapter;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.common.Const;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HistoryActivity extends BaseActivity {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.empty_view)
    LinearLayout mListEmptyView;

    private HistoryAdapter mAdapter;
    private List<Combination> mDataList;

    private String mUserId;

    private Cursor cursor;
    /**
     * Offset of the next page to request. It starts at PAGE_SIZE because refreshData already
     * covers the first page, so with a page size of 10 the first load-more asks for offset 10.
     */
    private int currentindex=Const.PAGE_SIZE;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.btn_my_history), 1);
        mDataList = new ArrayList<>();
        mAdapter = new HistoryAdapter(this, false, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mAdapter.setData(mDataList);
        // mUserId must be set here before refreshData or loadMoreData send it as the creatorId
        // parameter.
        mUserId = GlobalVar.getInstance().getUser().getId();

    }

    @Override
    protected void bindEvent() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("HistoryActivity","刷新");
                // Paging starts again after the first page.
                currentindex = Const.PAGE_SIZE;
                refreshData(mUserId);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new RefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading more is allowed only once at least one full page is shown. A list
                // shorter than one page sends no request.
                if(mDataList.size()>=Const.PAGE_SIZE){
                    Log.e("HistoryActivity","加载"+mDataList.get(mDataList.size()-1).getCtime()+"=="+(mDataList.size()-1));
                    loadMoreData(mUserId,currentindex);
                    // The offset advances as soon as the request is issued, not when it succeeds.
                    // With a page size of 10, two loads request offsets 10 and 20.
                    currentindex=currentindex+Const.PAGE_SIZE;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BothSidesRvAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // position indexes straight into mDataList, the list last passed to the adapter.
                // The item's file id reaches the detail screen under the key "extra".
                Combination recommendBean = mDataList.get(position);
                Intent toRecommendDetail = new Intent(HistoryActivity.this, ContentDetailActivity.class);
                toRecommendDetail.putExtra("extra", recommendBean.getFileId());
                startActivity(toRecommendDetail);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        refreshData(mUserId);

    }
    //刷新列表数据
    private void refreshData(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("creatorId", userId);
        // Unlike loadMoreData, this request sends only creatorId, with no offset or rows. It also
        // passes the path joined with the user id where loadMoreData passes null.
        RequestTool.post("/front/arfile/Mfile/getPrecordList", map,"/front/arfile/Mfile/getPrecordList"+userId, this, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
        }.getType()) {

            @Override
            public void onBefore(BaseRequest request) {
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onResult(Result<Combination> result, Call call, Response response) {
                if (result.getState() == 1) {
                    // The list is replaced rather than appended, so a refresh discards pages
                    // loaded earlier. It becomes null when the result carries no array.
                    mDataList = result.getArray();
                    mAdapter.setDataAndNotify(mDataList);
                    Log.e("HistoryActivity",(mDataList != null ? mDataList.size() : 0)+"");
                    if (mDataList != null) {
                        // Load-more is switched on only for a full first page, and this branch
                        // never switches it off.
                        if (mDataList.size() >= Const.PAGE_SIZE) {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"您暂时没有可查看的历史纪录",Toast.LENGTH_SHORT).show();
                    }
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
                // The spinner started in onBefore stops here. The empty view is shown whenever
                // mDataList is null or has no rows.
                mListEmptyView.setVisibility(mDataList != null && mDataList.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
    //加载更多
    private void loadMoreData(String userId, long curIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("creatorId", userId);
        Log.e("HistoryActivity",userId+"--"+curIndex+"==");
        map.put("more", true);
        map.put("rows", Const.PAGE_SIZE);
        // offset is currentindex as it stood before the listener advanced it, and rows asks for
        // exactly one page.
        map.put("offset", curIndex);
        RequestTool.post("/front/arfile/Mfile/getPrecordList", map, null, this, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
        }.getType()) {

            @Override
            public void onBefore(BaseRequest request) {
                // The adapter footer is set to 1 while the request runs and reset to 0 in onAfter.
                mAdapter.setFooterData(1);
            }

            @Override
            public void onResult(Result<Combination> result, Call call, Response response) {
                List<Combination> temp = result.getArray();
                // A failed state or a missing array leaves the list unchanged and shows the server
                // message instead.
                if (result.getState() == 1 && temp != null) {
                    mDataList.addAll(temp);
                    mAdapter.setDataAndNotify(mDataList);
                    // A short page ends paging. With a page size of 10, receiving 4 rows disables
                    // load-more, while exactly 10 keeps it enabled.
                    mRefreshLayout.setEnableLoadMore(temp.size() == Const.PAGE_SIZE);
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
                mListEmptyView.setVisibility(mDataList != null && mDataList.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
