/*
 * Finds the three views that MyCollectionActivity marks with @Bind and assigns them to its fields,
 * then clears those fields on unbind. Each lookup is required, so bind must run against a source
 * whose layout already holds empty_view, recycler_view and refresh_layout.
 */
package com.bellevex.rihaoar.module.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenlenix.widget.RefreshLayout;
import com.bellevex.rihaoar.R;

public class MyCollectionActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.my.MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder puts in its error if the id is missing or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mListEmptyView'");
    target.mListEmptyView = finder.castView(view, R.id.empty_view, "field 'mListEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the target must not use these views after unbind.
    target.mListEmptyView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
