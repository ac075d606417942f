/*
 * Assigns MainActivity's pager and its three tab buttons by id through ButterKnife's Finder.
 * findRequiredView fails if the layout lacks one of these views, and castView converts each one to
 * the field's type. unbind clears the same four fields.
 */
package com.bellevex.rihaoar.module.main;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.zenlenix.widget.pager.NoSlidingViewPager;
import com.bellevex.rihaoar.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_main_recommend, "field 'mTabRecommend'");
    target.mTabRecommend = finder.castView(view, R.id.btn_main_recommend, "field 'mTabRecommend'");
    view = finder.findRequiredView(source, R.id.btn_main_find, "field 'mTabFind'");
    target.mTabFind = finder.castView(view, R.id.btn_main_find, "field 'mTabFind'");
    view = finder.findRequiredView(source, R.id.btn_main_my, "field 'mTabMy'");
    target.mTabMy = finder.castView(view, R.id.btn_main_my, "field 'mTabMy'");
  }

  /**
   * Nulling the fields drops the activity's references to these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabRecommend = null;
    target.mTabFind = null;
    target.mTabMy = null;
  }
}
