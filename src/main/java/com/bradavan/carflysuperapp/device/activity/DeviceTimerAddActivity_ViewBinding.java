/*
 * Connects the views of DeviceTimerAddActivity's layout to its fields and wires three of them to
 * its onViewClicked. The constructor looks up every required view in source and assigns it to the
 * target. unbind later clears those fields and the click listeners. The three clickable views also
 * get fields of their own, because unbind must still reach them after the target's fields are
 * nulled.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class DeviceTimerAddActivity_ViewBinding<T extends DeviceTimerAddActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call finds it null and throws.
   */
  protected T target;

  private View viewToolBarRight;

  private View viewItemOpenTime;

  private View viewItemCloseTime;

  /**
   * Meant for the UI thread. Each required-view lookup throws when its id is missing from source,
   * so the layout must contain all of these views.
   */
  @UiThread
  public DeviceTimerAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
    target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    viewToolBarRight = view;
    // The debouncing listener ignores a click that comes before it has re-enabled itself after the
    // previous click, so a burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both time rows share the one onViewClicked handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.item_open_time, "field 'itemOpenTime' and method 'onViewClicked'");
    target.itemOpenTime = Utils.castView(view, R.id.item_open_time, "field 'itemOpenTime'", RelativeLayout.class);
    viewItemOpenTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_close_time, "field 'itemCloseTime' and method 'onViewClicked'");
    target.itemCloseTime = Utils.castView(view, R.id.item_close_time, "field 'itemCloseTime'", RelativeLayout.class);
    viewItemCloseTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only looked up and cast to their field types.
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'tvCloseTime'", TextView.class);
    target.cbClose = Utils.findRequiredViewAsType(source, R.id.cb_close, "field 'cbClose'", CheckBox.class);
    target.toolBarTitleBack = Utils.findRequiredViewAsType(source, R.id.toolBar_title_back, "field 'toolBarTitleBack'", TextView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.ck1 = Utils.findRequiredViewAsType(source, R.id.ck_1, "field 'ck1'", CheckBox.class);
    target.ck2 = Utils.findRequiredViewAsType(source, R.id.ck_2, "field 'ck2'", CheckBox.class);
    target.ck3 = Utils.findRequiredViewAsType(source, R.id.ck_3, "field 'ck3'", CheckBox.class);
    target.ck4 = Utils.findRequiredViewAsType(source, R.id.ck_4, "field 'ck4'", CheckBox.class);
    target.ck5 = Utils.findRequiredViewAsType(source, R.id.ck_5, "field 'ck5'", CheckBox.class);
    target.ck6 = Utils.findRequiredViewAsType(source, R.id.ck_6, "field 'ck6'", CheckBox.class);
    target.ck0 = Utils.findRequiredViewAsType(source, R.id.ck_0, "field 'ck0'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.toolBarRight = null;
    target.itemOpenTime = null;
    target.itemCloseTime = null;
    target.tvOpenTime = null;
    target.cbOpen = null;
    target.tvCloseTime = null;
    target.cbClose = null;
    target.toolBarTitleBack = null;
    target.toolBarTitle = null;
    target.toolBar = null;
    target.ck1 = null;
    target.ck2 = null;
    target.ck3 = null;
    target.ck4 = null;
    target.ck5 = null;
    target.ck6 = null;
    target.ck0 = null;

    // Listeners are cleared through the saved view fields, since the matching target fields were
    // nulled above.
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;
    viewItemOpenTime.setOnClickListener(null);
    viewItemOpenTime = null;
    viewItemCloseTime.setOnClickListener(null);
    viewItemCloseTime = null;
  }
}
