/*
 * Draws one vertical line at x = 20 whose lower end is a pixel value set from outside. The
 * constructor reads the line colour, tick colour and tick count from the LinelView XML attributes.
 * onMeasure fixes the view size. Each setter stores its value and calls invalidate, so onDraw
 * repaints with the new state. onDraw reads only the line length, stroke width and line colour.
 */
package com.zalmenia.bwprint.view.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalmenia.bwprint.R;

public class LineVerticalView extends View {
    /**
     * Holds a y coordinate in pixels, not a fraction: the line runs from y = 0 down to this value.
     */
    private float mPercent;//写到哪了
    /**
     * Stroke width in pixels. It stays 0 until setwidth is called, and Paint draws a width of 0 as
     * a one-pixel hairline.
     */
    private int mywidth;//线宽
    private int mWidth;//控件宽度
    private int mHeight;//控件的高度

    private int mTikeCount;//刻度数
    private int mArcColor;//颜色
    private int mMinCircleColor;
    private float mTikeWidth;//刻度线宽度
    private int mMinCircleRadius;
    private int mRectHeight;//刻度线高度
    private int mRectWidth;//刻度线内距
    private int mTextSize;//文字
    private int mTextColor;//文字颜色
    private int mScendArcWidth;//内弧宽
    private String mText = "";//文字内容
    private Context mContext;

    public LineVerticalView(Context context) {
        this(context, null);
    }

    public LineVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // If an attribute is missing, the line falls back to the black literal below, the ticks to
        // the other colour literal, and the tick count to 12.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LinelView, defStyleAttr, 0);
        mArcColor = mTypedArray.getColor(R.styleable.LinelView_lineColor, Color.parseColor("#000000"));
        mMinCircleColor = mTypedArray.getColor(R.styleable.LinelView_lineTickColor, Color.parseColor("#C9DEEE"));
        mTikeCount = mTypedArray.getInt(R.styleable.LinelView_lineTickCount, 12);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);//获取宽和高的模式及大小
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an exact width is kept, and any other mode gives 22dp.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else {
            mWidth = LineVLinePxChange.dpToPx(22, mContext);
        }

        // Height follows its own rule: an exact size is kept. Any other mode, such as AT_MOST from
        // wrap_content or UNSPECIFIED, gets a fixed 200 px and ignores the parent's limit.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            //如果设置了大小
            mHeight = heightSpecSize;
        } else {
            mHeight = 200;
        }

        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // A new Paint is built from the current fields on each draw, so a setter's change shows on
        // the next frame without any other bookkeeping.
        Paint paint = new Paint();
        paint.setStrokeWidth(mywidth);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mArcColor);
        // Example: after setPercent(150) and setwidth(4), the line is 4 px wide and runs from (20,
        // 150) up to (20, 0). The x position stays at 20 px whatever width was measured.
        canvas.drawLine(20, mPercent, 20, 0, paint);

    }

    public float getPercent() {
        return mPercent;
    }

    /**
     * Sets the line's lower end in pixels and requests a redraw, so repeated calls with growing
     * values extend the line downward.
     */
    public void setPercent(float mPercent) {
        this.mPercent = mPercent;
        invalidate();
    }



    public float getlinewidth() {
        return mywidth;
    }


    public void setwidth(int mywidth) {
        this.mywidth = mywidth;
        invalidate();
    }




    /**
     * Returns the same stroke width as getlinewidth, widened to float.
     */
    public float getwidth() {
        return mywidth;
    }

    public void setText(String mText) {
        this.mText = mText;
        invalidate();
    }

    public void setArcColor(int mArcColor) {
        this.mArcColor = mArcColor;
        invalidate();
    }

    public void setPointerColor(int mMinCircleColor) {
        this.mMinCircleColor = mMinCircleColor;
        invalidate();
    }

    public void setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
        invalidate();
    }

    public void setArcWidth(int mScendArcWidth) {
        this.mScendArcWidth = mScendArcWidth;
        invalidate();
    }
}
