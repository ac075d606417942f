/*
 * Binds the personal-profile screen's views to the fields of a PersonalActivity and routes clicks
 * from four of them to its onClick. bind runs through seven view ids in turn. For each one it
 * looks up the view in the source, casts it and stores it on the target. The name button, gender
 * button, avatar row and signature text also get a click listener that forwards the clicked view
 * to target.onClick. unbind clears the same seven fields, so the activity keeps no view references
 * after it.
 */
package com.bellevex.rihaoar.module.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevex.rihaoar.R;

public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field being bound; the finder puts it in its error when the id is
    // missing from the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.img_user_head, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img_user_head, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.btn_changeName, "field 'btnChangeName' and method 'onClick'");
    target.btnChangeName = finder.castView(view, R.id.btn_changeName, "field 'btnChangeName'");
    // A debouncing listener drops rapid repeat taps and passes one click on to onClick, which
    // picks its action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_sex, "field 'tvUserSex'");
    target.tvUserSex = finder.castView(view, R.id.tv_user_sex, "field 'tvUserSex'");
    view = finder.findRequiredView(source, R.id.btn_changeSex, "field 'btnChangeSex' and method 'onClick'");
    target.btnChangeSex = finder.castView(view, R.id.btn_changeSex, "field 'btnChangeSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onClick'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_sign, "field 'tvUserSign' and method 'onClick'");
    target.tvUserSign = finder.castView(view, R.id.tv_user_sign, "field 'tvUserSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.tvUserName = null;
    target.btnChangeName = null;
    target.tvUserSex = null;
    target.btnChangeSex = null;
    target.rlHead = null;
    target.tvUserSign = null;
  }
}
