/*
 * Page transformer that tilts pages during a swipe, scaling the angle with the page's offset from
 * the center.
 */
package com.zalmenia.bwprint.view.SwitchPictures;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class NoticePagerTransformer implements ViewPager.PageTransformer {


    private static final float ROX_MAX = 20f;
    private float mRox;

    @Override
    public void transformPage(View page, float position) {
        // 滑动时页面绕底部角旋转，最大 ROX_MAX 度；不可见的页面不旋转
        if (position < -1) {
            ViewCompat.setRotation(page, 0f);
        } else if (position < 0) {
            // Left page turns about its bottom-right corner; position -0.5 gives -10 degrees, and
            // exactly -1 gives -20.
            mRox = position * ROX_MAX;
            ViewCompat.setPivotX(page, page.getMeasuredWidth());
            ViewCompat.setPivotY(page, page.getMeasuredHeight());
            ViewCompat.setRotation(page, mRox);
        } else if (position < 1) {
            mRox = position * ROX_MAX;
            // Right page turns about its bottom-left corner; position 0.5 gives 10 degrees.
            ViewCompat.setPivotX(page, 0);
            ViewCompat.setPivotY(page, page.getMeasuredHeight());
            ViewCompat.setRotation(page, mRox);
        } else {
            ViewCompat.setRotation(page, 0f);
        }
    }


}
