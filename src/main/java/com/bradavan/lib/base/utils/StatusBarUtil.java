/*
 * Lets a screen's content extend under a transparent status bar: setTranslucent lays the window
 * out beneath the bar, setStatusBarTint clears the bar's color, and setToolBarPadding moves a
 * toolbar down by the bar's height.
 */
package com.bradavan.lib.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Draws the screens under a transparent status bar, and moves toolbars below it.
 */
public class StatusBarUtil {

    public static void setTranslucent(Activity activity) {
        // setStatusBarColor only takes effect while this flag is set, so setStatusBarTint depends
        // on this call.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarTint(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setToolBarPadding(Context context, View toolBar) {
        int height = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        // Adds to the current top padding, so every call lowers the toolbar again; without the
        // dimen, height stays 0 and nothing moves.
        toolBar.setPadding(toolBar.getPaddingLeft(), toolBar.getPaddingTop() + height,
                toolBar.getPaddingRight(), toolBar.getPaddingBottom());
    }
}
