/*
 * Fills five view fields of DeviceShareActivity by id in the constructor and undoes that in
 * unbind. Both clickable views call the same onViewClicked, which receives the tapped view and so
 * can tell them apart by id. Bindings are undone once only: the cleared target makes a second
 * unbind throw.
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
 * Binds the admin and count labels and the list, and routes the add icon and add text to
 * onViewClicked.
 */
public class DeviceShareActivity_ViewBinding<T extends DeviceShareActivity> implements Unbinder {
  protected T target;

  private View viewImgShareAdd;

  private View viewTvAdd;

  @UiThread
  public DeviceShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_share_add, "field 'imgShareAdd' and method 'onViewClicked'");
    // castView fails with an exception naming imgShareAdd if the view is not an ImageView.
    target.imgShareAdd = Utils.castView(view, R.id.img_share_add, "field 'imgShareAdd'", ImageView.class);
    viewImgShareAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no listener; a missing id throws as it does for the others.
    target.tvAdminAccount = Utils.findRequiredViewAsType(source, R.id.tv_admin_account, "field 'tvAdminAccount'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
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
    // The check relies on this.target being nulled last, below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgShareAdd = null;
    target.tvAdminAccount = null;
    target.tvCount = null;
    target.recyclerView = null;
    target.tvAdd = null;

    // Clearing the listeners stops later taps from reaching the activity.
    viewImgShareAdd.setOnClickListener(null);
    viewImgShareAdd = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;

    this.target = null;
  }
}
