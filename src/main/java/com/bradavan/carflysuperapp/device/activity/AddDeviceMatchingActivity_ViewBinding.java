/*
 * Wires the matching screen's views into an AddDeviceMatchingActivity and routes clicks on the
 * reconnect and cancel buttons to the activity's onViewClicked handlers. The constructor looks up
 * each view in the source hierarchy, stores it in the target's fields and attaches debounced click
 * listeners, and unbind reverses every step. The binding keeps the target and the two clickable
 * views so that unbind can detach their listeners, and it may be unbound only once.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class AddDeviceMatchingActivity_ViewBinding<T extends AddDeviceMatchingActivity> implements Unbinder {
  protected T target;

  private View btnReConnView;

  private View btnCancelConnView;

  @UiThread
  public AddDeviceMatchingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // renamed id breaks here at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.btn_re_conn, "field 'btnReConn', method 'onViewClicked', and method 'onViewClicked'");
    target.btnReConn = Utils.castView(view, R.id.btn_re_conn, "field 'btnReConn'", Button.class);
    btnReConnView = view;
    // A single reconnect click runs both handler overloads, the no-argument one first and then the
    // one that receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    target.rlLoad = Utils.findRequiredViewAsType(source, R.id.rl_load, "field 'rlLoad'", RelativeLayout.class);
    target.tvHintTimer = Utils.findRequiredViewAsType(source, R.id.tv_hint_timer, "field 'tvHintTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_conn, "field 'btnCancelConn' and method 'onViewClicked'");
    target.btnCancelConn = Utils.castView(view, R.id.btn_cancel_conn, "field 'btnCancelConn'", Button.class);
    btnCancelConnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are bound as plain View with no cast, so the layout may use any view type for
    // these ids.
    target.llFailed = Utils.findRequiredView(source, R.id.rl_failed, "field 'llFailed'");
    target.rlConnecting = Utils.findRequiredView(source, R.id.rl_connecting, "field 'rlConnecting'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null as the last step of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnReConn = null;
    target.toolBarTitle = null;
    target.imgScan = null;
    target.rlLoad = null;
    target.tvHintTimer = null;
    target.btnCancelConn = null;
    target.llFailed = null;
    target.rlConnecting = null;

    btnReConnView.setOnClickListener(null);
    btnReConnView = null;
    btnCancelConnView.setOnClickListener(null);
    btnCancelConnView = null;

    this.target = null;
  }
}
