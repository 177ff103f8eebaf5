/*
 * Connects DeviceMoreActivity's annotated fields to views in its layout and sends clicks on the
 * clickable ids to onViewClicked. The constructor looks up each view by id and fails at once, with
 * a message naming the field, if a view is missing or of the wrong type. For every clickable id it
 * also keeps its own reference to the view. unbind nulls every field on the activity and then
 * removes each listener through those kept references. It clears target last, so a second call
 * throws.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class DeviceMoreActivity_ViewBinding<T extends DeviceMoreActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its already-cleared marker.
   */
  protected T target;

  /**
   * The view* fields hold the clickable views apart from target's fields, because unbind nulls
   * target's fields first and still needs these to remove the listeners afterwards.
   */
  private View viewItemShareDevice;

  private View viewItemUpgrade;

  private View viewTvDeviceName;

  private View viewItemDeviceName;

  private View viewTvDeviceMac;

  private View viewItemDeviceMac;

  private View viewItemElectricityStatistics;

  private View viewItemDndMode;

  @UiThread
  public DeviceMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
    // findRequiredView followed by castView keeps the untyped view for the listener and gives the
    // field its type. The description names both field and method, so an error points at the
    // binding that failed.
    view = Utils.findRequiredView(source, R.id.item_share_device, "field 'itemShareDevice' and method 'onViewClicked'");
    target.itemShareDevice = Utils.castView(view, R.id.item_share_device, "field 'itemShareDevice'", TextView.class);
    viewItemShareDevice = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUpgradeValue = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_value, "field 'tvUpgradeValue'", TextView.class);
    target.tvNewFlag = Utils.findRequiredViewAsType(source, R.id.tv_new_flag, "field 'tvNewFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_upgrade, "field 'itemUpgrade' and method 'onViewClicked'");
    target.itemUpgrade = Utils.castView(view, R.id.item_upgrade, "field 'itemUpgrade'", LinearLayout.class);
    viewItemUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName' and method 'onViewClicked'");
    target.tvDeviceName = Utils.castView(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    viewTvDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_device_name, "field 'itemDeviceName' and method 'onViewClicked'");
    target.itemDeviceName = Utils.castView(view, R.id.item_device_name, "field 'itemDeviceName'", LinearLayout.class);
    viewItemDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_mac, "field 'tvDeviceMac' and method 'onViewClicked'");
    target.tvDeviceMac = Utils.castView(view, R.id.tv_device_mac, "field 'tvDeviceMac'", TextView.class);
    viewTvDeviceMac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_device_mac, "field 'itemDeviceMac' and method 'onViewClicked'");
    target.itemDeviceMac = Utils.castView(view, R.id.item_device_mac, "field 'itemDeviceMac'", LinearLayout.class);
    viewItemDeviceMac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field tvElectricityStatistics is bound to id item_electricity_statistics, the same id
    // the click handler switches on.
    view = Utils.findRequiredView(source, R.id.item_electricity_statistics, "field 'tvElectricityStatistics' and method 'onViewClicked'");
    target.tvElectricityStatistics = Utils.castView(view, R.id.item_electricity_statistics, "field 'tvElectricityStatistics'", TextView.class);
    viewItemElectricityStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_dnd_mode, "field 'itemDndMode' and method 'onViewClicked'");
    target.itemDndMode = Utils.castView(view, R.id.item_dnd_mode, "field 'itemDndMode'", TextView.class);
    viewItemDndMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBarTitleBack = Utils.findRequiredViewAsType(source, R.id.toolBar_title_back, "field 'toolBarTitleBack'", TextView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    target.toolBarRight = Utils.findRequiredViewAsType(source, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // The divider lines are bound as plain View, since the activity only changes their visibility.
    target.lineElectricity = Utils.findRequiredView(source, R.id.line_electricity, "field 'lineElectricity'");
    target.lineDnd = Utils.findRequiredView(source, R.id.line_dnd, "field 'lineDnd'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here with a clear message, before touching the view* fields that the
    // first call already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the field references lets the activity stop holding the view tree after unbinding.
    target.tvVersionInfo = null;
    target.itemShareDevice = null;
    target.tvUpgradeValue = null;
    target.tvNewFlag = null;
    target.itemUpgrade = null;
    target.tvDeviceName = null;
    target.itemDeviceName = null;
    target.tvDeviceMac = null;
    target.itemDeviceMac = null;
    target.tvElectricityStatistics = null;
    target.itemDndMode = null;
    target.toolBarTitleBack = null;
    target.toolBarTitle = null;
    target.toolBarRight = null;
    target.toolBar = null;
    target.lineElectricity = null;
    target.lineDnd = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the activity.
    viewItemShareDevice.setOnClickListener(null);
    viewItemShareDevice = null;
    viewItemUpgrade.setOnClickListener(null);
    viewItemUpgrade = null;
    viewTvDeviceName.setOnClickListener(null);
    viewTvDeviceName = null;
    viewItemDeviceName.setOnClickListener(null);
    viewItemDeviceName = null;
    viewTvDeviceMac.setOnClickListener(null);
    viewTvDeviceMac = null;
    viewItemDeviceMac.setOnClickListener(null);
    viewItemDeviceMac = null;
    viewItemElectricityStatistics.setOnClickListener(null);
    viewItemElectricityStatistics = null;
    viewItemDndMode.setOnClickListener(null);
    viewItemDndMode = null;

    // Clearing target last is what lets the guard at the top reject a repeated unbind.
    this.target = null;
  }
}
