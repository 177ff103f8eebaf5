/*
 * Connects AddDeviceHintActivity's three image and text view pairs to their layout views, and
 * clears them again on unbind. The constructor looks up each view by id in source and casts it,
 * failing at once if a view is missing or has another type. Unbind nulls every field and then the
 * target, so a second call throws.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class AddDeviceHintActivity_ViewBinding<T extends AddDeviceHintActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddDeviceHintActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgFlag1 = Utils.findRequiredViewAsType(source, R.id.img_flag_1, "field 'imgFlag1'", ImageView.class);
    target.tvFlag1 = Utils.findRequiredViewAsType(source, R.id.tv_flag_1, "field 'tvFlag1'", TextView.class);
    target.imgFlag2 = Utils.findRequiredViewAsType(source, R.id.img_flag_2, "field 'imgFlag2'", ImageView.class);
    target.tvFlag2 = Utils.findRequiredViewAsType(source, R.id.tv_flag_2, "field 'tvFlag2'", TextView.class);
    target.imgFlag3 = Utils.findRequiredViewAsType(source, R.id.img_flag_3, "field 'imgFlag3'", ImageView.class);
    target.tvFlag3 = Utils.findRequiredViewAsType(source, R.id.tv_flag_3, "field 'tvFlag3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgFlag1 = null;
    target.tvFlag1 = null;
    target.imgFlag2 = null;
    target.tvFlag2 = null;
    target.imgFlag3 = null;
    target.tvFlag3 = null;

    this.target = null;
  }
}
