/*
 * Binds the three views an Mp4Fragment uses to its fields and releases them again. bind looks up
 * each view by id in the source, casts it to the field's type and assigns it, and unbind clears
 * those same fields.
 */
package com.bellevex.rihaoar.module.image;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class Mp4Fragment$$ViewBinder<T extends com.bellevex.rihaoar.module.image.Mp4Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the given field description if the id is missing from the source or
    // the view has another type.
    View view;
    view = finder.findRequiredView(source, R.id.files_list, "field 'mFilesList'");
    target.mFilesList = (ListView) finder.castView(view, R.id.files_list, "field 'mFilesList'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.no_file_hint, "field 'mEmptyHint'");
    target.mEmptyHint = (TextView) finder.castView(view, R.id.no_file_hint, "field 'mEmptyHint'");
  }

  @Override
  public void unbind(T target) {
    target.mFilesList = null;
    target.mProgress = null;
    target.mEmptyHint = null;
  }
}
