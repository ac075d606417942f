/*
 * Connects the media list screen's two fields to their views: bind finds the required views with
 * ids tab_layout and pager, casts them to TabLayout and NoSlidingViewPager, and stores them on the
 * target.
 */
package com.bellevex.rihaoar.module.image;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlenix.widget.pager.NoSlidingViewPager;
import com.bellevex.rihaoar.R;

public class MediaListActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.image.MediaListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (NoSlidingViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding sets both fields back to null.
    target.mTabLayout = null;
    target.mPager = null;
  }
}
