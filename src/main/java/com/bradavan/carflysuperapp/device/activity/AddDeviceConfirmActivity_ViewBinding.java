/*
 * Connects AddDeviceConfirmActivity's layout to its fields and click handler, and tears that link
 * down again. The constructor looks up the three views in source and stores them on target. It
 * also sends clicks on the confirm button and the hint text to target.onViewClicked. unbind
 * reverses each step and then clears target.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class AddDeviceConfirmActivity_ViewBinding<T extends AddDeviceConfirmActivity> implements Unbinder {
  protected T target;

  private View btnDeviceConfirmView;

  private View tvEntryHintView;

  @UiThread
  public AddDeviceConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is absent or the view has the wrong type, so the
    // layout must contain all three views.
    target.imgDeviceFlag = Utils.findRequiredViewAsType(source, R.id.img_device_flag, "field 'imgDeviceFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_device_confirm, "field 'btnDeviceConfirm' and method 'onViewClicked'");
    target.btnDeviceConfirm = Utils.castView(view, R.id.btn_device_confirm, "field 'btnDeviceConfirm'", Button.class);
    btnDeviceConfirmView = view;
    // The debouncing listener drops clicks that come in quick succession, which keeps a double tap
    // from starting two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entry_hint, "field 'tvEntryHint' and method 'onViewClicked'");
    target.tvEntryHint = Utils.castView(view, R.id.tv_entry_hint, "field 'tvEntryHint'", TextView.class);
    tvEntryHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgDeviceFlag = null;
    target.btnDeviceConfirm = null;
    target.tvEntryHint = null;

    btnDeviceConfirmView.setOnClickListener(null);
    btnDeviceConfirmView = null;
    tvEntryHintView.setOnClickListener(null);
    tvEntryHintView = null;

    this.target = null;
  }
}
