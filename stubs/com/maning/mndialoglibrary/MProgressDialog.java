/*
 * Stand-in for MNProgressHUD's MProgressDialog (com.maning.mndialoglibrary, not served by any registry):
 * one app-wide progress dialog (a spinner and the message), shown and dismissed on the main looper.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.maning.mndialoglibrary.utils.MSizeUtils;

/**
 * Keeps at most one progress dialog in a static field. showProgress and dismissProgress run on the
 * main looper, directly when already on it and otherwise posted to it, while isShowing reads the
 * field at once from any thread.
 */
public class MProgressDialog {
    private static Dialog dialog;

    /** Shows the progress dialog with the message, replacing one already showing. */
    public static void showProgress(final Context context, final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
                int pad = MSizeUtils.dp2px(context, 16);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(pad, pad, pad, pad);
                layout.addView(new ProgressBar(context));
                TextView text = new TextView(context);
                text.setText(message);
                text.setPadding(0, pad / 2, 0, 0);
                layout.addView(text);
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(layout);
                dialog.show();
            }
        });
    }

    public static void dismissProgress() {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public static boolean isShowing() {
        Dialog d = dialog;
        return d != null && d.isShowing();
    }

    private static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
