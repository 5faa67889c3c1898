/*
 * Acts as the editing canvas that holds movable sub views, each wrapped in a MovableLayout with a
 * background and a delete button. mMoveLayoutList is kept in the same order as the child views,
 * because addSubView appends to both. Removals take the same index from both, and getChildAt
 * relies on that match. Selection, zoom, bold, angle, copy and delete calls are routed to the
 * single selected wrapper. The one frame-type child is drawn beneath the others: onDraw records
 * its index and getChildDrawingOrder swaps it to the front of the drawing order. Position changes
 * from the wrappers are passed on to one outside listener.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class RulerGragView extends RelativeLayout implements MovableLayout.OnSelectListener, MovableLayout.OnPositionChangeListener{
    private static final String TAG = "BW_RulerGragView";
    private Context mContext;
    private List<MovableLayout> mMoveLayoutList;
    private MovableLayout.OnPositionChangeListener mPositionChangeListener;
    /**
     * The view's own size, cached in onDraw; it stays 0 until the first draw, which changes how
     * addFrame and addSubView place children.
     */
    private int mSelfViewWidth = 0;
    private int mSelfViewHeight = 0;
    /**
     * List index of the frame-type wrapper, -1 when there is none; onDraw recomputes it.
     */
    private int mFrameChildIndex = -1;
    /**
     * Incremented for each added wrapper, so every wrapper gets a distinct id that onSubviewSelect
     * compares.
     */
    private int mSubviewIdentity = 0;


    public void SetPositionChangeListener(MovableLayout.OnPositionChangeListener listener) {
        mPositionChangeListener = listener;
    }

    public RulerGragView(Context context) {
        super(context);
        init(context);
    }

    public RulerGragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RulerGragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        mMoveLayoutList = new ArrayList<>();
        // Without this, getChildDrawingOrder is not consulted and the frame would not be moved to
        // the bottom.
        setChildrenDrawingOrderEnabled(true);    //注意这句必须加上,否则就是无效的
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mSelfViewWidth = getWidth();
        mSelfViewHeight = getHeight();

        // Besides finding the frame, each draw passes the current container size to every wrapper.
        if (mMoveLayoutList != null) {
            int subCount = mMoveLayoutList.size();
            mFrameChildIndex = -1;
            for (int i = 0; i < subCount; i++) {
                int type = mMoveLayoutList.get(i).getViewType();
                if(type == AppConstants.FRAME){
                    mFrameChildIndex = i;
                }
                mMoveLayoutList.get(i).setWidthHeight(mSelfViewWidth, mSelfViewHeight);
            }
        }

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i){
        // Swaps draw positions 0 and mFrameChildIndex so the frame is drawn first and so lies
        // beneath the others. An index of 0 needs no swap, and -1 leaves the order unchanged.
        if(mFrameChildIndex > 0){
            if(i==0){
                return super.getChildDrawingOrder(childCount, mFrameChildIndex);
            }else if(i==mFrameChildIndex){
                return super.getChildDrawingOrder(childCount, 0);
            }
        }
        return super.getChildDrawingOrder(childCount, i);
    }



    /**
     * 调整页面大小
     */
    public void resizeFrame(final int vw, final int vh, final int direction){
        // Only the first frame-type wrapper is resized; the loop stops there.
        int subCount = mMoveLayoutList.size();
        for (int i = 0; i < subCount; i++) {
            int type = mMoveLayoutList.get(i).getViewType();
            if(type == AppConstants.FRAME){
                ViewGroup.LayoutParams params = mMoveLayoutList.get(i).getLayoutParams();
                Log.i(TAG, "lpw=" + params.width + "," + params.height + "," + vw + "," + vh);
                params.width = vw;
                params.height = vh;
                mMoveLayoutList.get(i).setLayoutParams(params);

                mMoveLayoutList.get(i).resizeSubview(vw, vh, direction);
                break;
            }
        }
    }

    /**
     * A new frame replaces any existing one, so at most one frame is kept. Once the container has
     * a size, the frame fills it exactly, with that size as its minimum; otherwise it falls back
     * to the frame's own default rectangle.
     */
    public void addFrame(BwPaperFrame bwPaperFrame, int rotation) {
        if (bwPaperFrame.getViewType() == AppConstants.FRAME) {
            /* 移除原来的frame */
            if (mFrameChildIndex >= 0) {
                View child = getChildAt(mFrameChildIndex);
                removeView(child);
                mMoveLayoutList.remove(mFrameChildIndex);
                mFrameChildIndex = -1;
            }
            int width = mSelfViewWidth;
            int height = mSelfViewHeight;

            if (width > 0 && height > 0) {
                addSubView(bwPaperFrame, 0, 0, width, height, width, height, 0, 0, rotation);
            }else{
                addSubView(bwPaperFrame, 0, 0, rotation);
            }

        }
    }

    /**
     * offsetX and offsetY are added to the sub view's initial left and top.
     */
    public void addSubView(BwBaseView subView, int offsetX, int offsetY, int rotation){
        addSubView(subView, subView.getInitLeft(), subView.getInitTop(), subView.getInitRight(), subView.getInitBottom(), subView.getMinWidth(), subView.getMinHeight(), offsetX, offsetY, rotation);
    }

    /**
     * 添加子view
     */
    public void addSubView(BwBaseView subView, int left, int top, int right, int bottom, int minWidth, int minHeight, int offsetX, int offsetY, int rotation){

        // Clears every selection first, so the new wrapper starts with nothing selected.
        cancelAllSelect();
        MovableLayout child = new MovableLayout(mContext);
        child.setClickable(true);

        child.setMinHeight(minHeight);
        child.setMinWidth(minWidth);

        int tempWidth = right - left;
        int tempHeight = bottom - top;
        // Sizes below the minimum are raised to it; a 10 px wide request with minWidth 20 becomes
        // 20.
        tempWidth = (tempWidth < minWidth ? minWidth : tempWidth);
        tempHeight = (tempHeight < minHeight ? minHeight : tempHeight);
        Log.i(TAG, "left=" + left + ",top=" + top + ",r=" + right + ",b=" + bottom + ",mSelfViewWidth=" + mSelfViewWidth + ",tempWidth=" + tempWidth + ",mSelfViewHeight=" + mSelfViewHeight + ",tempHeight=" + tempHeight + ",leftMargin=" + offsetX + ",topMargin=" + offsetY  + ",angle=" + rotation);
        // The offset is used only if the shifted box stays inside the container, otherwise the
        // unshifted left is kept. With left 20, offset 30, width 180 and a container width of 400,
        // 50 lies within 0..220, so x is 50. Before the first draw the width is 0, so the check
        // fails and x stays 20.
        int tempX = left + offsetX >=0 && left + offsetX <= mSelfViewWidth - (tempWidth) ? left + offsetX: left;
        int tempY = top + offsetY >= 0 && top + offsetY <= mSelfViewHeight - (tempHeight) ? top + offsetY: top;

        RelativeLayout.LayoutParams chlidParam = new RelativeLayout.LayoutParams(tempWidth, tempHeight);
        chlidParam.setMargins(tempX, tempY, 0, 0);

        child.setLayoutParams(chlidParam);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ruler_grag, null);
        FrameLayout ptLayout = view.findViewById(R.id.add_your_view_here);//保存显示view的layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ptLayout.addView(subView.getView(), layoutParams);
        FrameLayout bgLayout = view.findViewById(R.id.change_bg);
        bgLayout.setBackgroundResource(R.drawable.corners_shape);

        // 初始化
        child.setSubview(subView);
        child.setBgLayout(bgLayout);
        child.setPtLayout(ptLayout);

        ImageView delBtn = view.findViewById(R.id.iv_delview);
        child.setDeleteView(delBtn);

        child.addView(view);
        // 设置位置变化监听器
        child.setIdentityId(mSubviewIdentity++);
        child.SetOnSelectListener(this);
        child.SetOnPositionChangeListener(this);
        // The wrapper listens to its sub view, so size reports from the sub view's drawing reach
        // the wrapper.
        subView.setOnSizeChangeListener(child);
        addView(child);
        // Appended right after addView so the list index keeps matching the child index.
        mMoveLayoutList.add(child);
        if(rotation != 0){
            child.initAngle(rotation);
        }
    }

    /**
     * Returns the first selected wrapper's index, or -1 when none is selected; the callers below
     * do nothing on -1.
     */
    public int getCurrentSelect(){
        if(mMoveLayoutList != null){
            int mSubCount = mMoveLayoutList.size();
            for (int i = 0; i < mSubCount; i++) {
                if(mMoveLayoutList.get(i).isSelected()){
                    return i;
                }
            }
        }
        return -1;
    }

    public void setZoom(float changeNum){
        int index = getCurrentSelect();
        if(index >= 0){
            mMoveLayoutList.get(index).setZoom(changeNum);
        }
    }

    public void setBold(){
        int index = getCurrentSelect();
        if(index >= 0){
            mMoveLayoutList.get(index).setBold();
        }
    }

    public void setAngle(int rotation){
        int index = getCurrentSelect();
        if(index >= 0){
            mMoveLayoutList.get(index).setRotation(rotation);
        }
    }

    public BwBaseView copySubView(){
        BwBaseView bw = null;
        int index = getCurrentSelect();
        if(index >= 0){
            bw = mMoveLayoutList.get(index).copySubView();
        }
        return bw;
    }

    /**
     * The view and the list entry are removed at the same index to keep them matched.
     * mFrameChildIndex is then adjusted: a frame at 3 becomes 2 when index 1 is deleted.
     */
    public void delSubView(){
        int index = getCurrentSelect();
        if(index >= 0){
            mMoveLayoutList.get(index).setSelected(false, getWidth(), 0);

            View child = getChildAt(index);
            removeView(child);
            mMoveLayoutList.remove(index);
            // The frame index follows the removal until the next onDraw refreshes it.
            if(index == mFrameChildIndex){
                mFrameChildIndex = -1;
            }else if(index < mFrameChildIndex){
                mFrameChildIndex--;
            }
        }
    }

    /**
     * Only forwards to each wrapper; the wrappers themselves stay in the container.
     */
    public void destorySubView(){
        if(mMoveLayoutList != null){
            int mSubCount = mMoveLayoutList.size();
            for (int i = 0; i < mSubCount; i++) {
                mMoveLayoutList.get(i).destorySubView();
            }
        }
    }

    @Override
    public void onSubviewSelect(MovableLayout movableLayout) {
        if(mMoveLayoutList != null){
            int mSubCount = mMoveLayoutList.size();
            for (int i = 0; i < mSubCount; i++) {
                Log.i(TAG, "onSubviewSelect===" + movableLayout.isSelected() + "," + getWidth()+ "," + mMoveLayoutList.get(i).getLeft()+ "," + mMoveLayoutList.get(i).getWidth());
                // Selects the wrapper whose id matches the tapped one and deselects all others, so
                // at most one stays selected.
                mMoveLayoutList.get(i).setSelected(movableLayout.getIdentityId() == mMoveLayoutList.get(i).getIdentityId(), mMoveLayoutList.get(i).getLeft(), getWidth());
            }
        }
    }

    @Override
    public void onPositionChange() {

        if(mPositionChangeListener != null){
            mPositionChangeListener.onPositionChange();
        }
    }

    public void cancelAllSelect(){
        Log.i(TAG, "cancelAllSelect");
        if(mMoveLayoutList != null){
            int mSubCount = mMoveLayoutList.size();
            for (int i = 0; i < mSubCount; i++) {
                mMoveLayoutList.get(i).setSelected(false, getWidth(), 0);
            }
        }
    }

    /**
     * One model per wrapper, in list order, which is the order the wrappers were added.
     */
    public List<SaveParmasModel> getParamsModel(){
        List<SaveParmasModel> list = new ArrayList<>();

        if(mMoveLayoutList != null){
            int mSubCount = mMoveLayoutList.size();
            for (int i = 0; i < mSubCount; i++) {
                list.add(mMoveLayoutList.get(i).getParamsModel());
            }
        }

        return list;
    }


}
