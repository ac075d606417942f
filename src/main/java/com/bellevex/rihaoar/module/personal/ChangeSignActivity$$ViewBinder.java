/*
 * Binds ChangeSignActivity's signature input for ButterKnife: bind finds R.id.et_user_sign in the
 * source and casts it to EditText into etUserSign, and unbind sets the field back to null.
 */
package com.bellevex.rihaoar.module.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class ChangeSignActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.personal.ChangeSignActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_sign, "field 'etUserSign'");
    target.etUserSign = (EditText) finder.castView(view, R.id.et_user_sign, "field 'etUserSign'");
  }

  @Override
  public void unbind(T target) {
    target.etUserSign = null;
  }
}
