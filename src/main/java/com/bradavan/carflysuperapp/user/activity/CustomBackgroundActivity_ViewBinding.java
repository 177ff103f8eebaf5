/*
 * Binds CustomBackgroundActivity's toolbar text, list and photo button. The constructor wires both
 * clickable views to the shared onViewClicked(View), and unbind reverses it, throwing if already
 * run.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the background list and routes the right toolbar text and the photo button to
 * onViewClicked.
 */
public class CustomBackgroundActivity_ViewBinding<T extends CustomBackgroundActivity> implements Unbinder {
  protected T target;

  private View viewToolBarRight;

  private View viewBtnCustom;

  @UiThread
  public CustomBackgroundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Here toolBar_right is kept on the activity as toolBarRight, so the activity can reach it.
    view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
    target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    viewToolBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, so onViewClicked must tell toolBar_right from
        // btn_custom by id.
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_custom, "field 'btnCustom' and method 'onViewClicked'");
    target.btnCustom = Utils.castView(view, R.id.btn_custom, "field 'btnCustom'", Button.class);
    viewBtnCustom = view;
    // A tap that follows another before the posted re-enable runs is dropped, so a quick double
    // tap starts one action.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarRight = null;
    target.recyclerView = null;
    target.btnCustom = null;

    // The stored views are used here because target's fields are already null.
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;
    viewBtnCustom.setOnClickListener(null);
    viewBtnCustom = null;

    this.target = null;
  }
}
