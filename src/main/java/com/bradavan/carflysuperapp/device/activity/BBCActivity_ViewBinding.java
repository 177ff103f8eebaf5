/*
 * Connects BBCActivity to its layout. The constructor stores the timer button, the switch text,
 * the light image and the root view in the activity's fields. It sends debounced clicks on four
 * views, including the toolbar's right item, to the single onViewClicked(View), which branches on
 * the view id. unbind clears the fields, detaches all four listeners and forgets the target, and
 * it may run only once.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class BBCActivity_ViewBinding<T extends BBCActivity> implements Unbinder {
  protected T target;

  private View btnTimerView;

  private View tvSwitchView;

  private View imgLightView;

  private View toolBarRightView;

  @UiThread
  public BBCActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_timer, "field 'btnTimer' and method 'onViewClicked'");
    target.btnTimer = Utils.castView(view, R.id.btn_timer, "field 'btnTimer'", Button.class);
    btnTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_light, "field 'imgLight' and method 'onViewClicked'");
    target.imgLight = Utils.castView(view, R.id.img_light, "field 'imgLight'", ImageView.class);
    imgLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rootView is not cast, so any view type may carry this id.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // The toolbar's right item is kept only for its listener and has no activity field, so unbind
    // reaches it through toolBarRightView alone.
    view = Utils.findRequiredView(source, R.id.toolBar_right, "method 'onViewClicked'");
    toolBarRightView = view;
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
    // Makes a second unbind fail fast, since target is the last thing cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnTimer = null;
    target.tvSwitch = null;
    target.imgLight = null;
    target.rootView = null;

    // Detaching the listeners removes each anonymous listener's reference to the activity, so
    // these views no longer keep it alive.
    btnTimerView.setOnClickListener(null);
    btnTimerView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    imgLightView.setOnClickListener(null);
    imgLightView = null;
    toolBarRightView.setOnClickListener(null);
    toolBarRightView = null;

    this.target = null;
  }
}
