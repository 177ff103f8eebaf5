/*
 * Binds UserEchoGoogleHomeActivity to its layout. The constructor finds each field's view in
 * source, checks its type and assigns it, failing when a view is missing or of the wrong class. It
 * gives the two buttons debounced click listeners that forward to onViewClicked. unbind undoes all
 * of this and clears target, so a second unbind throws.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class UserEchoGoogleHomeActivity_ViewBinding<T extends UserEchoGoogleHomeActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, and that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the echo button.
   */
  private View viewUserEcho;

  private View viewUserGoogleHome;

  @UiThread
  public UserEchoGoogleHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description is only used in the exception message when the view is missing or has
    // the wrong type.
    target.toolBarTitleBack = Utils.findRequiredViewAsType(source, R.id.toolBar_title_back, "field 'toolBarTitleBack'", TextView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    target.toolBarRight = Utils.findRequiredViewAsType(source, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    View view;
    // The view is found once and then cast, because the same view serves both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_user_echo, "field 'btnUserEcho' and method 'onViewClicked'");
    target.btnUserEcho = Utils.castView(view, R.id.btn_user_echo, "field 'btnUserEcho'", Button.class);
    viewUserEcho = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to the activity's
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_google_home, "field 'btnUserGoogleHome' and method 'onViewClicked'");
    target.btnUserGoogleHome = Utils.castView(view, R.id.btn_user_google_home, "field 'btnUserGoogleHome'", Button.class);
    viewUserGoogleHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of working on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarTitleBack = null;
    target.toolBarTitle = null;
    target.toolBarRight = null;
    target.toolBar = null;
    target.btnUserEcho = null;
    target.btnUserGoogleHome = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;

    // The listener is removed before the reference is dropped, so the button no longer holds a
    // listener that points back at the activity.
    viewUserEcho.setOnClickListener(null);
    viewUserEcho = null;
    viewUserGoogleHome.setOnClickListener(null);
    viewUserGoogleHome = null;

    // target is cleared last, so everything above can still use it, and a later unbind hits the
    // guard.
    this.target = null;
  }
}
