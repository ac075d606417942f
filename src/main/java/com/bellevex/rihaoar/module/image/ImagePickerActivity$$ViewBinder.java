/*
 * Connects the image picker's grid field to its view: bind finds the required view with id
 * image_picker_gv, casts it and stores it on the target, and unbind sets the field back to null.
 */
package com.bellevex.rihaoar.module.image;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class ImagePickerActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.image.ImagePickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_picker_gv, "field 'mImagePickerGv'");
    target.mImagePickerGv = finder.castView(view, R.id.image_picker_gv, "field 'mImagePickerGv'");
  }

  @Override
  public void unbind(T target) {
    target.mImagePickerGv = null;
  }
}
