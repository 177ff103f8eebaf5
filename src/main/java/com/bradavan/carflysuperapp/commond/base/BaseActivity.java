/*
 * Base screen for activities. onCreate makes the status bar translucent, sets the layout from
 * getLayoutId and binds views with ButterKnife. It then pads the tool bar and tints the status and
 * navigation bars. initData is called last, so subclasses can use bound views there. The tool bar
 * helpers look up fixed view ids and do nothing when the layout lacks them, and the activity
 * handles clicks on the back view itself. One progress dialog is kept at a time, and it is closed,
 * along with the view bindings, in onDestroy.
 */
package com.bradavan.carflysuperapp.commond.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the dialog from the latest showProgress call and stays null until the first call.
     */
    protected MaterialDialog progressDialog;

    public void setRightText(@StringRes int strId) {
        setRightText(getString(strId));
    }

    public void setRightText(String text) {
        // The right-hand tool bar view is a TextView, so it can show text here or an icon through
        // setRightIcon.
        TextView rightText = (TextView) findViewById(R.id.toolBar_right);
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    public void setToolBarTitle(String titleStr, boolean isBack) {
        TextView title = (TextView) findViewById(R.id.toolBar_title);
        if (title != null) {
            title.setText(titleStr);
        }
        // With isBack false no listener is attached, so the back view does not react to taps from
        // this class.
        if (isBack) {
            View titleBack = findViewById(R.id.toolBar_title_back);
            if (titleBack != null) {
                titleBack.setOnClickListener(this);
            }
        }
    }

    public void setRightIcon(int imgId) {
        TextView rightImg = (TextView) findViewById(R.id.toolBar_right);
        if (rightImg != null) {
            // The drawable goes on the right side only. The zeros leave the other sides empty, and
            // an imgId of 0 clears the icon.
            rightImg.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgId, 0);
        }
    }

    public void setTitleWithBack(String titleStr) {
        setToolBarTitle(titleStr, true);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call closes a dialog still showing and builds a new one. Touching outside does not
     * cancel it.
     */
    public void showProgress(int messageRes) {
        dismissProgress();
        progressDialog = new MaterialDialog.Builder(this)
                .content(messageRes)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .progressIndeterminateStyle(false)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here. A subclass that overrides onClick for its own views
        // must call through to keep back navigation.
        switch (v.getId()) {
            case R.id.toolBar_title_back:
                ActivityNavigator.back(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(int strId) {
        // The standard setTitle call is routed into the custom tool bar, and it always turns on
        // the back button.
        setToolBarTitle(getString(strId), true);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Set in onCreate and released in onDestroy. It is package-private, so only classes in this
     * package can reach it.
     */
    Unbinder unbinder;

    private void tintNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The navigation bar color can only be set from Lollipop on, so older versions keep
            // their default.
            getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
        }
    }

    private void setupToolBar() {
        View toolBar = findViewById(R.id.toolBar);
        if (toolBar != null) {
            StatusBarUtil.setToolBarPadding(this, toolBar);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(getLayoutId());
        // Binding has to follow setContentView because ButterKnife finds the views in the layout
        // just set.
        unbinder = ButterKnife.bind(this);
        setupToolBar();
        StatusBarUtil.setStatusBarTint(this);
        tintNavigationBar();
        initData();
    }

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the window of the finished activity.
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
