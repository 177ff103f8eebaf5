/*
 * Stores the e-mail field and share button of SharedAddActivity, gives the button a debounced
 * listener and clears them all in unbind.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the e-mail field and routes the share button to onViewClicked.
 */
public class SharedAddActivity_ViewBinding<T extends SharedAddActivity> implements Unbinder {
  protected T target;

  private View viewBtnShared;

  @UiThread
  public SharedAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_shared, "field 'btnShared' and method 'onViewClicked'");
    target.btnShared = Utils.castView(view, R.id.btn_shared, "field 'btnShared'", Button.class);
    viewBtnShared = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the tapped view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the activity with no references to these views.
    target.etEmail = null;
    target.btnShared = null;

    // Removing the listener drops its captured reference to the activity.
    viewBtnShared.setOnClickListener(null);
    viewBtnShared = null;

    this.target = null;
  }
}
