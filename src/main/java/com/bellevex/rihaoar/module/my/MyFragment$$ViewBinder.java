/*
 * Finds the profile header views and menu rows in MyFragment's layout, assigns them to the
 * fragment's fields, and sends clicks on them to the fragment's single onClick. Twelve views get a
 * click listener. The user name and sign are bound without one, and btn_device and tv_blue_ma get
 * a listener but no field. unbind clears all twelve fields but leaves the listeners on the views.
 */
package com.bellevex.rihaoar.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevex.rihaoar.R;

public class MyFragment$$ViewBinder<T extends com.bellevex.rihaoar.module.my.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing id shows
    // every binding that depends on it.
    view = finder.findRequiredView(source, R.id.img_user_head, "field 'imageView' and method 'onClick'");
    target.imageView = finder.castView(view, R.id.img_user_head, "field 'imageView'");
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view, and the fragment tells the rows apart by the
        // view's id.
        target.onClick(p0);
      }
    });
    // The name and sign text views are display-only, so they get a field but no listener.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_sign, "field 'tvUserSign'");
    target.tvUserSign = finder.castView(view, R.id.tv_user_sign, "field 'tvUserSign'");
    view = finder.findRequiredView(source, R.id.btn_mycollection, "field 'btnMycollection' and method 'onClick'");
    target.btnMycollection = finder.castView(view, R.id.btn_mycollection, "field 'btnMycollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mycache, "field 'btnMycache' and method 'onClick'");
    target.btnMycache = finder.castView(view, R.id.btn_mycache, "field 'btnMycache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_myhistory, "field 'btnMyhistory' and method 'onClick'");
    target.btnMyhistory = finder.castView(view, R.id.btn_myhistory, "field 'btnMyhistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mylocal, "field 'btnMylocal' and method 'onClick'");
    target.btnMylocal = finder.castView(view, R.id.btn_mylocal, "field 'btnMylocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_myglass, "field 'btnMyglass' and method 'onClick'");
    target.btnMyglass = finder.castView(view, R.id.btn_myglass, "field 'btnMyglass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
    target.btnHelp = finder.castView(view, R.id.btn_help, "field 'btnHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'btnContact' and method 'onClick'");
    target.btnContact = finder.castView(view, R.id.btn_contact, "field 'btnContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set, "field 'btnSet' and method 'onClick'");
    target.btnSet = finder.castView(view, R.id.btn_set, "field 'btnSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is btn_exit while the id is btn_exit_app; the description uses the field name.
    view = finder.findRequiredView(source, R.id.btn_exit_app, "field 'btn_exit' and method 'onClick'");
    target.btn_exit = finder.castView(view, R.id.btn_exit_app, "field 'btn_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id has a listener but no field, so the description mentions only the method, and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_device, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound the same way as btn_device: a click listener only, with no field.
    view = finder.findRequiredView(source, R.id.tv_blue_ma, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released with the layout; onClick can still be reached
    // through the listeners that remain attached.
    target.imageView = null;
    target.tvUserName = null;
    target.tvUserSign = null;
    target.btnMycollection = null;
    target.btnMycache = null;
    target.btnMyhistory = null;
    target.btnMylocal = null;
    target.btnMyglass = null;
    target.btnHelp = null;
    target.btnContact = null;
    target.btnSet = null;
    target.btn_exit = null;
  }
}
