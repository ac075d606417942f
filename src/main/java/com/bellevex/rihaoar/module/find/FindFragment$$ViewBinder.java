/*
 * Fills FindFragment's three view fields with the views found by resource id, and clears them
 * again on unbind. bind does each lookup with findRequiredView and then castView, so a missing id
 * or a wrong view type fails with the quoted field name. unbind sets the same three fields to null
 * so the fragment keeps no views from a destroyed layout.
 */
package com.bellevex.rihaoar.module.find;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlenix.widget.RefreshLayout;
import com.bellevex.rihaoar.R;

public class FindFragment$$ViewBinder<T extends com.bellevex.rihaoar.module.find.FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.find_recycler, "field 'findRecycler'");
    target.findRecycler = finder.castView(view, R.id.find_recycler, "field 'findRecycler'");
    view = finder.findRequiredView(source, R.id.find_tab_layout, "field 'findTabLayout'");
    target.findTabLayout = finder.castView(view, R.id.find_tab_layout, "field 'findTabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.findRecycler = null;
    target.findTabLayout = null;
  }
}
