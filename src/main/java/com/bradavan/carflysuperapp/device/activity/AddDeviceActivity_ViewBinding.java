/*
 * Connects AddDeviceActivity's layout to the activity: the constructor looks up five views by id,
 * stores four of them in the activity's fields and gives each a debounced click listener that
 * calls onViewClicked with the tapped view. unbind reverses this, clearing the fields, removing
 * the listeners and dropping the target, in that order. A missing id or a view of the wrong type
 * makes the constructor throw, naming the field or method in the message.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the four type items of AddDeviceActivity, and the clicks of those and of item_led_light,
 * to onViewClicked. It is unbound exactly once.
 */
public class AddDeviceActivity_ViewBinding<T extends AddDeviceActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind sees that and throws.
   */
  protected T target;

  private View viewItemSmartLight;

  /**
   * Kept only so unbind can remove its listener; the activity has no field for it.
   */
  private View viewItemLedLight;

  private View viewItemBbcDevice;

  private View viewItemSingleOutlet;

  private View viewItemSmartOutlet;

  @UiThread
  public AddDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.item_smart_light, "field 'itemSmartLight' and method 'onViewClicked'");
    // castView throws if the view is not a LinearLayout.
    target.itemSmartLight = Utils.castView(view, R.id.item_smart_light, "field 'itemSmartLight'", LinearLayout.class);
    viewItemSmartLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity tells the items apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_led_light, "method 'onViewClicked'");
    viewItemLedLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bbc_device, "field 'itemBbcDevice' and method 'onViewClicked'");
    target.itemBbcDevice = Utils.castView(view, R.id.item_bbc_device, "field 'itemBbcDevice'", LinearLayout.class);
    viewItemBbcDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_single_outlet, "field 'itemSingleOutlet' and method 'onViewClicked'");
    target.itemSingleOutlet = Utils.castView(view, R.id.item_single_outlet, "field 'itemSingleOutlet'", LinearLayout.class);
    viewItemSingleOutlet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_smart_outlet, "field 'itemSmartOutlet' and method 'onViewClicked'");
    target.itemSmartOutlet = Utils.castView(view, R.id.item_smart_outlet, "field 'itemSmartOutlet'", LinearLayout.class);
    viewItemSmartOutlet = view;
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
    // Read into a local first, since this.target is only cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemSmartLight = null;
    target.itemBbcDevice = null;
    target.itemSingleOutlet = null;
    target.itemSmartOutlet = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it alive.
    viewItemSmartLight.setOnClickListener(null);
    viewItemSmartLight = null;
    viewItemLedLight.setOnClickListener(null);
    viewItemLedLight = null;
    viewItemBbcDevice.setOnClickListener(null);
    viewItemBbcDevice = null;
    viewItemSingleOutlet.setOnClickListener(null);
    viewItemSingleOutlet = null;
    viewItemSmartOutlet.setOnClickListener(null);
    viewItemSmartOutlet = null;

    this.target = null;
  }
}
