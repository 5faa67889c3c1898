/*
 * Stand-in for MNProgressHUD's MSizeUtils (com.maning.mndialoglibrary.utils, not served by any registry):
 * dp to pixels and the screen size, from the context's display metrics.
 */
package com.maning.mndialoglibrary.utils;

import android.content.Context;

public class MSizeUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
