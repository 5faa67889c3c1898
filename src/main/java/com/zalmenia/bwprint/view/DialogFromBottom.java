/*
 * A bottom-sheet dialog that slides its content up while fading in on show, and slides it down
 * while fading out before it really dismisses. The content view is recorded by the setContentView
 * overrides so both animations have a target. show starts animateUp after the window appears.
 * dismiss defers the real close to the end of animateDown and uses mIsAnimating to drop repeat
 * calls during the slide.
 */
package com.zalmenia.bwprint.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalmenia.bwprint.R;
import com.maning.mndialoglibrary.utils.MSizeUtils;

public class DialogFromBottom extends Dialog {

    private final Context mContext;
    private static final int ANIMATION_DURATION = 200;
    /**
     * True only while the dismiss animation runs; the show animation never sets it.
     */
    private boolean mIsAnimating = false;
    /**
     * View of the dialog which moved up/down
     */
    private View mContentView;

    public DialogFromBottom(Context context) {
        super(context, R.style.AppTheme_BottomSheet);
        this.mContext = context;
    }

    @Override
    public void show() {
        // super.show runs first so the window and content exist before the animation starts.
        super.show();
        animateUp();
    }

    private void animateUp() {
        if (mContentView == null) return;
        // Y goes from one full own height below to the resting place, so the view rises from just
        // below its bottom edge.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setInterpolator(new DecelerateInterpolator());

        animationSet.setDuration(ANIMATION_DURATION);

        // setFillAfter keeps the end state, so the view does not snap back when the animation
        // ends.
        animationSet.setFillAfter(true);

        mContentView.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        // A second dismiss during the slide-down is dropped, so the real dismiss runs once per
        // animation.
        if (mIsAnimating) return;
        animateDown();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Clearing the decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The window is 300dp tall, anchored bottom center, and as wide as the shorter screen
        // side, so a 1080x1920 screen gives 1080 px in either orientation.
        layoutParams.height = MSizeUtils.dp2px(mContext, 300);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = Math.min(MSizeUtils.getScreenWidth(getContext()), MSizeUtils.getScreenHeight(getContext()));
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    /**
     * All three overrides record the view for animateUp and animateDown. A layout id is inflated
     * with no parent, so the root's layout params from the XML are not applied.
     */
    public void setContentView(int layoutResID) {
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }

    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(mContentView);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.setContentView(mContentView, params);
    }

    private void animateDown() {
        if (mContentView == null) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setInterpolator(new DecelerateInterpolator());

        animationSet.setDuration(ANIMATION_DURATION);

        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Set at the start of the slide-down so dismiss ignores further calls until the
                // end.
                DialogFromBottom.this.mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real dismiss is posted to the view's queue rather than called inside the
                // animation callback, and any exception it throws is swallowed.
                mContentView.post(() -> {
                    try {
                        // DialogFromBottom.super.dismiss skips the override, which would otherwise
                        // start another animation.
                        DialogFromBottom.super.dismiss();
                    } catch (Exception ignored) {
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mContentView.startAnimation(animationSet);
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }
}
