/*
 * Draws a ruler of evenly spaced tick marks across the view's height or width, with numeric labels
 * on the full-interval ticks. The constructor reads all settings once from the Ruler XML
 * attributes, and afterwards only toValue can change, through setToValue, which triggers a redraw.
 * onDraw splits the length minus one pixel into toValue − fromValue steps with exact decimal
 * division, then walks the ticks and picks each tick's length from its index. The view has no
 * measuring logic of its own, so its size comes from the layout.
 */
package com.zalmenia.bwprint.view.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zalmenia.bwprint.R;

import java.math.BigDecimal;

public class Ruler extends View {

    private int fromValue;
    private int toValue;
    /**
     * Number of ticks from one labelled tick to the next. The default of 10 also serves as the
     * default toValue.
     */
    private int intervalsBetweenValues = 10;
    private final int valuesInterval;
    private final int valuesTextColor;
    private final int linesColor;
    private final int orientation;
    private final Paint paint;

    private static final int VERTICAL = 0;
    private static final int HORIZONTAL = 1;


    public Ruler(Context context) {
        this(context, null);
    }

    public Ruler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public Ruler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ruler);
        fromValue = typedArray.getInt(R.styleable.Ruler_fromValue, 0);
        intervalsBetweenValues = typedArray.getInt(R.styleable.Ruler_intervalsBetweenValues, intervalsBetweenValues);
        // This must run after intervalsBetweenValues is read, because a missing toValue defaults
        // to it.
        toValue = typedArray.getInt(R.styleable.Ruler_toValue, intervalsBetweenValues);
        valuesInterval = typedArray.getInt(R.styleable.Ruler_valuesInterval, 1);
        int valuesTextSize = typedArray.getDimensionPixelSize(R.styleable.Ruler_valuesTextSize, sp2px(16));
        valuesTextColor = typedArray.getColor(R.styleable.Ruler_valuesTextColor, 0xFF000000);
        linesColor = typedArray.getColor(R.styleable.Ruler_linesColor, 0xFF000000);
        // Only VERTICAL (0) selects the vertical branch.
        orientation = typedArray.getInt(R.styleable.Ruler_orientation, HORIZONTAL);
        typedArray.recycle();
        paint = new Paint();
        paint.setTextSize(valuesTextSize);
    }


    /**
     * Divides two decimal strings exactly and rounds half up to len places, e.g. div("200", "3",
     * 2) gives 66.67. A divisor of "0" makes BigDecimal.divide throw ArithmeticException.
     */
    public static double div(String d1, String d2, int len) {// 进行除法运算，保留len位小数
        if (len < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal bd1 = new BigDecimal(d1);
        BigDecimal bd2 = new BigDecimal(d2);
        return bd1.divide(bd2, len, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == VERTICAL) {
            // The height minus one is split so the last tick falls on the bottom pixel row.
            // Example: height 101 with a range of 0 to 10 gives a 10 px step and ticks at y = 0,
            // 10, ..., 100. Equal toValue and fromValue make the divisor zero here.
            double scaleSize = div(String.valueOf(getHeight() - 1), String.valueOf(toValue - fromValue), 10);
            // Vertical ticks start at the right edge and extend left.
            float startX = getWidth();
            float startY = 0;
            // Draws toValue − fromValue + 1 ticks, so both ends of the range get a tick.
            for (int i = 0; i < toValue - fromValue + 1; i++) {
                // Ticks at every full interval reach mid-width with a label, ticks at half
                // intervals reach 60% of the width, and all others reach 80%. With an interval of
                // 1 every tick is a full interval.
                if (i % Math.max(intervalsBetweenValues / 2, 1) == 0) {
                    if (i % intervalsBetweenValues == 0) {
                        canvas.drawLine(startX, startY, getWidth() / 2f, startY, paint);
                        // The label counts full intervals from the first tick and multiplies by
                        // valuesInterval: with intervals of 10 and valuesInterval 5, tick 20 shows
                        // "10".
                        String value = Integer.toString(i / intervalsBetweenValues * valuesInterval);
                        // The colour switches to the text colour only for the label and back to
                        // linesColor right after, so the following tick lines use linesColor.
                        paint.setColor(valuesTextColor);
                        // Subtracting the text width right-aligns the label so it ends at
                        // mid-width, with its baseline on the tick's y.
                        canvas.drawText(value, getWidth() / 2f - paint.measureText(value), startY, paint);
                        paint.setColor(linesColor);
                    } else {
                        canvas.drawLine(startX, startY, getWidth() * 0.6f, startY, paint);
                    }
                } else {
                    canvas.drawLine(startX, startY, getWidth() * 0.8f, startY, paint);
                }
                // Positions build up by adding the double step on each tick and are stored as
                // float.
                startY = (float) (startY + scaleSize);
            }
        } else {
            // The same split applies along the width: width 201 over 10 steps gives ticks at x =
            // 0, 20, ..., 200.
            double scaleSize = div(String.valueOf(getWidth() - 1), String.valueOf(toValue - fromValue), 10);
            float startX = 0;
            // Horizontal ticks rise from the bottom edge.
            float startY = getHeight();
            for (int i = 0; i < toValue - fromValue + 1; i++) {
                if (i % Math.max(intervalsBetweenValues / 2, 1) == 0) {
                    if (i % intervalsBetweenValues == 0) {
                        canvas.drawLine(startX, startY, startX, getHeight() / 2f, paint);
                        String value = Integer.toString(i / intervalsBetweenValues * valuesInterval);
                        paint.setColor(valuesTextColor);
                        // The label ends at the tick's x, with its baseline at mid-height.
                        canvas.drawText(value, startX - paint.measureText(value), getHeight() / 2f, paint);
                        paint.setColor(linesColor);
                    } else {
                        canvas.drawLine(startX, startY, startX, getHeight() * 0.6f, paint);
                    }
                } else {
                    canvas.drawLine(startX, startY, startX, getHeight() * 0.8f, paint);
                }
                startX = (float) (startX + scaleSize);
            }
        }
    }

    /**
     * Converts sp to pixels with the display's scaling and truncates to int; the constructor uses
     * it for the 16 sp default text size.
     */
    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }


    /**
     * Changes only the upper end; fromValue and the other settings stay, and the next draw
     * recomputes the step and the tick count.
     */
    public void setToValue(int toValue) {
        this.toValue = toValue;
        invalidate();
    }
}
