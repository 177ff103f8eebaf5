/*
 * Binds the Wi-Fi button to AddDeviceNoNetworkActivity. The constructor finds and casts the view
 * into btnConnectionWifi and attaches a debounced listener that calls onViewClicked, and unbind
 * clears both the field and the listener.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class AddDeviceNoNetworkActivity_ViewBinding<T extends AddDeviceNoNetworkActivity> implements Unbinder {
  protected T target;

  private View btnConnectionWifiView;

  @UiThread
  public AddDeviceNoNetworkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connection_wifi, "field 'btnConnectionWifi' and method 'onViewClicked'");
    // castView throws if the view with this id is not a Button.
    target.btnConnectionWifi = Utils.castView(view, R.id.btn_connection_wifi, "field 'btnConnectionWifi'", Button.class);
    btnConnectionWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConnectionWifi = null;

    // Removing the listener drops the anonymous class's reference to target, so the view can no
    // longer call back into the activity.
    btnConnectionWifiView.setOnClickListener(null);
    btnConnectionWifiView = null;

    this.target = null;
  }
}
