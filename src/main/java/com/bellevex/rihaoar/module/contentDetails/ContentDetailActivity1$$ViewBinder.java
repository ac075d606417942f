/*
 * Connects the activity's layout views to its fields. bind looks up each required view by resource
 * id in the given source and casts it to the field's type, and unbind sets the same seven fields
 * back to null so the activity no longer holds them.
 */
package com.bellevex.rihaoar.module.contentDetails;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zenlenix.widget.RefreshLayout;
import com.bellevex.rihaoar.R;

public class ContentDetailActivity1$$ViewBinder<T extends ContentDetailActivity1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source, so every id used here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
        // castView converts to the type of the target field, here RecyclerView; a view of another
        // class fails with the same description.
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
        // The layout id pbProgress1 maps onto the field pbProgress; the names differ, so both must
        // change together.
        view = finder.findRequiredView(source, R.id.pbProgress1, "field 'pbProgress'");
        target.pbProgress = finder.castView(view, R.id.pbProgress1, "field 'pbProgress'");
    }

    @Override
    public void unbind(T target) {
        // unbind must clear exactly the fields bind assigned, so a field added above needs a
        // matching null here.
        target.mRecycler = null;
        target.mRefreshLayout = null;
        target.mCollection = null;
        target.mDownload = null;
        target.mComment = null;
        target.mShare = null;
        target.pbProgress = null;
    }
}
