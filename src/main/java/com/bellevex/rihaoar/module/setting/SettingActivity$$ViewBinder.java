/*
 * Connects the settings screen's views to the fields of a SettingActivity and sends their clicks
 * back to it. bind looks up each view by id in the given source and casts it into the matching
 * field. For the four clickable views (cache clear, version update, logout and bluetooth clear),
 * it also installs a listener that forwards the click to the activity's single onClick. unbind
 * nulls the same eight fields, so the activity no longer holds the views.
 */
package com.bellevex.rihaoar.module.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevex.rihaoar.R;

public class SettingActivity$$ViewBinder<T extends com.bellevex.rihaoar.module.setting.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws an exception naming the field if the id is absent from the source, so every
   * view listed here must exist in the layout; the description string only appears in that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_clean_cache, "field 'btnCleanCache' and method 'onClick'");
    target.btnCleanCache = finder.castView(view, R.id.btn_clean_cache, "field 'btnCleanCache'");
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous bound click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.btn_version_update, "field 'btnVersionUpdate' and method 'onClick'");
    target.btnVersionUpdate = finder.castView(view, R.id.btn_version_update, "field 'btnVersionUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_login, "field 'btnExitLogin' and method 'onClick'");
    target.btnExitLogin = finder.castView(view, R.id.btn_exit_login, "field 'btnExitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.joy_stick_switcher, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.joy_stick_switcher, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.blue_stick_switcher, "field 'mBlueSwitch'");
    target.mBlueSwitch = finder.castView(view, R.id.blue_stick_switcher, "field 'mBlueSwitch'");
    view = finder.findRequiredView(source, R.id.clear_bluetooth, "field 'mClearBluetooth' and method 'onClick'");
    target.mClearBluetooth = finder.castView(view, R.id.clear_bluetooth, "field 'mClearBluetooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnCleanCache = null;
    target.tvVersion = null;
    target.btnVersionUpdate = null;
    target.btnExitLogin = null;
    target.cacheSize = null;
    target.mSwitch = null;
    target.mBlueSwitch = null;
    target.mClearBluetooth = null;
  }
}
