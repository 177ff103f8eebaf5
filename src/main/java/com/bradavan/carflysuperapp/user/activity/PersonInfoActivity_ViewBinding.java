/*
 * Sets up PersonInfoActivity's views when it is constructed and releases them in unbind, which
 * must run once, after construction. The constructor looks up each view by id in source and stores
 * it in the activity's field. For the four tappable rows it also keeps a private reference and
 * attaches a listener that passes the tapped view to onViewClicked, where the activity tells the
 * rows apart. unbind nulls the activity's fields, detaches those listeners through the private
 * references and then drops the target.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.lib.base.view.CircleImageView;

/**
 * Binds the profile rows and routes the nickname, password, avatar and logout taps to
 * onViewClicked.
 */
public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Held apart from the activity's field so unbind can still detach the listener after it has
   * nulled itemNickName; the three fields below serve their rows the same way.
   */
  private View viewItemNickName;

  private View viewItemChangePwd;

  private View viewImgHeadIcon;

  private View viewItemLogout;

  @UiThread
  public PersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once when the layout lacks the id or the view has another
    // type, and the quoted text names the field in that error.
    target.tvMoreFlag = Utils.findRequiredViewAsType(source, R.id.tv_more_flag, "field 'tvMoreFlag'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.nicknameFlag = Utils.findRequiredViewAsType(source, R.id.nickname_flag, "field 'nicknameFlag'", TextView.class);
    // The view is looked up untyped first so that one instance can be cast into the field and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.item_nick_name, "field 'itemNickName' and method 'onViewClicked'");
    target.itemNickName = Utils.castView(view, R.id.item_nick_name, "field 'itemNickName'", RelativeLayout.class);
    viewItemNickName = view;
    // The debouncing listener ignores a repeat tap that arrives before the main thread has run the
    // re-enable posted by the first tap, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_pwd, "field 'itemChangePwd' and method 'onViewClicked'");
    target.itemChangePwd = Utils.castView(view, R.id.item_change_pwd, "field 'itemChangePwd'", TextView.class);
    viewItemChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head_icon, "field 'imgHeadIcon' and method 'onViewClicked'");
    target.imgHeadIcon = Utils.castView(view, R.id.img_head_icon, "field 'imgHeadIcon'", CircleImageView.class);
    viewImgHeadIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_logout, "field 'itemLogout' and method 'onViewClicked'");
    target.itemLogout = Utils.castView(view, R.id.item_logout, "field 'itemLogout'", TextView.class);
    viewItemLogout = view;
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
    // A second unbind throws here rather than failing on the already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoreFlag = null;
    target.tvNickname = null;
    target.nicknameFlag = null;
    target.itemNickName = null;
    target.itemChangePwd = null;
    target.imgHeadIcon = null;
    target.itemLogout = null;

    // Listeners are detached through the saved views because the activity's fields were nulled
    // just above.
    viewItemNickName.setOnClickListener(null);
    viewItemNickName = null;
    viewItemChangePwd.setOnClickListener(null);
    viewItemChangePwd = null;
    viewImgHeadIcon.setOnClickListener(null);
    viewImgHeadIcon = null;
    viewItemLogout.setOnClickListener(null);
    viewItemLogout = null;

    // Cleared last, so the binding no longer holds the activity and any later unbind fails at the
    // check above.
    this.target = null;
  }
}
