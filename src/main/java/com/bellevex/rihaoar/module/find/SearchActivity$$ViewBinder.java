/*
 * Fills SearchActivity's empty view, grid and refresh layout with the views found by resource id.
 * Each one goes through findRequiredView and then castView, so a missing id or a wrong view type
 * fails with the quoted field name. unbind sets all three fields back to null so the activity
 * keeps no views after unbinding.
 */
package com.bellevex.rihaoar.module.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenlenix.widget.RefreshLayout;
import com.bellevex.rihaoar.R;

public class SearchActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.find.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
