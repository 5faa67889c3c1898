/*
 * Stand-in for MNProgressHUD's MToast (com.maning.mndialoglibrary, not served by any registry): shows the
 * text as an android.widget.Toast, placed as the optional MToastConfig says. Callers call it from worker
 * threads too, so the toast is shown on the main looper.
 */
package com.maning.mndialoglibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.maning.mndialoglibrary.config.MToastConfig;

public class MToast {

    public static void makeTextShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, null);
    }

    public static void makeTextShort(Context context, CharSequence text, MToastConfig config) {
        show(context, text, Toast.LENGTH_SHORT, config);
    }

    public static void makeTextLong(Context context, CharSequence text, MToastConfig config) {
        show(context, text, Toast.LENGTH_LONG, config);
    }

    private static void show(final Context context, final CharSequence text, final int duration, final MToastConfig config) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, duration);
                if (config != null && config.gravity == MToastConfig.MToastGravity.CENTRE) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
