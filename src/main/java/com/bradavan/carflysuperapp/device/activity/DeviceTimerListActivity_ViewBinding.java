/*
 * Stores DeviceTimerListActivity's list and its SwipeRefreshLayout on the activity and gives the
 * toolbar's right view a debounced listener, with unbind clearing both fields and the listener
 * before dropping the target.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the views of DeviceTimerListActivity; toolBar_right goes to onViewClicked(View).
 */
public class DeviceTimerListActivity_ViewBinding<T extends DeviceTimerListActivity> implements Unbinder {
  protected T target;

  private View viewToolBarRight;

  @UiThread
  public DeviceTimerListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both views are looked up and cast by type; a missing id or the wrong type throws, naming the
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.toolBar_right, "method 'onViewClicked'");
    // Held only for unbind; the activity gets no field for it.
    viewToolBarRight = view;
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
    // Throws on a second call, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;

    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;

    this.target = null;
  }
}
