/*
 * Binds EditDeviceNameActivity's toolbar text and name field for ButterKnife and routes clicks on
 * the toolbar's right view to onViewClicked through a debouncing listener. unbind nulls both
 * fields and removes that listener, and calling it a second time throws.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class EditDeviceNameActivity_ViewBinding<T extends EditDeviceNameActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View toolBarRightView;

  @UiThread
  public EditDeviceNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
    target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    toolBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarRight = null;
    target.etDeviceName = null;

    toolBarRightView.setOnClickListener(null);
    toolBarRightView = null;

    this.target = null;
  }
}
