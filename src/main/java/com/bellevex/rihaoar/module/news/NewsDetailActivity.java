/*
 * Shows one news item by its id. initialization reads the id from the EXTRA intent extra, builds a
 * view URL on ServerApi.BASE_URL and hands it to a new WebViewFragment added into
 * web_view_container; with no id it shows the empty view instead.
 */
package com.bellevex.rihaoar.module.news;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.network.ServerApi;

public class NewsDetailActivity extends BaseActivity {
    public static final String EXTRA ="extra";
    private int mNewsId;
    @Bind(R.id.empty_view)
    LinearLayout mEmptyView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_news_detail);
    }

    @Override
    protected void initialization() {
       // -1 is the default when the extra is absent, so it marks a missing id; an id of 42 gives
       // BASE_URL + "/front/news/Mnews/view?newsId=42".
       mNewsId = getIntent().getIntExtra(EXTRA, -1);
        if (mNewsId != -1){
            String domain = ServerApi.BASE_URL;
            String url = domain + String.format("/front/news/Mnews/view?newsId=%s", mNewsId);
            setupToolbar(getString(R.string.news_details), 1);
            mEmptyView.setVisibility(View.GONE);
            //传递URL到Fragment
            WebViewFragment fragment = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString("data_url", url);
            fragment.setArguments(args);
            mSupportFragmentManager.beginTransaction().add(R.id.web_view_container, fragment, null).commit();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

    }
}
