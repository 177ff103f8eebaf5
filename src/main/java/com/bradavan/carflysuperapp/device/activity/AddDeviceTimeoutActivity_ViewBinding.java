/*
 * Binds AddDeviceTimeoutActivity's reconnect button. The constructor stores the button in
 * btnReConn and sends debounced clicks to onViewClicked, and unbind undoes both so the view no
 * longer points at the activity.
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

public class AddDeviceTimeoutActivity_ViewBinding<T extends AddDeviceTimeoutActivity> implements Unbinder {
  protected T target;

  private View btnReConnView;

  @UiThread
  public AddDeviceTimeoutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_re_conn, "field 'btnReConn' and method 'onViewClicked'");
    target.btnReConn = Utils.castView(view, R.id.btn_re_conn, "field 'btnReConn'", Button.class);
    btnReConnView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap normally starts one navigation rather than two.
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
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnReConn = null;

    btnReConnView.setOnClickListener(null);
    btnReConnView = null;

    this.target = null;
  }
}
