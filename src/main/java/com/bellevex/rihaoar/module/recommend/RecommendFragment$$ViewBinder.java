/*
 * Copies three views from the fragment's layout into its annotated fields. bind looks up each id
 * as a required view, casts it to the field's type and assigns it, and unbind nulls the same
 * fields.
 */
package com.bellevex.rihaoar.module.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mListEmptyView'");
    target.mListEmptyView = finder.castView(view, R.id.empty_view, "field 'mListEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Clears every field that bind set, so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mListEmptyView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
