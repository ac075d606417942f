/*
 * Shows a pull-to-refresh list of recommended items fetched from the server, and opens a detail
 * screen when an item is tapped. initialization builds the empty list, the adapter and the layout
 * manager. bindEvent wires the refresh gesture and item taps, and onCreateView starts the first
 * load. refreshData posts the request; on success its callback replaces mDataList and the
 * adapter's data, then stops the spinner and shows the empty view when no items are held.
 * mDataList is shared between the load callbacks and the click handler, which indexes it by
 * position. An options menu item launches a separate player activity by action string.
 */
package com.bellevex.rihaoar.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.widget.RefreshLayout;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.RecommendAdapter;
import com.bellevex.rihaoar.base.BaseFragment;
import com.bellevex.rihaoar.bean.RecommendBean;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.news.NewsDetailActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 推荐
 */

public class RecommendFragment extends BaseFragment {

    /**
     * Holds the latest list from a successful load. The click handler reads positions from it, so
     * it must match the data given to mAdapter.
     */
    private List<RecommendBean> mDataList;
    private RecommendAdapter mAdapter;

    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.empty_view)
    LinearLayout mListEmptyView;

    @Override
    protected int setLayout() {
        return R.layout.fragment_recommendlist;
    }

    @Override
    protected void initialization() {

        mDataList = new ArrayList<RecommendBean>();
        mAdapter = new RecommendAdapter(mContext, false, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

    }

    @Override
    protected void bindEvent() {

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the whole list through the same request as the first load.
                refreshData();
            }
        });



        mAdapter.setOnItemClickListener(new BothSidesRvAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Types 1 and 2 open ContentDetailActivity with the fid, and type 3 opens
                // NewsDetailActivity with the news id, both under the extra key "extra". Any other
                // type does nothing.
                if(mDataList != null){
                    RecommendBean bean = mDataList.get(position);
                    if(bean.getType() == 1 || bean.getType() ==2){
                        Intent toRecommendDetail = new Intent(getActivity(), ContentDetailActivity.class);
                        toRecommendDetail.putExtra("extra", bean.getFid());
                        startActivity(toRecommendDetail);
                    }else if(bean.getType()==3){
                        Intent toNewsDetail = new Intent(getActivity(), NewsDetailActivity.class);
                        toNewsDetail.putExtra("extra",bean.getNewsId());
                        startActivity(toNewsDetail);
                    }
                }
            }
        });
    }

    public String TempPath()
    {
        return "/storage/emulated/0/.com.bellevex.rihaoarpub1/Download/";
    }
    //判断语言
    public int GetLanguage()
    {
        int currentLanguage;
        // Only the language code is checked: "zh" gives 40, "en" gives 10, and anything else, for
        // example "fr", gives 0.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            currentLanguage = 40;
        }else if (language.endsWith("en")) {
            currentLanguage = 10;
        }else
        {
            currentLanguage = 0;
        }
        return currentLanguage;
    }
    //判断网络是否连接
    public   boolean isNetworkAvailable(Context context)
    {
        // Returns true only when the service exists, there is an active network, it reports
        // connected and its state is CONNECTED. Any missing piece gives false.
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreateView() {
        GetLanguage();
        boolean networkAvailable = isNetworkAvailable(getContext());
        Log.e("Rec",""+networkAvailable);
        refreshData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_ar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_ar_mode:
                // Starts whatever activity handles this action string, passing mode 1 as an extra.
                Intent intent = new Intent("android.intent.action.UNITYPLAYER");
                intent.putExtra("mode", 1);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private  void refreshData(){
        String url = "/front/arfile/Mfile/getRecommendedFiles";
        // The url is passed both as the address and as the third argument. Params are null, so the
        // post carries no fields.
        RequestTool.post(url,null, url, this, new CommonCallback<RecommendBean>(new TypeToken<Result<RecommendBean>>(){}.getType()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Shows the spinner even when the load was not started by a pull, such as the
                // first load from onCreateView.
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onCacheResult(Result<RecommendBean> result, Call call) {
                // A cached result with state 1 fills the list at once. Any other cached state is
                // ignored without a message.
                if(result.getState()==1){
                    Log.e("Recommend",result+"===============");
                    mDataList = result.getArray();
                    Log.e("----",""+mDataList);
                    mAdapter.setDataAndNotify(mDataList);
                }
            }

            @Override
            public void onResult(Result<RecommendBean> result, Call call, Response response) {
                // On state 1 the server's array replaces the list. Otherwise the server's message
                // is shown and the previous list stays in place.
                if(result.getState()==1){
                    mDataList = result.getArray();
                    Log.e("--aaaaa--",""+mDataList);
                    mAdapter.setDataAndNotify(mDataList);
                }  else{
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
                // The empty view follows whatever mDataList holds here: a null or empty list shows
                // it. Because a failed reload leaves the old list in place, a non-empty old list
                // keeps it hidden.
                mListEmptyView.setVisibility( mDataList != null && mDataList.size() > 0? View.GONE:View.VISIBLE);
            }
        });
    }
}
