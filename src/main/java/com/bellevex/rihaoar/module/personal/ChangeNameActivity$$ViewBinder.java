/*
 * Binds ChangeNameActivity's name input for ButterKnife: bind finds R.id.et_change_name in the
 * source and casts it to EditText into etChangeName, and unbind sets the field back to null.
 */
package com.bellevex.rihaoar.module.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class ChangeNameActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.personal.ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_change_name, "field 'etChangeName'");
    target.etChangeName = (EditText) finder.castView(view, R.id.et_change_name, "field 'etChangeName'");
  }

  @Override
  public void unbind(T target) {
    target.etChangeName = null;
  }
}
