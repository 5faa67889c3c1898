/*
 * Multiplies dp by the display density and rounds to the nearest pixel; for example, 10 dp at
 * density 1.5 gives 15.
 */
package com.zalmenia.bwprint.view.ViewUtils;

import android.content.Context;

/**
 * dp 转 px
 */
public class LineVLinePxChange {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
