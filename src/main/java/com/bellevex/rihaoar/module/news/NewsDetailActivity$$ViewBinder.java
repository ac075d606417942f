/*
 * Binds NewsDetailActivity's empty-state view for ButterKnife: bind looks up R.id.empty_view in
 * the source and stores it in mEmptyView, and unbind clears that reference again.
 */
package com.bellevex.rihaoar.module.news;

import android.view.View;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class NewsDetailActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.news.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyView = null;
  }
}
