/*
 * Draws the theme's android.R.attr.listDivider drawable between RecyclerView items laid out in one
 * direction. The constructor reads the drawable once and checks the orientation. getItemOffsets
 * reserves the drawable's intrinsic height below each item for a vertical list, or its intrinsic
 * width to the right of each item for a horizontal list. onDraw then paints the drawable into that
 * reserved strip for each attached child. Offsets and drawing use the same intrinsic size, so a
 * change to one must be matched in the other, or dividers will overlap items or leave gaps.
 */
package com.zalmenia.bwprint.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerRecycler extends RecyclerView.ItemDecoration {

    /**
     * 属性数组
     */
    private static final int[] ATTRS = new int[] {
                    android.R.attr.listDivider
    };

    /**
     * 水平分割线
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    /**
     * 垂直分割线
     */
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * 分割线
     */
    private Drawable mDivider;

    /**
     * 方向
     */
    private int mOrientation;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param orientation 方向
     */
    public DividerRecycler(Context context, int orientation) {

        // 获取属性数组
        final TypedArray a = context.obtainStyledAttributes(ATTRS);

        // 获取分割线
        mDivider = a.getDrawable(0);

        // 释放属性数组
        a.recycle();

        //设置方向
        setOrientation(orientation);
    }

    /**
     * Each child's strip starts at its bottom (or right) edge plus that margin plus its rounded
     * translation, so dividers follow items while they animate. For a child with bottom 200,
     * bottomMargin 8, translationY 0 and a 2 px divider, the strip spans y 208 to 210 across the
     * parent's width inside its left and right padding.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // 分割线的方向
        if (mOrientation == VERTICAL_LIST) {
            // 竖着画 -> 水平分割线
            drawVertical(c, parent);

        } else {
            // 横着画 -> 垂直分割线
            drawHorizontal(c, parent);

        }
    }

    /**
     * Every item gets the offset, the last one included, and onDraw draws for every child, so a
     * divider also follows the final row.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //设置偏移量
        if (mOrientation == VERTICAL_LIST) {
            // 竖着画 -> 水平分割线
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());

        } else {
            // 横着画 -> 垂直分割线
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }

    }

    /**
     * 设置方向
     *
     * @param orientation 方向
     */
    private void setOrientation(int orientation) {

        // 方向异常, 抛出异常
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            // Only LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1) is accepted; any other value
            // fails here at construction rather than later when drawing.
            throw new IllegalArgumentException("invalid orientation");
        }

        // 赋值
        mOrientation = orientation;
    }

    /**
     * 水平画分割线
     *
     * @param canvas 画布
     * @param parent 父控件
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {

        // 左边距
        final int left = parent.getPaddingLeft();

        // 右边距
        final int right = parent.getWidth() - parent.getPaddingRight();

        // 获取所有的项
        final int childCount = parent.getChildCount();

        // 循环遍历获取位置并绘制
        for (int i = 0; i < childCount; i++) {

            //获取孩子
            final View child = parent.getChildAt(i);

            // 子布局参数
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 上边距
            final int top = child.getBottom() + params
                              .bottomMargin + Math.round(ViewCompat.getTranslationY(child));

            // 下边距
            final int bottom = top + mDivider.getIntrinsicHeight();

            // 设置分割线位置
            mDivider.setBounds(left, top, right, bottom);

            // 画分割线
            mDivider.draw(canvas);
        }
    }

    /**
     * 垂直画分割线
     *
     * @param canvas 画布
     * @param parent 父控件
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {

        // 上边距
        final int top = parent.getPaddingTop();

        // 下边距
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        // 获取所有的项
        final int childCount = parent.getChildCount();

        // 循环遍历获取位置并绘制
        for (int i = 0; i < childCount; i++) {

            //获取孩子
            final View child = parent.getChildAt(i);

            // 子布局参数
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 左边距
            final int left = child.getRight() + params
                             .rightMargin + Math.round(ViewCompat.getTranslationX(child));

            // 右边距
            final int right = left + mDivider.getIntrinsicWidth();

            // 设置分割线位置
            mDivider.setBounds(left, top, right, bottom);

            // 画分割线
            mDivider.draw(canvas);
        }
    }

}
