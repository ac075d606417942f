/*
 * Binds the six annotated view fields of ContentDetailActivity to views found in a source by
 * resource id, and clears them again on unbind. Each view is looked up as required, so a layout
 * missing one of these ids fails at bind time with the quoted field name in the message. castView
 * then converts the found view to the field's declared type.
 */
package com.bellevex.rihaoar.module.contentDetails;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenlenix.widget.RefreshLayout;
import com.bellevex.rihaoar.R;

public class ContentDetailActivity$$ViewBinder<T extends ContentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and its cast use the same id, and every field is bound unconditionally, so the
   * activity can use all six fields directly once binding has run.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler_view, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.btn_collection, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.btn_collection, "field 'mCollection'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.btn_download, "field 'mDownload'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.btn_comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.btn_share, "field 'mShare'");
  }

  /**
   * Mirrors bind field for field; a field added to bind but not here would stay referenced after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mRefreshLayout = null;
    target.mCollection = null;
    target.mDownload = null;
    target.mComment = null;
    target.mShare = null;
  }
}
