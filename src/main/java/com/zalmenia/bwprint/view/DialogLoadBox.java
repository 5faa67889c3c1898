/*
 * A loading dialog with an animated image and an optional message. ButterKnife fills its two views
 * from the dialog_progress layout.
 */
package com.zalmenia.bwprint.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalmenia.bwprint.R;

public class DialogLoadBox extends Dialog {

    private Context context;
    ImageView ivLoading;
    TextView tvLoadingmsg;

    public DialogLoadBox(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Binding must follow setContentView so iv_loading and tv_loadingmsg can be found.
        ButterKnife.bind(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, and expects the image background to be an
        // AnimationDrawable; otherwise the cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) this.ivLoading.getBackground();
        animationDrawable.start();
    }

    public void setMessage(String msg) {
        // Calls made before binding, while the view is still null, are ignored, and so are null or
        // empty messages.
        if (tvLoadingmsg != null && msg != null && !msg.equals("")) {
            tvLoadingmsg.setText(msg);
        }
    }
}
