/*
 * Binds GroupSelectDeviceActivity's toolbar text view and recycler view by id. Toolbar clicks go
 * to the activity's onViewClicked through ButterKnife's debouncing listener. unbind may run only
 * once: it clears both fields and the listener, and a second call throws IllegalStateException.
 */
package com.bradavan.carflysuperapp.group.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class GroupSelectDeviceActivity_ViewBinding<T extends GroupSelectDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View toolBarView;

  @UiThread
  public GroupSelectDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
    target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    toolBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarRight = null;
    target.recyclerView = null;

    toolBarView.setOnClickListener(null);
    toolBarView = null;

    this.target = null;
  }
}
