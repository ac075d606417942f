/*
 * Shows a tabbed, two-column grid of items under a banner header, loading the data for each tag
 * from the server. lazyLoad fetches the tag list, and adding the first tab as selected fires
 * onTabSelected, which loads that tag's first page and its banners. Pull-to-refresh reloads the
 * current tag, and load-more appends further pages, using curindex as a running offset. The tab
 * listener, the scroll listeners and the network callbacks share currentTagId, currentTagName,
 * curindex and dataList. A click on a row opens one of two detail screens, chosen by the tag name.
 */
package com.bellevex.rihaoar.module.find;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.utils.JLog;
import com.zenlenix.widget.RefreshLayout;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.DiscoverAdapter;
import com.bellevex.rihaoar.base.BaseFragment;
import com.bellevex.rihaoar.bean.Banner;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.FindTabBean;
import com.bellevex.rihaoar.common.Const;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity1;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发现界面
 */
public class FindFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	@Bind(R.id.refresh_layout)
	RefreshLayout refreshLayout;
	@Bind(R.id.find_recycler)
	RecyclerView findRecycler;
	@Bind(R.id.find_tab_layout)
	TabLayout findTabLayout;

	/**
	 * Banner list for the adapter header; resolveBannerResult replaces the whole list.
	 */
	private List<Banner> bannerList;
	/**
	 * Rows of the current tag. getListData replaces this reference with the server's list and
	 * getMoreListData appends to it, so adapter row i maps to index i-1 here because of the
	 * header.
	 */
	private List<Combination> dataList;
	/**
	 * Base for the next load-more offset. Refresh and tab changes reset it to 0, and it grows by
	 * PAGE_SIZE after each load-more request, which sends it plus one as the offset. Starts at
	 * PAGE_SIZE before any tab is chosen.
	 */
	private int curindex=Const.PAGE_SIZE;
	/**
	 * Tag id of the selected tab; it stays 0 until a tab is selected or the tabs load, and refresh
	 * does nothing while it is 0.
	 */
	private int currentTagId;
	/**
	 * Name of the selected tab; on click it picks the detail screen and is copied into the clicked
	 * item.
	 */
	private String currentTagName;
	private DiscoverAdapter adapter;
	private List<FindTabBean> tabListData;
	public static final String TAG = FindFragment.class.getSimpleName();
	@Override
	protected int setLayout() {
		return R.layout.fragment_find;
	}

	@Override
	protected void initialization() {

		tabListData = new ArrayList<>();
		bannerList = new ArrayList<>();
		dataList = new ArrayList<>();
		adapter = new DiscoverAdapter(mContext, true, true);
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
		// The first and last adapter positions span both columns and the rest take one each; with
		// 6 items, positions 0 and 5 are full width and positions 1 to 4 sit two per row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int itemCount = adapter.getItemCount();
				return (position == 0 || position == itemCount - 1) ? 2 : 1;
			}
		});
		refreshLayout.setEnableLoadMore(true);
		findRecycler.setLayoutManager(layoutManager);
		findRecycler.setAdapter(adapter);

		// The adapter receives the same list objects as the fields, so each later replacement of
		// dataList or bannerList must be passed to it again, as the callbacks do.
		adapter.setData(dataList);
		adapter.setHeaderData(bannerList);

	}

	@Override
	protected void bindEvent() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				JLog.e(TAG, "---" + dataList.size() + "--"+Const.PAGE_SIZE);
				// Before any tag is known there is nothing to reload, so refresh is skipped;
				// otherwise the paging offset is reset and the first page is fetched again.
				if (currentTagId != 0) {
					curindex = 0;
					getListData(currentTagId);
				}
			}
		});
		refreshLayout.setOnLoadMoreListener(new RefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {//加载更多

				JLog.e(TAG, "---"+dataList.size()+"--"+Const.PAGE_SIZE);
				// Paging starts only once the current list holds a full page. curindex is advanced
				// as soon as the request is sent, not when it succeeds. Since curindex+1 is sent
				// as the offset, the first load-more after a tab change asks from 1 and the next
				// one from PAGE_SIZE+1.
				if(dataList.size()>=Const.PAGE_SIZE){
					getMoreListData(currentTagId, curindex );
					curindex = curindex + Const.PAGE_SIZE;
					JLog.e(TAG, "-=-=-" + curindex);
				}
			}
		});
		adapter.setOnItemClickListener(new BothSidesRvAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position, long id) {
				JLog.i(TAG, "FindFragement:" + position);
				// Adapter position 0 is the banner header, so it is ignored and row positions are
				// shifted down by one into dataList.
				if (position != 0) {
					Combination combination = dataList.get(position - 1);
					combination.setTagName(currentTagName);
					// Items under the tag named "AR应用" open ContentDetailActivity1 and all others
					// open ContentDetailActivity; both receive the file id under the "extra" key.
					if (!currentTagName.equals("AR应用")){
						Intent toDetail = new Intent(mContext, ContentDetailActivity.class);
						toDetail.putExtra("extra", combination.getFileId());
						startActivity(toDetail);
					}else {
						Intent toDetail = new Intent(mContext, ContentDetailActivity1.class);
						toDetail.putExtra("extra", combination.getFileId());
						startActivity(toDetail);
					}
				}
			}
		});
		findTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Each tab carries its FindTabBean as its tag, set in resolveTabResult; a tab
				// without one is ignored.
				FindTabBean findTabBean = (FindTabBean) tab.getTag();
				if (findTabBean != null) {
					curindex=0;
					currentTagId = findTabBean.getTagId();
					currentTagName = findTabBean.getName();
                    Intent intent=new Intent();
                    intent.getBundleExtra("banner0");

                    // Selecting a tab reloads both the rows and the banners for its tag, starting
                    // again from offset 0.
                    getListData(currentTagId);
                    getBannerData(currentTagId);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {


			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	protected void onCreateView() {
		setHasOptionsMenu(true);
	}

	@Override
	protected void lazyLoad() {

		// Tabs are fetched only when the fragment is lazily loaded; the rest of the loading
		// follows from the first tab being selected.
		getTabData();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.menu_action_search, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The search item opens SearchActivity; other items fall through to the default handling.
		switch (item.getItemId()) {
			case R.id.menu_search:
				Intent toSearch = new Intent(mContext, SearchActivity.class);
				startActivity(toSearch);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void getTabData() {
		JLog.e(TAG, "getTabData");
		RequestTool.post("/front/tag/Mtag/getTaglist", null, null,	 mContext, new CommonCallback<FindTabBean>(new TypeToken<Result<FindTabBean>>() {
		}.getType()) {
			@Override
			public void onResult(Result<FindTabBean> result, Call call, Response response) {

				// A state of 1 marks success; any other response leaves the tabs unchanged.
				if (result.getState() == 1) {

					resolveTabResult(result.getArray());

					// Sets the first tag as current after the tabs are added; the selection made
					// inside resolveTabResult has already set these same values.
					if (tabListData != null && tabListData.size() > 0) {
						currentTagId = tabListData.get(0).getTagId();
						currentTagName = tabListData.get(0).getName();
					}
				}
			}
		});
	}

	private void resolveTabResult(List<FindTabBean> tabList) {

		// Replaces the tab data with the server list; an empty list adds no tabs.
		tabListData = tabList;
		if (tabListData.size() > 0) {
			findTabLayout.setupWithViewPager(null);
			for (int i = 0; i < tabListData.size(); i++) {
				TabLayout.Tab tab = findTabLayout.newTab();
				// Shows the Chinese name when GlobalVar.mIsZhLan is set, and the spelled form
				// otherwise.
				tab.setText(GlobalVar.mIsZhLan ? tabListData.get(i).getName() : tabListData.get(i).getSpell());
				tab.setTag(tabListData.get(i));
				// Only the first tab is added as selected, which fires onTabSelected and starts
				// the first data load.
				findTabLayout.addTab(tab, i == 0);
			}
		}
	}

	private void getBannerData(int tag) {

		Map<String, Object> map = new HashMap<>();
		map.put("tag", tag);

		// The third argument joins the tag id and the path, so each tag gets its own value there.
		RequestTool.post("/front/banner/Mbanner/getBannerlist", map, tag + "/front/banner/Mbanner/getBannerlist", mContext, new CommonCallback<Banner>(new TypeToken<Result<Banner>>() {
		}.getType()) {
			@Override
			public void onResult(Result<Banner> result, Call call, Response response) {

				if (result.getState() == 1) {
					resolveBannerResult(result.getArray());
				}
			}
		});
	}

	private void resolveBannerResult(List<Banner> bannerList) {
		// Replaces the header banners with the fetched list; a failed request leaves the old
		// banners shown.
		this.bannerList = bannerList;
		adapter.setHeaderData(this.bannerList);
	}

	//获取对应标签的列表数据
	private void getListData(int tabId) {
		Map<String, Object> params = new HashMap<>();
		params.put("tags", tabId);
		JLog.e(TAG, "getListData");
		RequestTool.post("/front/arfile/Mfile/getFileListWithTag", params, null, mContext, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
		}.getType()) {
			@Override
			public void onBefore(BaseRequest request) {

				// The spinner turned on here is turned off in onAfter, which runs whether the
				// request succeeded or failed.
				refreshLayout.setRefreshing(true);
			}

			@Override
			public void onResult(Result<Combination> result, Call call, Response response) {

				if (result.getState() == 1) {

					// Replaces the row list instead of appending to it, so a refresh or tab change
					// starts from the server's first page.
					dataList = result.getArray(); //获取到的标签数据
					Log.e(TAG, "=="+dataList.size());
					adapter.setDataAndNotify(dataList);

				} else {

					showToast(result.getMsg());
				}
				JLog.e(TAG,dataList.size()+"====?"+Const.PAGE_SIZE+(dataList.size()>Const.PAGE_SIZE));
				// Load-more is turned on when the page came back full; this method never turns it
				// off.
				if(dataList.size()>=Const.PAGE_SIZE){
					JLog.e(TAG,"refreshLayout.setEnableLoadMore(true)");
					refreshLayout.setEnableLoadMore(true);
				}
			}

			@Override
			public void onError(Call call, Response response, Exception exception) {

				showToast(getString(R.string.internet_error));
			}

			@Override
			public void onAfter(String data, Exception exception) {

				refreshLayout.setRefreshing(false);
			}
		});
	}

	private void getMoreListData(int tabId, int curindexs) {
		Log.e("curindexs","curindexs"+curindexs);
		Map<String, Object> params = new HashMap<>();
		params.put("tags", tabId);
		params.put("more", true);
		params.put("rows", Const.PAGE_SIZE);
		// The offset sent is one above the caller's value, so a curindexs of 0 requests from 1.
		params.put("offset", curindexs+1);
		RequestTool.post("/front/arfile/Mfile/getFileListWithTag", params, null, mContext, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
		}.getType()) {
			@Override
			public void onBefore(BaseRequest request) {

				// Footer state 1 is set while the request runs and reset to 0 in onAfter.
				adapter.setFooterData(1);
			}

			@Override
			public void onResult(Result<Combination> result, Call call, Response response) {
				List<Combination> moreData = result.getArray();
				if (moreData!=null){
					JLog.e(TAG,""+result);
				}
				// A page for a tag that is no longer shown is dropped.
				if (result.getState() == 1 && moreData!=null && tabId == currentTagId) {
					JLog.e(TAG,dataList.size()+"===1?10");
					// Rows are appended only when the current list already holds a full page.
					if (dataList != null&& dataList.size()>=Const.PAGE_SIZE) {
						JLog.e(TAG,"refreshLayout.setEnableLoadMore(true)1");
						refreshLayout.setEnableLoadMore(true);
						int positionStart = dataList.size();
						dataList.addAll(moreData);

						adapter.setData(dataList);
						// Inserted range starts after the banner header (adapter position 0) and
						// the old rows, so existing rows are not rebound.
						adapter.notifyItemRangeInserted(positionStart + 1, moreData.size());
					}
				}

			}

			@Override
			public void onError(Call call, Response response, Exception exception) {

				showToast(getString(R.string.internet_error));
			}

			@Override
			public void onAfter(String data, Exception exception) {

				adapter.setFooterData(0);
			}
		});
	}

	/**
	 * These three page-change callbacks only write log lines.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		JLog.e(TAG, "onPageScrolled");
	}

	@Override
	public void onPageSelected(int position) {

		JLog.e(TAG, "onPageSelected");
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		JLog.e(TAG, "onPageScrollStateChanged");
	}
}
