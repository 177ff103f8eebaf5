/*
 * Connects SmartLightActivity to its layout. The constructor finds fourteen views by id: ten are
 * stored on the activity and also get a debounced listener, the color picker, root view and seek
 * bar are stored without one, and the toolbar's right view gets only a listener. Every listener
 * calls the same onViewClicked with the tapped view, so the activity branches on its id to tell
 * the light, the seven colour swatches, the two texts and the toolbar apart. unbind clears the
 * thirteen fields, removes the eleven listeners, drops the target and throws if called again.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.lib.base.colorpicker.ColorPicker;

/**
 * Binds the views of SmartLightActivity; every clickable id goes to onViewClicked(View).
 */
public class SmartLightActivity_ViewBinding<T extends SmartLightActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null is how unbind spots a second call.
   */
  protected T target;

  /**
   * Each of these view fields is held only so unbind can remove the listener set on it.
   */
  private View viewToolBarRight;

  private View viewImgLight;

  private View viewImgColorWhite;

  private View viewImgColorRed;

  private View viewImgColorYellow;

  private View viewImgColorGreen;

  private View viewImgColorYoung;

  private View viewImgColorBlue;

  private View viewImgColorPurple;

  private View viewTvLiuguang;

  private View viewTvTimer;

  @UiThread
  public SmartLightActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing; castView then throws if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_light, "field 'imgLight' and method 'onViewClicked'");
    target.imgLight = Utils.castView(view, R.id.img_light, "field 'imgLight'", ImageView.class);
    viewImgLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, so the activity tells the light image from the swatches by its
        // id.
        target.onViewClicked(p0);
      }
    });
    // The seven swatches below repeat this pattern, one id each, and all end up in the same
    // handler.
    view = Utils.findRequiredView(source, R.id.img_color_white, "field 'imgColorWhite' and method 'onViewClicked'");
    target.imgColorWhite = Utils.castView(view, R.id.img_color_white, "field 'imgColorWhite'", ImageView.class);
    viewImgColorWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color_red, "field 'imgColorRed' and method 'onViewClicked'");
    target.imgColorRed = Utils.castView(view, R.id.img_color_red, "field 'imgColorRed'", ImageView.class);
    viewImgColorRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color_yellow, "field 'imgColorYellow' and method 'onViewClicked'");
    target.imgColorYellow = Utils.castView(view, R.id.img_color_yellow, "field 'imgColorYellow'", ImageView.class);
    viewImgColorYellow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color_green, "field 'imgColorGreen' and method 'onViewClicked'");
    target.imgColorGreen = Utils.castView(view, R.id.img_color_green, "field 'imgColorGreen'", ImageView.class);
    viewImgColorGreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color_young, "field 'imgColorYoung' and method 'onViewClicked'");
    target.imgColorYoung = Utils.castView(view, R.id.img_color_young, "field 'imgColorYoung'", ImageView.class);
    viewImgColorYoung = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color_blue, "field 'imgColorBlue' and method 'onViewClicked'");
    target.imgColorBlue = Utils.castView(view, R.id.img_color_blue, "field 'imgColorBlue'", ImageView.class);
    viewImgColorBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color_purple, "field 'imgColorPurple' and method 'onViewClicked'");
    target.imgColorPurple = Utils.castView(view, R.id.img_color_purple, "field 'imgColorPurple'", ImageView.class);
    viewImgColorPurple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click listener; the binder only stores it on the activity.
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'colorPicker'", ColorPicker.class);
    // Stored as a TextView and routed to the same handler as the images.
    view = Utils.findRequiredView(source, R.id.tv_liuguang, "field 'tvLiuguang' and method 'onViewClicked'");
    target.tvLiuguang = Utils.castView(view, R.id.tv_liuguang, "field 'tvLiuguang'", TextView.class);
    viewTvLiuguang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onViewClicked'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    viewTvTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rootView is kept as a plain View, so no cast is involved.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // The seek bar gets no listener from the binder.
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    // Listened to only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.toolBar_right, "method 'onViewClicked'");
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
    // Thrown on a second call, after the first has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field first leaves the activity with no view references once unbind returns.
    target.imgLight = null;
    target.imgColorWhite = null;
    target.imgColorRed = null;
    target.imgColorYellow = null;
    target.imgColorGreen = null;
    target.imgColorYoung = null;
    target.imgColorBlue = null;
    target.imgColorPurple = null;
    target.colorPicker = null;
    target.tvLiuguang = null;
    target.tvTimer = null;
    target.rootView = null;
    target.sbLight = null;

    // The order here differs from the constructor's; each view is handled on its own, so the order
    // does not matter.
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;
    viewImgLight.setOnClickListener(null);
    viewImgLight = null;
    viewImgColorWhite.setOnClickListener(null);
    viewImgColorWhite = null;
    viewImgColorRed.setOnClickListener(null);
    viewImgColorRed = null;
    viewImgColorYellow.setOnClickListener(null);
    viewImgColorYellow = null;
    viewImgColorGreen.setOnClickListener(null);
    viewImgColorGreen = null;
    viewImgColorYoung.setOnClickListener(null);
    viewImgColorYoung = null;
    viewImgColorBlue.setOnClickListener(null);
    viewImgColorBlue = null;
    viewImgColorPurple.setOnClickListener(null);
    viewImgColorPurple = null;
    viewTvLiuguang.setOnClickListener(null);
    viewTvLiuguang = null;
    viewTvTimer.setOnClickListener(null);
    viewTvTimer = null;

    // Cleared last, so the check above holds for the whole call.
    this.target = null;
  }
}
