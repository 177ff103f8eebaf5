/*
 * Binds NewsActivity's list, swipe-refresh layout and toolbar labels, and sends taps on the right
 * toolbar text to onViewClicked(). The constructor finds every view at once and throws if one is
 * missing; unbind nulls them and detaches the listener, throwing if called twice.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the message list and the toolbar labels, and routes the right toolbar text to
 * onViewClicked.
 */
public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  private View viewToolBarRight;

  @UiThread
  public NewsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // toolBarTitleBack is bound as a field only and gets no listener here.
    target.toolBarTitleBack = Utils.findRequiredViewAsType(source, R.id.toolBar_title_back, "field 'toolBarTitleBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
    target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    viewToolBarRight = view;
    // A tap before the posted re-enable runs is dropped, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolBarTitleBack = null;
    target.toolBarRight = null;

    // Detaching the listener removes its reference to target, so the view no longer keeps the
    // activity reachable.
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;

    this.target = null;
  }
}
