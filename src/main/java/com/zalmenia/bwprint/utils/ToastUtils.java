/*
 * Shows messages through one shared Toast, so a new message replaces the visible one instead of
 * queueing. Every overload resolves its text and calls the synchronized three-argument version,
 * which hides the toast two seconds after the latest call.
 */
package com.zalmenia.bwprint.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 类说明：提供气泡类
 */

public class ToastUtils {
    private static Handler mHandler = new Handler();
    private static Toast mToast;

    private static Runnable runnable = new Runnable() {

        public void run() {
            if(mToast != null){
                mToast.cancel();
            }

        }
    };

    public synchronized static void showToast(Context context, String text, int time){
        // Removing the pending cancel first means only the last call's timer counts: calls at 0 ms
        // and 1500 ms hide the toast at 3500 ms.
        mHandler.removeCallbacks(runnable);
        if (mToast == null) {
            // The Toast is built once from the first caller's context and duration. Later calls
            // only change its text, so their time argument has no effect.
            mToast = Toast.makeText(context, text, time);
            mToast.show();
        }else{
            mToast.setText(text);
            mToast.show();
        }
        mHandler.postDelayed(runnable, 2000);
    }

    public static void showToast(Context context, String text){
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }

}
