/*
 * Binds EditGroupActivity's views in the constructor and undoes it in unbind. Three views share
 * onViewClicked(View), so the handler must switch on the clicked view's id. toolBar_right is wired
 * for clicks but not stored on the activity, so only this binding holds it.
 */
package com.bradavan.carflysuperapp.group.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the name field, the add-device views and the list, and routes the save button and both
 * add-device views to onViewClicked.
 */
public class EditGroupActivity_ViewBinding<T extends EditGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only to detach its listener in unbind.
   */
  private View viewToolBarRight;

  private View viewTvAdd;

  private View viewImgDeviceAdd;

  @UiThread
  public EditGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_device_add, "field 'imgDeviceAdd' and method 'onViewClicked'");
    target.imgDeviceAdd = Utils.castView(view, R.id.img_device_add, "field 'imgDeviceAdd'", ImageView.class);
    viewImgDeviceAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recyclerView is bound between the clickable views; each lookup stands alone, but any missing
    // id throws at construction.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The message names only the method because no field takes this view.
    view = Utils.findRequiredView(source, R.id.toolBar_right, "method 'onViewClicked'");
    viewToolBarRight = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etGroupName = null;
    target.tvAdd = null;
    target.imgDeviceAdd = null;
    target.recyclerView = null;

    // Listeners are cleared through the stored views, since toolBar_right has no activity field to
    // reach it through.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewImgDeviceAdd.setOnClickListener(null);
    viewImgDeviceAdd = null;
    viewToolBarRight.setOnClickListener(null);
    viewToolBarRight = null;

    // Cleared last; a second unbind then throws at the null check.
    this.target = null;
  }
}
