/*
 * Draws a ruler of tick lines and number labels, laid out horizontally or vertically, using XML
 * attributes and setters for its settings. The constructor reads the attributes and builds one
 * TextPaint that draws both labels and lines. onMeasure records the view size, falling back to
 * defaults when the size is not exact. onSizeChanged turns the three height ratios into pixel tick
 * lengths across the ruler. onDraw picks a routine that works out the tick spacing, stores it in
 * mCurrentSpace and later tells the listener when it changed; setters only store values, so
 * changes show at the next draw.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalmenia.bwprint.R;

/**
 * 自定义标尺控件
 */
public class RulerView extends View {
    private static final String TAG = "BW_RulerView";

    // 标尺方向：1 水平，2 竖直
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;

    /**
     * Read from the direction attribute; only VERTICAL is tested for, so any other value draws a
     * horizontal ruler.
     */
    private int mDirection = HORIZONTAL;

    public int mScaleValueColor;          // 刻度值颜色
    public float mScaleValueSize;         // 刻度值文字大小
    /**
     * Pixel length over which the range mMinValue..mMaxValue is spread; defaults to 200 px.
     */
    public int mLength;                   //总长度
    public int mMaxValue;                 // 最大值
    /**
     * Each ratio is multiplied by the cross-axis extent in onSizeChanged to get a tick length.
     */
    public float mMaxScaleHeightRatio;    // 最大刻度值占自身高度比例
    public float mMidScaleHeightRatio;    // 中刻度值占自身高度比例
    public float mMinScaleHeightRatio;    // 最小刻度值占自身高度比例
    public int mMinValue;                 //最小值

    /**
     * Pixel tick lengths, zero until the view first gets a non-zero size.
     */
    private int mMaxScaleHeight;           // 最大刻度值高度
    private int mMidScaleHeight;           // 中刻度值高度
    private int mMinScaleHeight;           // 最小刻度值高度


    private TextPaint mScaleValuePaint;
    private int mSelfHeight;
    private int mSelfWidth;

    /**
     * 刻度之间的间距（相对于移动物品来说）
     */
    private float mMixSpace = 0;
    /**
     * Spacing used by the last draw; starting at 0 means the first draw with non-zero spacing
     * notifies the listener.
     */
    private float mCurrentSpace = 0;

    /**
     * Receives the tick spacing in pixels, posted shortly after a draw that changed it.
     */
    public interface OnSpaceChangeListener {
        void onSpaceChange(float space);
    }

    private OnSpaceChangeListener mOnSpaceChangeListener;

