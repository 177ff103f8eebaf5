/*
 * dp2px returns 0 until init has stored the display density.
 */
package com.bradavan.lib.base.utils;

import android.content.Context;

public class DensityUtils {

    private static float density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds the result: 10 dp at a density of 2.75 gives 28.
        return (int) (dp * density + 0.5f);
    }
}
