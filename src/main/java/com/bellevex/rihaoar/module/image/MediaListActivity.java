/*
 * Shows a two-tab screen whose pages are a video fragment and a 3D model fragment, both created
 * once in initialization before the adapter is attached. The tab layout is set up from the pager,
 * so its tab titles come from the adapter's getPageTitle.
 */
package com.bellevex.rihaoar.module.image;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import butterknife.Bind;

import com.zenlenix.widget.pager.NoSlidingViewPager;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;

public class MediaListActivity extends BaseActivity {

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.pager)
    NoSlidingViewPager mPager;
    private Mp4Fragment mMp4Fragment;
    private Adapter mAdapter;
    private ModelFragment mModelFragment;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_media_list);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.media), 1);
        mMp4Fragment = new Mp4Fragment();
        mModelFragment = new ModelFragment();
        mAdapter = new Adapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mPager);

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    private class Adapter extends FragmentStatePagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to the video fragment and any other position to the model fragment,
            // matching the titles below.
            return position == 0 ? mMp4Fragment : mModelFragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, one for each fragment field.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.video) : getString(R.string.type_3d_model);
        }
    }
}