    public void setOnSpaceChangeListener(OnSpaceChangeListener onSpaceChangeListener) {
        mOnSpaceChangeListener = onSpaceChangeListener;
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLength(int length) {
        mLength = length;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    //最小刻度距离
    public void setMixSpace(float Space) {
        // A positive value replaces the spacing derived from the value range; zero or negative
        // keeps the derived spacing.
        mMixSpace = Space;
    }

    //目前刻度距离
    public float getCurrnetSpace() {
        return mCurrentSpace;
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        mDirection = a.getInteger(R.styleable.RulerView_direction, HORIZONTAL);
        mScaleValueColor = a.getColor(R.styleable.RulerView_scaleValueColor, Color.BLACK);
        // The fallback 12 is used as a raw pixel size.
        mScaleValueSize = a.getDimensionPixelSize(R.styleable.RulerView_scaleValueSize, 12);
        mLength = a.getDimensionPixelSize(R.styleable.RulerView_length, 200);
        mMaxValue = a.getInteger(R.styleable.RulerView_maxValue, 100);
        mMinValue = a.getInteger(R.styleable.RulerView_minValue, 0);

        mMaxScaleHeightRatio = a.getFloat(R.styleable.RulerView_maxScaleHeightRatio, 0.55f);
        mMidScaleHeightRatio = a.getFloat(R.styleable.RulerView_midScaleHeightRatio, 0.35f);
        mMinScaleHeightRatio = a.getFloat(R.styleable.RulerView_minScaleHeightRatio, 0.25f);
        a.recycle();

        //  创建Paint，并应用属性值
        mScaleValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        mScaleValuePaint.setColor(mScaleValueColor);
        mScaleValuePaint.setTextSize(mScaleValueSize);
        mScaleValuePaint.setTextAlign(Paint.Align.CENTER);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获得宽度和高度的测量模式和测量大小
        mSelfWidth = measureWidthSize(widthMeasureSpec);
        mSelfHeight = measureHeightSize(heightMeasureSpec);

        //设置测量后的宽高值
        setMeasuredDimension(mSelfWidth, mSelfHeight);
    }

    private int measureHeightSize(int measureSpec) {
        int measureHeight;  //测量后的高度

        //获取测量模式和大小
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        //EXACTLY表示确定的大小，即精确数值或者match_parent
        if (mode != MeasureSpec.EXACTLY) {
            //高度 = 上下padding + 两倍刻度值文字大小
            //TODO 刻度值padding和刻度线高度应由自身属性指定
            measureHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mScaleValuePaint.getTextSize());

            //确定测量模式
            if (mode == MeasureSpec.AT_MOST) {
                //wrap_content时，不超过父布局给出的大小
                measureHeight = Math.min(measureHeight, size); //测出来的高度要和父布局的比较，取最小
            }
        } else {
            //当为精确值时，则直接将精确大小赋值给测量高度
            measureHeight = size;
        }
        return measureHeight;
    }

    private int measureWidthSize(int measureSpec) {
        int measureWidth;//测量后的宽度

        //获取测量模式和大小
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        //EXACTLY表示确定的大小，即精确数值或者match_parent
        if (mode != MeasureSpec.EXACTLY) {

            //TODO 默认画布宽度应由自身属性指定
            //该常量值可设固定dp值 * density
            int preferWidth = 400;

            if (mode == MeasureSpec.AT_MOST) {
                //wrap_content时，不超过父布局给出的大小
                preferWidth = Math.min(preferWidth, size); //测出来的宽度要和父布局的比较，取最小，和高度同理
            }
            measureWidth = preferWidth;

        } else {
            measureWidth = size;
        }
        return measureWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size returns early and keeps the previous tick lengths.
        if (w == 0 || h == 0) {
            return;
        }
        //根据滑动的方向，确定刻度高度应以什么为标准计算
        if (mDirection == VERTICAL) {
            int rulerHeight = w - getPaddingLeft() - getPaddingRight();
            mMaxScaleHeight = (int) (rulerHeight * mMaxScaleHeightRatio);
            mMidScaleHeight = (int) (rulerHeight * mMidScaleHeightRatio);
            mMinScaleHeight = (int) (rulerHeight * mMinScaleHeightRatio);
        } else {
            int rulerHeight = h - getPaddingTop() - getPaddingBottom();
            mMaxScaleHeight = (int) (rulerHeight * mMaxScaleHeightRatio);
            mMidScaleHeight = (int) (rulerHeight * mMidScaleHeightRatio);
            mMinScaleHeight = (int) (rulerHeight * mMinScaleHeightRatio);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //绘制刻度线和相应数字
        if (mDirection == VERTICAL) {
            // The vertical ruler uses the width recorded in onMeasure.
            drawVerticalRuler(canvas, mSelfWidth, height);
        } else {
            drawHorizontalRuler(canvas, width, height);
        }
    }

    /**
     * 绘制水平标尺
     */
    private void drawHorizontalRuler(Canvas canvas, int width, int height) {
        // 将要总共要绘制的刻度数
        int length = mMaxValue - mMinValue;
        // Example: mLength 200, max 100, min 0 gives 100 ticks 2 px apart; if max equals min,
        // length is 0 and the loop draws nothing.
        float space = mLength / (float) length;
        // Example: mMixSpace 5 with mLength 200 gives 40 ticks 5 px apart, regardless of the value
        // range.
        if (mMixSpace > 0) {
            length = (int) (mLength / mMixSpace);
            space = mMixSpace;
        }
        // The callback only fires when the spacing changed; it runs 150 ms later and reads
        // mCurrentSpace then, which by that time holds the value assigned below.
        if (mOnSpaceChangeListener != null && mCurrentSpace != space) {
            Log.i(TAG, "mCurrentSpace=" + mCurrentSpace + ",space=" + space);
            //回调刻度距离
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnSpaceChangeListener.onSpaceChange(mCurrentSpace);
                }
            }, 150);
        }
        mCurrentSpace = space;

