/*
 * Binds ChangeSexActivity's gender controls for ButterKnife: bind looks up the radio group and the
 * two radio buttons by id in the source, casting each to its widget type, and unbind clears all
 * three fields.
 */
package com.bellevex.rihaoar.module.personal;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class ChangeSexActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.personal.ChangeSexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails at bind time, with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.radio_group_sex, "field 'radioGroupSex'");
    target.radioGroupSex = (RadioGroup) finder.castView(view, R.id.radio_group_sex, "field 'radioGroupSex'");
    view = finder.findRequiredView(source, R.id.rb_boy, "field 'rbBoy'");
    target.rbBoy = (RadioButton) finder.castView(view, R.id.rb_boy, "field 'rbBoy'");
    view = finder.findRequiredView(source, R.id.rb_girl, "field 'rbGirl'");
    target.rbGirl = (RadioButton) finder.castView(view, R.id.rb_girl, "field 'rbGirl'");
  }

  @Override
  public void unbind(T target) {
    target.radioGroupSex = null;
    target.rbBoy = null;
    target.rbGirl = null;
  }
}
