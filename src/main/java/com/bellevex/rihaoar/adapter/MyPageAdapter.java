/*
 * Supplies a fixed list of Fragments to a ViewPager. Each page position indexes straight into the
 * list, so page order and page count follow the list given to the constructor.
 */
package com.bellevex.rihaoar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的推荐、发现、我的三页
 */
public class MyPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