        // The loop starts at 1, so no tick is drawn at the leading edge; tick i stands for value
        // mMinValue + i.
        for (int i = 1; i <= length; i++) {
            float startX = i * mCurrentSpace;
            // Ticks past the view edge are skipped rather than drawn off-screen.
            if (startX > width) {
                continue;
            }
            //每隔10个刻度划最长刻度线，并绘制数字
            if ((mMinValue + i) % 10 == 0) {
                //绘制刻度值
                String text = String.valueOf(mMinValue + i);
                // The paint centres the text on x, so the value sits over its tick.
                canvas.drawText(text, startX, height - mMaxScaleHeight - 2, mScaleValuePaint);
                //绘制刻度线
                canvas.drawLine(startX, height - mMaxScaleHeight, startX, height, mScaleValuePaint);
            }
            //每隔5个刻度划次长刻度线
            else if ((mMinValue + i) % 5 == 0) {
                //绘制刻度线
                canvas.drawLine(startX, height - mMidScaleHeight, startX, height, mScaleValuePaint);
            }
            //正常刻度线
            else {
                //绘制刻度线
                canvas.drawLine(startX, height - mMinScaleHeight, startX, height, mScaleValuePaint);
            }
        }
    }

    /**
     * 绘制竖直标尺
     *
     * @param width  width方向为刻度线的方向而非滑动的方向
     * @param height height方向为滑动方向
     */
    private void drawVerticalRuler(Canvas canvas, int width, int height) {
        // 绘制刻度线
        // 将要总共要绘制的刻度数
        int length = mMaxValue - mMinValue;
        float space = mLength / (float) length;
        if (mMixSpace > 0) {
            length = (int) (mLength / mMixSpace);
            space = mMixSpace;
        }
        // Same change check as the horizontal ruler, but posted after 200 ms.
        if (mOnSpaceChangeListener != null && mCurrentSpace != space) {
            //回调刻度距离
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnSpaceChangeListener.onSpaceChange(mCurrentSpace);
                }
            }, 200);
        }
        mCurrentSpace = space;

        for (int i = 1; i <= length; i++) {
            // Ticks step down from the top edge, one spacing per value.
            float startY = i * mCurrentSpace;
            if (startY > height) {
                continue;
            }
            //每隔10个刻度划最长刻度线，并绘制数字
            if ((mMinValue + i) % 10 == 0) {
                //绘制刻度值
                String text = String.valueOf(mMinValue + i);
                // The text is centred on x, so it ends 2 px past the start of the long tick.
                canvas.drawText(text, width - mMaxScaleHeight - mScaleValuePaint.measureText(text) / 2 + 2,
                        i * mCurrentSpace, mScaleValuePaint);
                //绘制刻度线
                canvas.drawLine(width - mMaxScaleHeight, i * mCurrentSpace, width, i * mCurrentSpace, mScaleValuePaint);
            }
            //每隔5个刻度划次长刻度线
            else if ((mMinValue + i) % 5 == 0) {
                //绘制刻度线
                canvas.drawLine(width - mMidScaleHeight, i * mCurrentSpace, width, i * mCurrentSpace, mScaleValuePaint);
            }
            //正常刻度线
            else {
                //绘制刻度线
                canvas.drawLine(width - mMinScaleHeight, i * mCurrentSpace, width, i * mCurrentSpace, mScaleValuePaint);
            }
        }
    }
}
