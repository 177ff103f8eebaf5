/*
 * Sets up MineFragment's views from the fragment's root view and releases them in unbind, which
 * must run once, after construction. Three header views are display-only. Seven others get a saved
 * private reference and a debouncing listener, and all seven forward to the same onViewClicked,
 * which receives the tapped view and must tell the rows apart from it. The version row is bound
 * without a listener. unbind nulls all eleven fragment fields, detaches the seven listeners
 * through the saved references and then drops the target, so the binding and the fragment stop
 * holding each other's views.
 */
package com.bradavan.carflysuperapp.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

/**
 * Binds the Mine tab's views from the fragment's root view and routes the message flag, the
 * user header and the items to onViewClicked.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already released.
   */
  protected T target;

  /**
   * These private references outlive the fragment's fields during unbind, which needs them to
   * remove the listeners after those fields are nulled.
   */
  private View viewImgMessageFlag;

  private View viewRlUserInfo;

  private View viewItemUserEcho;

  private View viewItemCustomBg;

  private View viewItemDocumentHelp;

  private View viewItemFeedback;

  private View viewItemAboutUs;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Display-only views: findRequiredViewAsType fails at once if the id is missing or the view
    // has another type, and the quoted text names the field in that error.
    target.imgHeadIcon = Utils.findRequiredViewAsType(source, R.id.img_head_icon, "field 'imgHeadIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvUserAccount'", TextView.class);
    // Looked up untyped so that one instance can be cast into the field and also keep the
    // listener.
    view = Utils.findRequiredView(source, R.id.img_message_flag, "field 'imgMessageFlag' and method 'onViewClicked'");
    target.imgMessageFlag = Utils.castView(view, R.id.img_message_flag, "field 'imgMessageFlag'", ImageView.class);
    viewImgMessageFlag = view;
    // The debouncing listener ignores a repeat tap that arrives before the main thread has run the
    // re-enable posted by the first tap, so one quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The header row must be a RelativeLayout in the layout, or castView fails here with the
    // quoted field name.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onViewClicked'");
    target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    viewRlUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each item row below repeats the same lookup, cast, save and listener steps; changing one
    // row's type in the layout means changing the class passed to castView.
    view = Utils.findRequiredView(source, R.id.item_user_echo, "field 'itemUserEcho' and method 'onViewClicked'");
    target.itemUserEcho = Utils.castView(view, R.id.item_user_echo, "field 'itemUserEcho'", TextView.class);
    viewItemUserEcho = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_custom_bg, "field 'itemCustomBg' and method 'onViewClicked'");
    target.itemCustomBg = Utils.castView(view, R.id.item_custom_bg, "field 'itemCustomBg'", TextView.class);
    viewItemCustomBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_document_help, "field 'itemDocumentHelp' and method 'onViewClicked'");
    target.itemDocumentHelp = Utils.castView(view, R.id.item_document_help, "field 'itemDocumentHelp'", TextView.class);
    viewItemDocumentHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "field 'itemFeedback' and method 'onViewClicked'");
    target.itemFeedback = Utils.castView(view, R.id.item_feedback, "field 'itemFeedback'", TextView.class);
    viewItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about_us, "field 'itemAboutUs' and method 'onViewClicked'");
    target.itemAboutUs = Utils.castView(view, R.id.item_about_us, "field 'itemAboutUs'", TextView.class);
    viewItemAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last and without a listener, so a tap on the version row is never forwarded to
    // onViewClicked.
    target.itemVersion = Utils.findRequiredViewAsType(source, R.id.item_version, "field 'itemVersion'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than failing on the already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The display-only fields are nulled too, so the fragment keeps no views from this binding
    // after unbind.
    target.imgHeadIcon = null;
    target.tvUserName = null;
    target.tvUserAccount = null;
    target.imgMessageFlag = null;
    target.rlUserInfo = null;
    target.itemUserEcho = null;
    target.itemCustomBg = null;
    target.itemDocumentHelp = null;
    target.itemFeedback = null;
    target.itemAboutUs = null;
    target.itemVersion = null;

    // Listeners are removed through the saved views, because the fragment's own fields are already
    // null at this point.
    viewImgMessageFlag.setOnClickListener(null);
    viewImgMessageFlag = null;
    viewRlUserInfo.setOnClickListener(null);
    viewRlUserInfo = null;
    viewItemUserEcho.setOnClickListener(null);
    viewItemUserEcho = null;
    viewItemCustomBg.setOnClickListener(null);
    viewItemCustomBg = null;
    viewItemDocumentHelp.setOnClickListener(null);
    viewItemDocumentHelp = null;
    viewItemFeedback.setOnClickListener(null);
    viewItemFeedback = null;
    viewItemAboutUs.setOnClickListener(null);
    viewItemAboutUs = null;

    // Cleared last, so a later unbind fails at the check above and the binding no longer holds the
    // fragment.
    this.target = null;
  }
}
