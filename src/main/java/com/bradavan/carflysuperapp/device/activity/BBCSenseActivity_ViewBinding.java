/*
 * Connects BBCSenseActivity to its layout: the root view, the state, hint and record labels, the
 * device image and the list are looked up by id and stored on the activity. Two views get
 * debounced listeners that pass the tapped view to onViewClicked, and one of them is also stored
 * as tvTwoWeekRecord. unbind clears every field, removes both listeners and then drops the target.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the views of BBCSenseActivity; toolBar_right and tv_two_week_record go to onViewClicked(View).
 */
public class BBCSenseActivity_ViewBinding<T extends BBCSenseActivity> implements Unbinder {
  protected T target;

  private View viewToolBarRight;

  private View viewTvTwoWeekRecord;

  @UiThread
  public BBCSenseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // rootView is taken as a plain View, so no cast can fail here.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.imgDeviceState = Utils.findRequiredViewAsType(source, R.id.img_device_state, "field 'imgDeviceState'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.recordFlag = Utils.findRequiredViewAsType(source, R.id.record_flag, "field 'recordFlag'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_two_week_record, "field 'tvTwoWeekRecord' and method 'onViewClicked'");
    target.tvTwoWeekRecord = Utils.castView(view, R.id.tv_two_week_record, "field 'tvTwoWeekRecord'", TextView.class);
    viewTvTwoWeekRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolBar_right, "method 'onViewClicked'");
    // Only the listener is wanted for the toolbar button, so no activity field is set.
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
    // A second unbind throws here, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.tvState = null;
    target.imgDeviceState = null;
    target.tvHint = null;
    target.recordFlag = null;
    target.recyclerView = null;
    target.tvTwoWeekRecord = null;

    // The listeners are removed after the fields are cleared; the two steps do not depend on each
    // other.
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;
    viewTvTwoWeekRecord.setOnClickListener(null);
    viewTvTwoWeekRecord = null;

    this.target = null;
  }
}
