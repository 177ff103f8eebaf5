/*
 * Wires the views of ChangeNicknameActivity. The constructor finds the toolbar text and the
 * nickname field in the source view, stores them in the target's fields, and sends toolbar clicks
 * to onViewClicked. unbind reverses all of this and can run only once, because it clears target
 * and a second call throws.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class ChangeNicknameActivity_ViewBinding<T extends ChangeNicknameActivity> implements Unbinder {
  protected T target;

  private View toolBarView;

  @UiThread
  public ChangeNicknameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
    target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
    // Kept so that unbind can detach the click listener even after the target's field has been set
    // to null.
    toolBarView = view;
    // DebouncingOnClickListener ignores quick repeat taps, so onViewClicked is not run twice for
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.toolBarRight = null;
    target.etNickname = null;

    toolBarView.setOnClickListener(null);
    toolBarView = null;

    this.target = null;
  }
}
