/*
 * Contract implemented by each placeable element, such as BwBarcode and BwLogo. The container
 * reads the starting box and minimum size, shows and hides a property popup, saves and restores
 * the element through SaveParmasModel, passes zoom and angle, asks for shifted copies and calls
 * destorySubView before removal. Size changes flow back through OnSizeChangeListener.
 */
package com.zalmenia.bwprint.view.newviews;

import android.view.View;

import com.zalmenia.bwprint.model.SaveParmasModel;

public interface BwBaseView {
    /**
     * 尺寸变化监听器,给出调整时候能够缩放到自身宽度高度可能的宽高的最小值，其中第三个参数用来标记在当前尺寸下，该Barcode是
     * 否显示文本，因为文本占高度，所以会影响图片到实际高度是否等于framelayout的高度或者宽度。
     */
    public interface OnSizeChangeListener {
        public void onSizeChange(int width,int height,boolean isShowText);
    }

    /**
     * Pixels by which each edge of a copy is moved in copySubView, so a copy does not sit exactly
     * on its source.
     */
    public static final int ViewOffset = 30;     //元素偏移距离

    public abstract View getView();
    public abstract int getViewType();

    /**
     * 该元素在显示界面上初始化时，对应的左边线距离在中心显示区域左边线的距离
     * @return
     */
    public abstract int getInitLeft();

    /**
     * 该元素在显示界面上初始化时，对应的的顶部距离在中心显示区域顶部的距离
     * @return
     */
    public abstract int getInitTop();

    /**
     * 该元素在显示界面上初始化时，对应的的右边线距离在中心显示区域左边线的距离
     * @return
     */
    public abstract int getInitRight();

    /**
     * 该元素在显示界面上初始化时，对应的的底部距离在中心显示区域顶部距离
     * @return
     */
    public abstract int getInitBottom();

    /**
     * 最小的宽度,采用系列控件的长度在调整的时候不应该小于这里的宽度
     * @return
     */
    public abstract int getMinWidth();

    /**
     * 最小高度,采用系列控件的高度在调整的时候不应该小于这里的高度
     * @return
     */
    public abstract int getMinHeight();

    /**
     * 是否有固定的宽高比例
     * @return
     */
    public abstract boolean isFixedWhRatio();

    /**
     * 展示属性窗口
     */
    public abstract void showPropertyView(int x, int y);

    /**
     * 隐藏属性窗口
     */
    public abstract void hidePropertyView();

    /**
     * Returns a new model; the implementations in BwBarcode and BwLogo do not write coordinates
     * into it.
     */
    public abstract SaveParmasModel getParamsModel();

    /**
     * 由于一个字符串既可以转化为二维码，也可以转化为条形码，因此需要通过参数中的type来区分到时候是转二维码还是条形码，不然
     * 参数字符串怎么传递过来确定是转换成条形码还是二维码
     * @param model
     */
    public abstract void setParamsModel(SaveParmasModel model);

    /**
     * 用户通过手势放大，系统对该元素的对应设置的放大系数
     * @param pointZoom
     */
    public abstract void setZoom(float pointZoom);

    /**
     * 设置角度
     * @param angle
     */
    public abstract void setAngle(int angle);
    /**
     * In BwBarcode and BwLogo, this is the stored float angle cut to an int.
     */
    public abstract int getAngle();

    /**
     * 根据参数生成该元素的副本
     * @return
     */
    public abstract BwBaseView copySubView(SaveParmasModel model);

    public abstract void setBold();
    /**
     * 设置尺寸变化监听器，子类通过它把对应的宽度和高度通知给父容器
     * @param onSizeChangeListener
     */
    public abstract void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener);

    /**
     * 子View将要删除时，会调用该方法，用于释放各自不同的资源，例如属性窗口
     */
    public abstract void destorySubView();
}
