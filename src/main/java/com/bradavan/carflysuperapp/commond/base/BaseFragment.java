/*
 * Base fragment that inflates its layout once and keeps the root view, so later onCreateView calls
 * return the same view instead of inflating again. On the first inflation it records the host
 * activity, binds views with ButterKnife, pads the tool bar and calls initViews. onPreCreate runs
 * before every onCreateView. The fragment also offers a progress dialog, and it releases the
 * dialog and the bindings in onDestroy.
 */
package com.bradavan.carflysuperapp.commond.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.lib.base.utils.StatusBarUtil;

public abstract class BaseFragment extends Fragment {

  protected Activity activity;
  protected View rootView;

  Unbinder unbinder;

  private boolean firstLoad = true;

  private int enterAnim = R.anim.ui_enter_right_to_left;
  private int exitAnim = R.anim.ui_exit_right_to_left;
  private int popEnterAnim = R.anim.ui_enter_left_to_right;
  private int popExitAnim = R.anim.ui_exit_left_to_right;

  private void initToolBar(View view) {
    View toolBar = view.findViewById(R.id.toolBar);
    if (toolBar != null) {
      StatusBarUtil.setToolBarPadding(getContext(), toolBar);
    }
  }

  /**
   * Empty by default. It is called at the start of every onCreateView, even when the cached root
   * view is returned.
   */
  protected void onPreCreate() {

  }

  private MaterialDialog progressDialog;

  /**
   * Unlike the activity version, this dialog can be cancelled by touching outside. A dialog still
   * showing is closed first.
   */
  public void showProgress(int messageRes) {
    dismissProgress();
    progressDialog = new MaterialDialog.Builder(getActivity())
        .content(messageRes)
        .progress(true, 0)
        .progressIndeterminateStyle(false)
        .show();
  }

  protected abstract void initViews(View rootView);

  protected abstract int getLayoutId();

  public void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    onPreCreate();
    // A retained rootView skips inflation, binding and initViews, so these run only once for each
    // fragment instance.
    if (rootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      rootView = inflater.inflate(getLayoutId(), container, false);
      activity = getActivity();
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
      unbinder = ButterKnife.bind(this, rootView);
      initToolBar(rootView);
      initViews(rootView);
    }
    return rootView;
  }

  /**
   * Closes the progress dialog and unbinds in onDestroy rather than onDestroyView, because the root
   * view is retained between view recreations.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    dismissProgress();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
