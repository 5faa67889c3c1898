/*
 * Draws one horizontal line along y = 20 from x = 0 to a pixel position set from outside. The
 * constructor reads the line colour, tick colour and tick count from the LinelView attributes.
 * onMeasure settles the size. Each setter stores its value and calls invalidate so onDraw
 * repaints, and onDraw uses only the length, stroke width and colour.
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

public class LineView extends View {
    /**
     * Pixel x coordinate where the line ends; the line always starts at x = 0.
     */
    private float mPercent;//写到哪了
    /**
     * Stroke width in pixels. It is 0, which Paint draws as a one-pixel hairline, until setwidth
     * is called.
     */
    private int mywidth;
    private int mWidth;
    private int mHeight;
    private int mTikeCount;
    private int mArcColor;
    private int mMinCircleColor;
    private float mTikeWidth;
    private int mMinCircleRadius;
    private int mRectHeight;
    private int mRectWidth;
    private int mTextSize;
    private int mTextColor;
    private int mScendArcWidth;
    private String mText = "";
    private Context mContext;

    public LineView(Context context) {

        this(context, null);

    }


    public LineView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        mContext = context;

//获取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LinelView, defStyleAttr, 0);

        // If an attribute is absent, the line falls back to black and the tick count to 12.
        mArcColor = mTypedArray.getColor(R.styleable.LinelView_lineColor, Color.parseColor("#000000"));
        mMinCircleColor = mTypedArray.getColor(R.styleable.LinelView_lineTickColor, Color.parseColor("#C9DEEE"));
        mTikeCount = mTypedArray.getInt(R.styleable.LinelView_lineTickCount, 12);
    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

//重写onMesure方法，并设置宽高

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);//获取宽和高的模式及大小

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is the thin axis here: an exact height is kept, and otherwise the view takes 22
        // dp, converted to pixels through LineVLinePxChange.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            mHeight = LineVLinePxChange.dpToPx(22, mContext);
        }


        // Without an exact width the view asks for a fixed 200 px, even under wrap_content or a
        // smaller parent limit.
        if (widthSpecMode == MeasureSpec.EXACTLY) {

            //如果设置了大小
            mWidth = widthSpecSize;

        } else {

            mWidth = 200;

        }


        setMeasuredDimension(mWidth, mHeight);

    }


    @Override

    protected void onDraw(Canvas canvas) {


        Paint paint = new Paint();

        paint.setStrokeWidth(mywidth);
        paint.setAntiAlias(true);//抗锯齿

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(mArcColor);

        // Example: setPercent(120) with setwidth(3) draws a 3 px line from (120, 20) to (0, 20),
        // so the line grows rightward from the left edge as the value rises.
        canvas.drawLine(mPercent, 20, 0, 20, paint);

    }


// 定义getter和setter方法


    public float getPercent() {

        return mPercent;

    }

    /**
     * Stores the end x in pixels and requests a redraw; nothing here limits the value to the
     * measured width.
     */
    public void setPercent(float mPercent) {

        this.mPercent = mPercent;

        invalidate();

    }


    public void setwidth(int mywidth) {

        this.mywidth = mywidth;

        invalidate();

    }


    /**
     * Returns the stroke width set by setwidth, widened to float.
     */
    public float getlinewidth() {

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
