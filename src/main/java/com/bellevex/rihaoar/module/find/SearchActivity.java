/*
 * Searches items by keyword and shows the matches in a two-column grid. The search view in the
 * options menu is expanded on creation. Submitting text clears the grid and calls query, which
 * posts the keyword, replaces mDataList with the result and shows the empty view when nothing came
 * back. Clearing the search text empties the grid and shows the empty view. Clicking a match of
 * type 1 or 2 opens its detail screen.
 */
package com.bellevex.rihaoar.module.find;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.base.BaseAppCompatActivity;
import com.zenlenix.utils.JLog;
import com.zenlenix.widget.RefreshLayout;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.SearchAdapter;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.Combination;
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

public class SearchActivity extends BaseActivity {

	@Bind(R.id.refresh_layout)
	RefreshLayout mRefreshLayout;
	@Bind(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.empty_view)
	LinearLayout mEmptyView;            //空数据界面
	private SearchView mSearchView;
	private SearchAdapter mAdapter;

	/**
	 * Matches of the last search, replaced by each successful query; its indices match adapter
	 * positions directly.
	 */
	private List<Combination> mDataList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initialization() {
		setupToolbar(getString(R.string.search), 1);

		mDataList = new ArrayList<>();
		mAdapter = new SearchAdapter(this, false, false);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setData(mDataList);
	}

	@Override
	protected void bindEvent() {

		mAdapter.setOnItemClickListener(new BothSidesRvAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position, long id) {
				JLog.i(BaseAppCompatActivity.TAG, "position:" + position);

				// Positions map straight into mDataList; only items of type 1 or 2 open the detail
				// screen, with the file id passed as "extra".
				Combination combination = mDataList.get(position);
				if (combination.getType() == 1 || combination.getType() == 2) {
					Intent toDetail = new Intent(SearchActivity.this, ContentDetailActivity.class);
					toDetail.putExtra("extra", combination.getFileId());
					startActivity(toDetail);
				}
			}
		});
	}

	@Override
	protected void doMoreInOnCreate() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_search_result, menu);

		MenuItem menuItem = menu.findItem(R.id.action_search_view);
		// Expands the search view at once so the user can type without first tapping the menu
		// item.
		menuItem.expandActionView();
		mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		mSearchView.setQueryHint(getString(R.string.keyword_to_search));
		mSearchView.setOnQueryTextListener(new OnSearchTextListener());

		return super.onCreateOptionsMenu(menu);
	}

	private void query(String keyword) {

		Map<String, Object> params = new HashMap<>();
		params.put("keyword", keyword);
		Log.e("Search", keyword);
		RequestTool.post("/front/arfile/Mfile/getFileListWithTag", params, null, this, new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
		}.getType()) {
			@Override
			public void onBefore(BaseRequest request) {

				showProgressDialog(getString(R.string.footer_loading), true); // 打开圆形进度条dialog
			}

			@Override
			public void onResult(Result<Combination> result, Call call, Response response) {

				if (result.getState() == 1) {

					// Replaces the list on success; on failure the previous list is kept and the
					// server's message is shown.
					mDataList = result.getArray();
					mAdapter.setDataAndNotify(mDataList);


				} else {

					showToast(result.getMsg());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception exception) {

				showToast(getString(R.string.internet_error));
			}

			@Override
			public void onAfter(String data, Exception exception) {

				dismissProgressDialog();                    //关闭dialog
				// Runs after both success and failure, so the empty view follows whatever
				// mDataList holds at that point, including a list from an earlier search.
				mEmptyView.setVisibility(mDataList != null && mDataList.size() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	private class OnSearchTextListener implements SearchView.OnQueryTextListener {

		@Override
		public boolean onQueryTextSubmit(String s) {                //搜索提交
			Log.e("Search", s);

			// The shown results are cleared before the new search so that old matches do not stay
			// visible while it runs.
			if (mAdapter.getData() != null) {
				mAdapter.getData().clear();
				mAdapter.notifyDataSetChanged();
			}

			query(s);                                                //执行搜索,显示搜索结果
			return true;
		}

		@Override
		public boolean onQueryTextChange(String s) {                //搜索框文本改变时触发

			// Only clearing the text resets the grid; other edits leave the results in place until
			// the next submit.
			if ("".equals(s)) {

				if (mAdapter.getData() != null) {
					mAdapter.getData().clear();
				}

				mAdapter.setDataAndNotify(null);
				mEmptyView.setVisibility(View.VISIBLE);
			}
			return true;
		}
	}
}
