/*
 * An AppCompatTextView whose constructors all chain to the three-argument one, so centred gravity
 * is set however the view is made.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 图标在上、文字在下的按钮：图标由 android:drawableTop 给出，文字居中显示在图标下方
 */
public class TextImageView extends AppCompatTextView {

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        // Passing textViewStyle rather than 0 keeps the theme's default TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
