/*
 * Stand-in for MNProgressHUD's MStatusDialog (com.maning.mndialoglibrary, not served by any registry):
 * a small dialog showing an icon and a text, which dismisses itself after a short delay.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maning.mndialoglibrary.utils.MSizeUtils;

/**
 * Shows a dialog with no title, the icon above the message, on the calling thread, then dismisses
 * it from the main looper after SHOW_MILLIS (two seconds) if it is still showing.
 */
public class MStatusDialog {
    private static final long SHOW_MILLIS = 2000;
    private final Context context;

    public MStatusDialog(Context context) {
        this.context = context;
    }

    public void show(String message, Drawable icon) {
        int pad = MSizeUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setImageDrawable(icon);
        layout.addView(image);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
