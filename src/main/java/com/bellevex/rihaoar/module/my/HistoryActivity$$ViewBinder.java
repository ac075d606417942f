/*
 * Attaches the history screen's empty view, list and refresh layout to the activity's fields by
 * resource id. bind must run before those fields are used, and unbind sets all three back to null.
 */
package com.bellevex.rihaoar.module.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenlenix.widget.RefreshLayout;
import com.bellevex.rihaoar.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field name describes the failing field. castView
    // then converts the view to that field's type.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mListEmptyView'");
    target.mListEmptyView = finder.castView(view, R.id.empty_view, "field 'mListEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mListEmptyView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
