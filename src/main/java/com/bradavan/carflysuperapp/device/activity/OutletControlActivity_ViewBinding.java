/*
 * Connects OutletControlActivity to its layout. The constructor looks up each view by id in
 * source, stores six of them in the target's fields, and gives the toggle button, the timer button
 * and the toolbar's right view a debouncing click listener that calls target.onViewClicked. The
 * three clicked views are also held here so that unbind can detach their listeners. unbind also
 * clears the target's fields, and a second unbind throws.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class OutletControlActivity_ViewBinding<T extends OutletControlActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener; toolBar_right has no matching field on
   * the target.
   */
  private View viewToggleSwitch;

  private View viewTimer;

  private View viewToolBarRight;

  @UiThread
  public OutletControlActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted description when the id is missing from source, so
    // every bound id must exist in the layout.
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_toggle_switch, "field 'btnToggleSwitch' and method 'onViewClicked'");
    target.btnToggleSwitch = Utils.castView(view, R.id.btn_toggle_switch, "field 'btnToggleSwitch'", Button.class);
    viewToggleSwitch = view;
    // DebouncingOnClickListener drops clicks that follow too soon after one already handled, so
    // fast repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_timer, "field 'btnTimer' and method 'onViewClicked'");
    target.btnTimer = Utils.castView(view, R.id.btn_timer, "field 'btnTimer'", Button.class);
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.tvTimeDistance = Utils.findRequiredViewAsType(source, R.id.tv_time_distance, "field 'tvTimeDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolBar_right, "method 'onViewClicked'");
    viewToolBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeviceState = null;
    target.btnToggleSwitch = null;
    target.tvDeviceStatus = null;
    target.btnTimer = null;
    target.rootView = null;
    target.tvTimeDistance = null;

    viewToggleSwitch.setOnClickListener(null);
    viewToggleSwitch = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;

    this.target = null;
  }
}
