/*
 * Wires AddDeviceInputWifiActivity to its layout: it fills the view fields and routes clicks on
 * the change-Wi-Fi text, the next button and the connect button to onViewClicked. The constructor
 * runs on the UI thread with the inflated view as source. Each lookup fails at once if the id is
 * absent or the view has another type. The three clickable views are kept in fields so unbind can
 * remove their listeners after clearing the target's fields.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class AddDeviceInputWifiActivity_ViewBinding<T extends AddDeviceInputWifiActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener set on this view.
   */
  private View viewTvChangeWifi;

  private View viewBtnNext;

  private View viewBtnConnectionWifi;

  @UiThread
  public AddDeviceInputWifiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvCurrentWifi = Utils.findRequiredViewAsType(source, R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_change_wifi, "field 'tvChangeWifi' and method 'onViewClicked'");
    target.tvChangeWifi = Utils.castView(view, R.id.tv_change_wifi, "field 'tvChangeWifi'", TextView.class);
    viewTvChangeWifi = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view on;
    // onViewClicked then picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'etWifiPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutHasNet = Utils.findRequiredView(source, R.id.layout_has_net, "field 'layoutHasNet'");
    target.layoutNotNet = Utils.findRequiredView(source, R.id.layout_not_net, "field 'layoutNotNet'");
    view = Utils.findRequiredView(source, R.id.btn_connection_wifi, "field 'btnConnectionWifi' and method 'onViewClicked'");
    target.btnConnectionWifi = Utils.castView(view, R.id.btn_connection_wifi, "field 'btnConnectionWifi'", Button.class);
    viewBtnConnectionWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbVisiable = Utils.findRequiredViewAsType(source, R.id.cb_visiable, "field 'cbVisiable'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so a repeat call throws here before
    // touching the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCurrentWifi = null;
    target.tvChangeWifi = null;
    target.etWifiPassword = null;
    target.btnNext = null;
    target.layoutHasNet = null;
    target.layoutNotNet = null;
    target.btnConnectionWifi = null;
    target.cbVisiable = null;

    // Removing the listeners stops these views from calling into the activity after it is
    // released.
    viewTvChangeWifi.setOnClickListener(null);
    viewTvChangeWifi = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnConnectionWifi.setOnClickListener(null);
    viewBtnConnectionWifi = null;

    this.target = null;
  }
}
