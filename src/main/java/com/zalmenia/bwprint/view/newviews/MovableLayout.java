/*
 * Wraps one BwBaseView content view in a box that can be moved, resized and turned, placed by
 * RelativeLayout margins inside a bounds area of mSelfViewWidth by mSelfViewHeight. The content
 * sits in an inner frame (mPtLayout) that carries quarter-turn rotations, while the outer layout
 * params hold the on-screen box. Zoom, turning and size-change callbacks each rewrite the outer
 * params first and then push a matching size into the frame and content through reSetLayout. Touch
 * handling seeds a working rectangle (oriLeft to oriBottom) on press, lets the edge and move
 * helpers adjust it on each move, and writes it back as new params. The content, the two frames
 * and the delete view must be set through their setters before selection, zoom, turning, touch or
 * layout code runs, since those paths dereference them without checks; getParamsModel writes the
 * current box back into the content's model.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

/**
 * Listens to its own content's size changes; the turn index mCurrentAngle decides in every sizing
 * path whether width and height are exchanged.
 */
public class MovableLayout extends RelativeLayout implements BwBaseView.OnSizeChangeListener {
    private static final String TAG = "BW_MovableLayout";
    /**
     * Drag modes chosen on press by getDirection and switched on during moves; only their being
     * distinct matters, and getDirection returns RIGHT, BOTTOM or CENTER.
     */
    private static final int TOP = 0x15;
    private static final int LEFT = 0x16;
    private static final int BOTTOM = 0x17;
    private static final int RIGHT = 0x18;
    private static final int CENTER = 0x19;

    // classes needed to notify about updates
    public interface OnSelectListener {
        /**
         * Called on every press, before any drag, with the layout that was touched.
         */
        void onSubviewSelect(MovableLayout movableLayout);
    }

    public interface OnPositionChangeListener {
        /**
         * Called after a move whose new box was applied, and not when a fixed-ratio resize was
         * rolled back.
         */
        void onPositionChange();
    }

    private OnSelectListener mOnSelectListener;
    private OnPositionChangeListener mOnPositionChangeListener;
    /**
     * Bounds the box must stay inside, 500 by 500 until setWidthHeight replaces them; at odd
     * quarter turns right() checks against the height and bottom() against the width.
     */
    private int mSelfViewHeight;
    private int mSelfViewWidth;
    /**
     * Opaque id kept for callers; nothing in this class reads it.
     */
    private int mIdentityId;
    /**
     * The content view; almost every method dereferences it, so setSubview has to run first.
     */
    private BwBaseView mSubView;

    public MovableLayout(Context context) {
        super(context);
        init();
    }

    /**
     * A null listener is allowed, since onTouchEvent checks before calling.
     */
    public void SetOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void SetOnPositionChangeListener(OnPositionChangeListener onPositionChangeListener) {
        mOnPositionChangeListener = onPositionChangeListener;
    }

    public void setIdentityId(int id) {
        this.mIdentityId = id;
    }

    public int getIdentityId() {
        return mIdentityId;
    }

    public MovableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableLayout(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setSubview(BwBaseView view) {
        mSubView = view;
    }

    /**
     * mBgLayout shows the selection border, mPtLayout is the inner frame that is turned and sized
     * around the content, and mDeleteView is hidden by every setSelected call.
     */
    private FrameLayout mBgLayout;
    private FrameLayout mPtLayout;
    private ImageView mDeleteView;


    public void setBgLayout(FrameLayout layout) {
        mBgLayout = layout;
    }

    public void setPtLayout(FrameLayout ptLayout) {
        mPtLayout = ptLayout;
    }

    public void setDeleteView(ImageView imageView) {
        mDeleteView = imageView;
    }


    /**
     * Default bounds used until setWidthHeight is called.
     */
    private void init() {
        mSelfViewWidth = 500;
        mSelfViewHeight = 500;
    }

    public int getViewType() {
        return mSubView.getViewType();
    }

    public void setWidthHeight(int viewWidth, int viewHeight) {
        mSelfViewWidth = viewWidth;
        mSelfViewHeight = viewHeight;
    }

    /**
     * Field initializers run before any constructor body, so mTouchAreaLength is already 30 here;
     * a request of 20 becomes 30, keeping a box at least as large as one edge grip zone.
     */
    public void setMinHeight(int minHeight) {
        this.mMinHeight = minHeight;
        if (mMinHeight < mTouchAreaLength)
            mMinHeight = mTouchAreaLength;
    }

    /**
     * Same floor as setMinHeight, for the width minimum used by left(), by right() at even turns
     * and by bottom() at odd turns.
     */
    public void setMinWidth(int minWidth) {
        this.mMinWidth = minWidth;
        if (mMinWidth < mTouchAreaLength)
            mMinWidth = mTouchAreaLength;
    }


    /**
     * Floors that the edge helpers enforce when a drag would shrink the box; mTouchAreaLength is
     * the width of the edge zone that getDirection treats as a resize grip.
     */
    private int mMinHeight = 100;
    private int mMinWidth = 100;
    private int mTouchAreaLength = 30;
    /**
     * When true, getDirection always answers CENTER, so a touch can only move the box.
     */
    private boolean mFixedSize = false;
    /**
     * Handle flags read by onLayout to show or hide children one to four of the first child;
     * getDirection raises the right and bottom ones and ACTION_UP clears all four.
     */
    private boolean mIsSpotLeft = false;
    private boolean mIsSpotTop = false;
    private boolean mIsSpotRight = false;
    private boolean mIsSpotBottom = false;

    public void setFixedSize(boolean fixedSize) {
        this.mFixedSize = fixedSize;
    }

    /**
     * Maps a quarter-turn index 0 to 3 to the degrees set on the inner frame.
     */
    private final int[] mAngles = new int[]{0, 90, 180, 270};
    /**
     * mRotationTime counts turns made by setRotation and mCurrentAngle is that count modulo 4;
     * initAngle seeds both with the same index so later turns continue from it.
     */
    private int mRotationTime = 0;
    private int mCurrentAngle = 0;
    /**
     * Starts true; only the three-argument setSelected changes it.
     */
    private boolean mSelected = true;

    /**
     * The x and y are passed through to the content's property view; the delete view is hidden in
     * both cases.
     */
    public void setSelected(boolean selected, int x, int y) {
        mSelected = selected;
        if (selected) {
            mBgLayout.setBackgroundResource(R.drawable.corners_shape);
            mSubView.showPropertyView(x, y);
        } else {
            mBgLayout.setBackground(null);
            mSubView.hidePropertyView();
        }
        mDeleteView.setVisibility(GONE);
    }

    /**
     * Reports this class's own flag, which View.setSelected(boolean) leaves untouched.
     */
    @Override
    public boolean isSelected() {
        return mSelected;
    }


    /**
     * A zoom that would push the right or bottom edge past the bounds returns early, so the
     * subview is not zoomed either. Example: leftMargin 100, width 200, bounds 500: zoom = 2 gives
     * 500 and is accepted, zoom = 2.1 gives 520 and is rejected. Sizes are truncated, so 150 * 1.5
     * gives 225. Types other than 113, 106 and 112 only forward the factor to the subview.
     */
    public void setZoom(float zoom) {
        // For these two types the outer box is scaled and reSetLayout then sizes frame and content
        // to it, exchanging width and height at odd turns.
        if (mSubView.getViewType() == AppConstants.QETYPE || mSubView.getViewType() == AppConstants.ICON) {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            if (params.leftMargin + params.width * zoom > mSelfViewWidth) {
                return;
            }
            if (params.topMargin + params.height * zoom > mSelfViewHeight) {
                return;
            }
            params.width = (int) (params.width * zoom);
            params.height = (int) (params.height * zoom);
            setLayoutParams(params);
            Log.e(TAG, "MovableLayout缩放后的宽高：" + params.width + "," + params.height);
            // A 300 by 100 box at index 1 gives the frame 100 by 300, which the 90 degree turn
            // shows as 300 by 100.
            reSetLayout(params.width, params.height);
        } else if (mSubView.getViewType() == AppConstants.BARCODE) {
            // The barcode branch takes its turn index from the frame's actual rotation rather than
            // mCurrentAngle; a rotation of -270 becomes 270, index 3.
            int degree = (int) (mPtLayout.getRotation());
            if (degree < 0) {
                degree = degree * (-1);
            }
            final int angle_index = (degree / 90) % 4;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            Log.i(TAG, "setZoom layoutParams=" + mSubView.getViewType() + ",W=" + params.width + "," + params.height + ",angleFlag=" + angle_index);
            if (params.leftMargin + params.width * zoom > mSelfViewWidth) {
                return;
            }
            if (params.topMargin + params.height * zoom > mSelfViewHeight) {
                return;
            }
            params.width = (int) (params.width * zoom);
            params.height = (int) (params.height * zoom);
            setLayoutParams(params);
            Log.i(TAG, "setZoom layoutParams=" + mSubView.getViewType() + ",W=" + params.width + "," + params.height + ",angleFlag=" + angle_index);
            FrameLayout.LayoutParams ptParam = (FrameLayout.LayoutParams) mPtLayout.getLayoutParams();
            Log.i(TAG, "setZoom ptParam=" + mSubView.getViewType() + ",W=" + ptParam.width + "," + ptParam.height + ",angleFlag=" + angle_index);
            ViewGroup.LayoutParams subParam = mSubView.getView().getLayoutParams();
            Log.i(TAG, "setZoom params=" + mSubView.getViewType() + ",W=" + subParam.width + "," + subParam.height + ",angleFlag=" + angle_index);
            // Does the same exchange as reSetLayout by hand: at odd indices the frame and content
            // get the box height as width, so once turned they cover the outer box.
            if (angle_index == 1 || angle_index == 3) {
                ptParam.width = params.height;
                ptParam.height = params.width;
                mPtLayout.setLayoutParams(ptParam);
                subParam.width = params.height;
                subParam.height = params.width;
                mSubView.getView().setLayoutParams(subParam);
            } else {
                ptParam.width = params.width;
                ptParam.height = params.height;
                mPtLayout.setLayoutParams(ptParam);
                subParam.width = params.width;
                subParam.height = params.height;
                mSubView.getView().setLayoutParams(subParam);
            }
            Log.i(TAG, "setZoom ptParam=" + mSubView.getViewType() + ",W=" + ptParam.width + "," + ptParam.height + ",angleFlag=" + angle_index);
            Log.i(TAG, "setZoom params=" + mSubView.getViewType() + ",W=" + subParam.width + "," + subParam.height + ",angleFlag=" + angle_index);
        }
        Log.e(TAG, "setZoom()!");
        mSubView.setZoom(zoom);
    }

    public void setBold() {
        mSubView.setBold();
    }

    /**
     * Keeps only the quarter-turn index of the angle in degrees: 450 gives 450 / 90 = 5 and 5 % 4
     * = 1, so the frame is set to 90 degrees; a negative angle is mirrored first, -90 giving index
     * 1. Layout params must already be set, since they are read to size the frame.
     */
    public void initAngle(int angle) {
        if (angle < 0) {
            angle = -angle;
        }
        mRotationTime = mCurrentAngle = (angle / 90) % 4;
        Log.e(TAG, "initAngle中的angle为：" + angle);
        mPtLayout.setRotation(mAngles[mCurrentAngle]);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        reSetLayout(params.width, params.height);
    }

    /**
     * Sizes the inner frame and the content to the given box. At odd turns, for model types other
     * than TEXTTYPE and VTEXTTYPE, width and height are exchanged first so the turned frame fills
     * a box of the given size; text types get the size unchanged. The test reads the model type,
     * not getViewType.
     */
    public void reSetLayout(int width, int height) {

        //重新设置params
        if ((mCurrentAngle == 1 || mCurrentAngle == 3) &&
                mSubView.getParamsModel().getType() != AppConstants.TEXTTYPE &&
                mSubView.getParamsModel().getType() != AppConstants.VTEXTTYPE) {
            Log.e(TAG, "判断控件为旋转！！！");
            int _width = height;
            int _height = width;
            width = _width;
            height = _height;
        }

        // Both params objects are changed in place, and the casts need the frame to sit in a
        // FrameLayout; calling setLayoutParams again is what makes the new size take effect.
        FrameLayout.LayoutParams ptParam = (FrameLayout.LayoutParams) mPtLayout.getLayoutParams();

        ptParam.width = width;
        ptParam.height = height;

        mPtLayout.setLayoutParams(ptParam);

        Log.e(TAG, "刷新后的PtLayout宽高：" + ptParam.width + "," + ptParam.height);


        // The content receives exactly the frame's size.
        ViewGroup.LayoutParams subParam = mSubView.getView().getLayoutParams();
        subParam.width = width;
        subParam.height = height;
        mSubView.getView().setLayoutParams(subParam);

        Log.e(TAG, "刷新后的SubView宽高：" + mSubView.getView().getLayoutParams().width + "," + mSubView.getView().getLayoutParams().height);
    }


    /**
     * Replaces View rotation for the content types it knows: those branches ignore the argument
     * and each call advances one quarter turn. For any other type the whole layout is turned by
     * the argument through View's own rotation.
     */
    @Override
    public void setRotation(float rotation) {
        // Pre-increment: mRotationTime 3 becomes 4, giving index 0, back to 0 degrees after a full
        // circle.
        mCurrentAngle = ++mRotationTime % 4;
        // Only used by the fallback branch and logging; a rotation of 30 on a view already at 90
        // gives 120.
        int angle = (int) (getRotation() + rotation);


        // The outer box exchanges width and height while reSetLayout, which does not exchange for
        // text, receives the pre-turn size, so the frame keeps the text's own size and is turned
        // to fill the box: a 200 by 50 box becomes 50 by 200 with a 200 by 50 frame turned 90
        // degrees.
        if (mSubView.getViewType() == AppConstants.TEXTTYPE) {
            mPtLayout.setRotation(mAngles[mCurrentAngle]);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

            int _width = params.width;
            int _height = params.height;

            params.width = _height;
            params.height = _width;
            setLayoutParams(params);
            reSetLayout(_width, _height);
            // Tells the content its new angle in degrees from the same index.
            mSubView.setAngle(mAngles[mCurrentAngle]);

        } else if (mSubView.getViewType() == AppConstants.VTEXTTYPE) {

            // Same steps as the TEXTTYPE branch.
            mPtLayout.setRotation(mAngles[mCurrentAngle]);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

            int _width = params.width;
            int _height = params.height;

            params.width = _height;
            params.height = _width;
            setLayoutParams(params);
            reSetLayout(_width, _height);
            mSubView.setAngle(mAngles[mCurrentAngle]);

        } else if (mSubView.getViewType() == AppConstants.BARCODE ||
                mSubView.getViewType() == AppConstants.QETYPE ||
                mSubView.getViewType() == AppConstants.ICON) {

            // For barcode, QETYPE and ICON the outer box also exchanges its sides, and reSetLayout
            // receives the exchanged size and exchanges it back at odd indices, so the frame keeps
            // one size at every index: box 300 by 100 at index 0 turns to 100 by 300 at index 1
            // while the frame stays 300 by 100.
            mPtLayout.setRotation(mAngles[mCurrentAngle]);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();//将父控件大小设置为内容大小，在内容旋转的时候需要该操作
            Log.e(TAG, "旋转变化时，宽高：" + params.width + "|" + params.height);
            Log.e(TAG, "旋转变化时，坐标值：" + params.leftMargin + "," + params.topMargin + "," + params.rightMargin + "," + params.bottomMargin);
            Log.e(TAG, "SubView中保存的宽高值：" + mSubView.getInitLeft() + "|" + mSubView.getInitTop() + "|" + mSubView.getInitRight() + "|" + mSubView.getInitBottom());

            int _width = params.height;
            int _height = params.width;
            //修改父params的大小，避免与子控件大小不一致
            params.width = _width;
            params.height = _height;
            setLayoutParams(params);
            //增加边界处理
            if (mSubView.getViewType() == AppConstants.BARCODE) {

                //----旋转时的边界修复----

                //超出下边距则修改控件下边距
                final int min_y = mSelfViewHeight - params.topMargin;
                // min_y and min_x are the room left below the top margin and right of the left
                // margin. If the turned box is taller than that room, the top moves up by the
                // excess: bounds height 500, top 400, new height 200 gives room 100 and new top
                // 300. Only one axis is corrected per turn, height first.
                final int min_x = mSelfViewWidth - params.leftMargin;
                if (params.height > min_y) {
                    //控件高度比可用高度大,调整top
                    //新top=父top-(高度差)
                    final int new_top = params.topMargin - (params.height - min_y);
                    params.setMargins(params.leftMargin, new_top, params.rightMargin, params.bottomMargin);
                    mSubView.getParamsModel().setX(params.leftMargin);
                    mSubView.getParamsModel().setY(new_top);
                    // setMargins has already stored new_top, so the saved bottom is new_top plus
                    // the height.
                    mSubView.getParamsModel().setRight(params.leftMargin + params.width);
                    mSubView.getParamsModel().setBottom(params.topMargin + params.height);

                    Log.e(TAG, "旋转变化后，新宽高：" + params.width + "|" + params.height);
                    Log.e(TAG, "旋转变化后，新坐标值：" + params.leftMargin + "," + params.topMargin + "," + params.rightMargin + "," + params.bottomMargin);
                } else if (params.width > min_x) {
                    //控件宽度超出，调整left
                    //新left=父left-(宽度差)
                    final int new_left = params.leftMargin - (params.width - min_x);
                    // Same correction along x: the left margin moves left by the overflow and the
                    // model is updated to match.
                    params.setMargins(new_left, params.topMargin, params.rightMargin, params.bottomMargin);
                    mSubView.getParamsModel().setX(new_left);
                    mSubView.getParamsModel().setY(params.topMargin);
                    mSubView.getParamsModel().setRight(params.leftMargin + params.width);
                    mSubView.getParamsModel().setBottom(params.topMargin + params.height);
                }
            }
            Log.e(TAG, "修改前的layout旋转角度为：" + mPtLayout.getRotation() + "| 修改前的传入角度为：" + rotation + "| 修改后的旋转角度为：" + angle + "| 当前方向取值为：" + mCurrentAngle + "| subView中的角度为：" + mSubView.getParamsModel().getRotation());
            reSetLayout(_width, _height);//修改布局大小
            // mRotationTime % 4 equals mCurrentAngle here.
            mSubView.setAngle(mAngles[mRotationTime % 4]);//实体内容旋转
        } else {
            Log.e(TAG, "触发super!!!");
            // Other types keep their size, though mCurrentAngle and mRotationTime have still
            // advanced.
            super.setRotation(angle);
        }
    }


    /**
     * Only direction 1 acts, and it applies h as width and w as height to both the content and the
     * inner frame.
     */
    public void resizeSubview(int w, int h, int direction) {
        // Both casts require FrameLayout parents for the content and for the frame.
        if (direction == 1) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSubView.getView().getLayoutParams();
            Log.i(TAG, "lpw=" + lp.width + "," + lp.height + "," + w + "," + h);
            lp.width = h;
            lp.height = w;
            mSubView.getView().setLayoutParams(lp);
            FrameLayout.LayoutParams ptParam = (FrameLayout.LayoutParams) mPtLayout.getLayoutParams();
            Log.i(TAG, "lp1w=" + ptParam.width + "," + ptParam.height + "," + w + "," + h);
            ptParam.width = h;
            ptParam.height = w;
            mPtLayout.setLayoutParams(ptParam);
        }
    }

    /**
     * Called by the content when its size changes; non-positive sizes are ignored. Each type
     * adjusts the outer box in its own way and then sizes the frame and content to match.
     */
    @Override
    public void onSizeChange(int width, int height, boolean isHorizontalDisplay) {
        //根据控件类型处理父容器的宽高变化
        if (width > 0 && height > 0) {
            if (AppConstants.QETYPE == mSubView.getViewType()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();//将父控件大小设置为内容大小，在内容旋转的时候需要该操作
                Log.e(TAG, "触发onSizeChange时，传入数据的layout的宽高值值为：" + params.width + "," + params.height + "| 传入的宽高值为：" + width + "," + height);


                //改框实际大小
                int size = Math.abs(width - height);//200->600,均差400
                int _width = params.width;
                int _height = params.height;
                // The gap starts as the difference between the reported sides; equal reported
                // sides fall back to the box's own side gap, so a 300 by 100 box gets 200.
                if (size == 0) {
                    size = Math.abs(_width - _height);//计算框原始宽高差
                }
                //使用旋转角
                if (mCurrentAngle == 0 || mCurrentAngle == 2) {
                    // Even turn with horizontal display: the height grows by the gap scaled by box
                    // height over reported width. Reported 600 by 200 with box 300 by 100 gives
                    // gap 400, 400 * 100 / 600 = 66 after truncation, height 166. Otherwise the
                    // gap is subtracted unscaled.
                    if (isHorizontalDisplay) {
                        //水平显示角度，需要重新计算框高
                        size = (int) (size * ((float) _height / (float) width));
                        params.height = _height + size;
                        Log.e(TAG, "size：" + size + "，垂直显示文本！！！");
                    } else {
                        //水平不显示
                        params.height = _height - size;//需要修正弹框大小
                        Log.e(TAG, "size：" + size + "，垂直不显示文本！！！");

                    }
                } else {
                    // Odd turns adjust the width instead, scaled by box width over reported width:
                    // box 100 by 300 with the same report gives width 166.
                    if (isHorizontalDisplay) {
                        //水平显示角度，需要重新计算框宽
                        size = (int) (size * ((float) _width / (float) width));
                        params.width = _width + size;
                        Log.e(TAG, "size：" + size + "，水平显示文本！！！");
                    } else {
                        //水平不显示
                        params.width = _width - size;
                        Log.e(TAG, "size：" + size + "，水平不显示文本！！！");
                    }
                }
                // Applies the box, then reSetLayout exchanges sides at odd turns so the turned
                // frame matches it.
                setLayoutParams(params);
                Log.e(TAG, "触发onSizeChange时，更新数据后的layout的宽高值值为：" + params.width + "," + params.height);
                reSetLayout(params.width, params.height);//重置子内容大小
            } else if (AppConstants.BARCODE == mSubView.getViewType()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();//将父控件大小设置为内容大小，在内容旋转的时候需要该操作

                // The params are reapplied unchanged, which only requests a new layout pass; the
                // barcode box keeps its size.
                setLayoutParams(params);
            } else if (AppConstants.VTEXTTYPE == mSubView.getViewType()) {
                // The outer box takes the reported size, exchanged at odd turns, while reSetLayout
                // gets it unexchanged, which text types keep as is; reported 200 by 50 at index 1
                // gives a 50 by 200 box and a 200 by 50 frame turned 90 degrees.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();//将父控件大小设置为内容大小，在内容旋转的时候需要该操作
                int _width = width;
                int _height = height;

                if (mCurrentAngle == 1 || mCurrentAngle == 3) {
                    _width = height;
                    _height = width;
                    params.width = _width;
                    params.height = _height;
                } else {
                    params.width = _width;
                    params.height = _height;
                }
                setLayoutParams(params);
                reSetLayout(width, height);
            } else if (AppConstants.TEXTTYPE == mSubView.getViewType()) {
                // Same as the VTEXTTYPE branch.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();//将父控件大小设置为内容大小，在内容旋转的时候需要该操作
                int _width = width;
                int _height = height;

                if (mCurrentAngle == 1 || mCurrentAngle == 3) {
                    _width = height;
                    _height = width;
                    params.width = _width;
                    params.height = _height;
                } else {
                    params.width = _width;
                    params.height = _height;
                }
                setLayoutParams(params);
                reSetLayout(width, height);
            }
        }
    }

    /**
     * Hands the content the refreshed model, so the copy starts from the box's current position
     * and size.
     */
    public BwBaseView copySubView() {
        return mSubView.copySubView(this.getParamsModel());
    }

    public void destorySubView() {
        mSubView.destorySubView();
    }

    /**
     * Fills the model obtained from the content with this box's margins and size before returning
     * it.
     */
    public SaveParmasModel getParamsModel() {
        SaveParmasModel model = mSubView.getParamsModel();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Turns applied to the inner frame do not change this view's own rotation; within this
        // class only the fallback branch of setRotation turns the view itself, otherwise the model
        // keeps its stored rotation.
        if (this.getRotation() != 0) {
            model.setRotation(this.getRotation());
        }
        // Truncates to a signed quarter-turn index: -270 gives -3 and 450 gives 1, which is why
        // negative indices are also tested below.
        int angleF = (int) (model.getRotation() / 90f) % 4;
        Log.i(TAG, "MovableLayout paramW=" + params.width + "," + params.height + ",angle=" + model.getRotation() + "," + angleF + ",vt=" + model.getType()
                + ",left=" + params.leftMargin + ",top=" + params.topMargin);
        // For type 116 on odd turns the unturned size is stored, at the same left and top, as
        // addSubView rebuilds the box before turning it. Example: left 40, top 10, width 100,
        // height 300 gives x 40, y 10, right 340, bottom 110.
        if (model.getType() == AppConstants.VTEXTTYPE &&
                (angleF == 1 || angleF == -1 || angleF == 3 || angleF == -3)) {
            model.setX(params.leftMargin);
            model.setY(params.topMargin);
            model.setRight(params.height + params.leftMargin);
            model.setBottom(params.width + params.topMargin);
        } else {
            // Other types and even turns store the box as it stands: left 40, top 10, width 100,
            // height 300 gives right 140 and bottom 310.
            model.setX(params.leftMargin);
            model.setY(params.topMargin);
            model.setRight(params.width + params.leftMargin);
            model.setBottom(params.height + params.topMargin);
        }
        return model;
    }

    /**
     * Raw screen position of the previous event; deltas come from raw coordinates because the view
     * itself moves during a drag, which would shift local ones.
     */
    private int lastX;
    private int lastY;

    /**
     * Working box in parent coordinates, seeded from the current bounds on press, changed by the
     * edge and move helpers and applied as layout params on each move.
     */
    private int oriLeft, oriRight, oriTop, oriBottom;

    /**
     * Drag mode fixed at press time for the rest of the gesture.
     */
    private int dragDirection;
    /**
     * Quarter-turn index of this view's own rotation, recomputed at each move and made
     * non-negative.
     */
    private int oriAngle = 0;
    /**
     * Drag mode of the latest move, reset to 0 on each press.
     */
    private int lastOp = 0;

    /**
     * A press picks a drag mode and selects this box, each move applies the finger delta to the
     * working box, and release hides the edge handles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastOp = 0;
                // Seeds the working box so the first move starts from where the box is now.
                oriLeft = getLeft();
                oriRight = getRight();
                oriTop = getTop();
                oriBottom = getBottom();
                Log.e(TAG, "触发按下！！！");

                lastY = (int) event.getRawY();
                lastX = (int) event.getRawX();
                // Local coordinates are used here because getDirection compares them with this
                // view's width and height.
                dragDirection = getDirection((int) event.getX(), (int) event.getY());

                if (mOnSelectListener != null) {
                    mOnSelectListener.onSubviewSelect(this);
                }


                break;
            case MotionEvent.ACTION_MOVE:
                lastOp = dragDirection;
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int dx = x - lastX;
                int dy = y - lastY;
                lastX = x;
                lastY = y;

                int ret = 0;
                // -90 gives -1, which is mirrored to 1.
                this.oriAngle = (int) (this.getRotation() / 90f) % 4;
                if (this.oriAngle < 0) {
                    this.oriAngle = this.oriAngle * (-1);
                }

                switch (dragDirection) {
                    case LEFT: // left
                        left(dx);
                        break;
                    case RIGHT: // right
                        // 固定宽高比时同步调整另一边，另一边超限则撤销本边的调整
                        if (oriAngle == 1 || oriAngle == 3) {
                            if (oriAngle == 1) dy = dy * (-1);
                            if (right(dy) == 0 && mSubView.isFixedWhRatio()) {
                                ret = bottom(dy);
                                if (ret != 0) {
                                    oriRight -= dy;
                                }
                            }
                        } else {
                            if (oriAngle == 2) dx = dx * (-1);
                            if (right(dx) == 0 && mSubView.isFixedWhRatio()) {
                                ret = bottom(dx);
                                if (ret != 0) {
                                    oriRight -= dx;
                                }
                            }
                        }
                        break;
                    case BOTTOM: // bottom
                        // Mirrors the right-edge case with the axes exchanged: horizontal motion
                        // at odd turns, inverted at index 3, and vertical motion inverted at index
                        // 2.
                        if (oriAngle == 1 || oriAngle == 3) {
                            if (oriAngle == 3) dx = dx * (-1);
                            if (bottom(dx) == 0 && mSubView.isFixedWhRatio()) {
                                ret = right(dx);
                                if (ret != 0) {
                                    oriBottom -= dx;
                                }
                            }
                        } else {
                            if (oriAngle == 2) dy = dy * (-1);
                            if (bottom(dy) == 0 && mSubView.isFixedWhRatio()) {
                                ret = right(dy);
                                if (ret != 0) {
                                    oriBottom -= dy;
                                }
                            }
                        }
                        break;
                    case TOP: // top
                        top(dy);
                        break;
                    case CENTER:
                        center(dx, dy);
                }
                Log.e(TAG, "ret=" + ret + ",dragDirection=" + dragDirection + ",WhR=" + mSubView.isFixedWhRatio() + "," +
                        "oriLeft=" + oriLeft + ",oriTop=" + oriTop + ",W=" + (oriRight - oriLeft) + ",h=" + (oriBottom - oriTop));
                Log.e(TAG, "oriLeft为：" + oriLeft + ",oriRight为：" + oriRight + ",oriTop为：" + oriTop + ",oriBottom为：" + oriBottom);
                // A fresh params object replaces the old one, so right and bottom margins are zero
                // and any RelativeLayout rules of the old params are not carried over; oriLeft 50
                // and oriRight 250 give width 200.
                if (ret == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oriRight - oriLeft, oriBottom - oriTop);
                    params.setMargins(oriLeft, oriTop, 0, 0);
                    setLayoutParams(params);
                    if (mOnPositionChangeListener != null) {
                        mOnPositionChangeListener.onPositionChange();
                    }
                }

                break;
            // Clearing the flags and requesting layout lets onLayout hide the handles.
            case MotionEvent.ACTION_UP:
                mIsSpotLeft = false;
                mIsSpotTop = false;
                mIsSpotRight = false;
                mIsSpotBottom = false;
                requestLayout();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * After the normal layout, walks the children of the first child, which must be a
     * RelativeLayout: child 1 follows mIsSpotLeft, 2 mIsSpotTop, 3 mIsSpotRight and 4
     * mIsSpotBottom, while child 0 and any later children keep their visibility.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int len = ((RelativeLayout) getChildAt(0)).getChildCount();
        for (int i = 0; i < len; i++) {
            if (i == 1) {
                if (mIsSpotLeft) {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(VISIBLE);
                } else {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(INVISIBLE);
                }
            } else if (i == 2) {
                if (mIsSpotTop) {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(VISIBLE);
                } else {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(INVISIBLE);
                }
            } else if (i == 3) {
                if (mIsSpotRight) {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(VISIBLE);
                } else {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(INVISIBLE);
                }
            } else if (i == 4) {
                if (mIsSpotBottom) {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(VISIBLE);
                } else {
                    ((RelativeLayout) getChildAt(0)).getChildAt(i).setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Shifts all four edges by the delta, then slides the box back inside the bounds while keeping
     * its current width and height: left 10, width 100 and dx -30 give left -20, clamped to 0 with
     * right 100.
     */
    private void center(int dx, int dy) {
        int left, top, right, bottom;

        if (oriAngle == 1 || oriAngle == 3) {
            left = getLeft() + dx;
            top = getTop() + dy;
            right = getRight() + dx;
            bottom = getBottom() + dy;
            Log.i(TAG, "center left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
            //类型111以外的控件防止越界
            if (mSubView.getViewType() != AppConstants.TEXTTYPE) {
                if (left < 0) {
                    Log.i(TAG, "center left=" + left);
                    left = 0;
                    right = left + getWidth();
                }
                // Right is checked after left, so a box wider than the bounds ends aligned to the
                // right bound.
                if (right > mSelfViewWidth) {
                    Log.i(TAG, "center right=" + right + ",mSelfViewWidth=" + mSelfViewWidth);
                    right = mSelfViewWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    Log.i(TAG, "center top=" + top);
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > mSelfViewHeight) {
                    Log.i(TAG, "center bottom=" + bottom + ",mSelfViewHeight=" + mSelfViewHeight);
                    bottom = mSelfViewHeight;
                    top = bottom - getHeight();
                }
            }
        } else {
            left = getLeft() + dx;
            top = getTop() + dy;
            right = getRight() + dx;
            bottom = getBottom() + dy;
            //防止越界
            if (left < 0) {
                Log.i(TAG, "center left=" + left);
                left = 0;
                right = left + getWidth();
            }
            if (right > mSelfViewWidth) {
                Log.i(TAG, "center right=" + right + ",mSelfViewWidth=" + mSelfViewWidth);
                right = mSelfViewWidth;
                left = right - getWidth();
            }
            if (top < 0) {
                Log.i(TAG, "center top=" + top);
                top = 0;
                bottom = top + getHeight();
            }
            if (bottom > mSelfViewHeight) {
                Log.i(TAG, "center bottom=" + bottom + ",mSelfViewHeight=" + mSelfViewHeight);
                bottom = mSelfViewHeight;
                top = bottom - getHeight();
            }
        }

        // The results only land in the working box; onTouchEvent applies them.
        oriLeft = left;
        oriTop = top;
        oriRight = right;
        oriBottom = bottom;
    }

    /**
     * Moves the top edge and reports 0 when free, 2 when stopped at 0, and 1 when the minimum
     * height took over, which wins over 2: bottom 120 with top moved to 50 leaves 70, under 100,
     * so top becomes 20.
     */
    private int top(int dy) {
        int ret = 0;
        oriTop += dy;
        if (oriTop < 0) {
            oriTop = 0;
            ret = 2;
        }
        if (oriBottom - oriTop < mMinHeight) {
            oriTop = oriBottom - mMinHeight;
            ret = 1;
        }
        return ret;
    }

    /**
     * Moves the bottom edge, capped by the bound and the minimum for the current turn, with the
     * same result codes as top(); the minimum check returns 1 at once. At odd turns the width
     * bound and mMinWidth are used.
     */
    private int bottom(int dy) {
        int ret = 0;
        oriBottom += dy;
        if (oriAngle == 1 || oriAngle == 3) {
            if (oriBottom > mSelfViewWidth) {
                oriBottom = mSelfViewWidth;
                ret = 2;
            }
            if (oriBottom - oriTop < mMinWidth) {
                oriBottom = oriTop + mMinWidth;
                return 1;
            }
        } else {
            if (oriBottom > mSelfViewHeight) {
                oriBottom = mSelfViewHeight;
                ret = 2;
            }
            if (oriBottom - oriTop < mMinHeight) {
                oriBottom = oriTop + mMinHeight;
                return 1;
            }
        }
        return ret;
    }

    /**
     * Same scheme for the right edge, using the height bound and mMinHeight at odd turns and the
     * width bound and mMinWidth otherwise: left 0, right 300 and dx +250 with bound 500 give 550,
     * capped to 500 with code 2.
     */
    private int right(int dx) {
        int ret = 0;
        oriRight += dx;
        if (oriAngle == 1 || oriAngle == 3) {
            if (oriRight > mSelfViewHeight) {
                oriRight = mSelfViewHeight;
                ret = 2;
            }
            if (oriRight - oriLeft < mMinHeight) {
                oriRight = oriLeft + mMinHeight;
                return 1;
            }
        } else {
            if (oriRight > mSelfViewWidth) {
                oriRight = mSelfViewWidth;
                ret = 2;
            }
            if (oriRight - oriLeft < mMinWidth) {
                oriRight = oriLeft + mMinWidth;
                return 1;
            }
        }
        return ret;
    }

    /**
     * Moves the left edge with the clamp at 0 applied before the minimum width, so the minimum
     * wins; it returns nothing, so callers cannot tell whether it was limited.
     */
    private void left(int dx) {
        oriLeft += dx;
        if (oriLeft < 0) {
            oriLeft = 0;
        }
        if (oriRight - oriLeft < mMinWidth) {
            oriLeft = oriRight - mMinWidth;
        }
    }

    /**
     * Picks the drag mode from the press point in local coordinates: a fixed-size box always
     * moves; otherwise a point within mTouchAreaLength of the right side gives RIGHT, then one
     * near the bottom gives BOTTOM, each raising its handle flag and requesting layout so onLayout
     * shows it; anything else moves the box.
     */
    private int getDirection(int x, int y) {
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();

        if (x > oriLeft && x < oriLeft + mTouchAreaLength && y > oriTop && y < oriTop
                + mTouchAreaLength) {// 左上角
        } else if (x > oriLeft && x < oriLeft + mTouchAreaLength
                && y > (oriTop + mTouchAreaLength) && y < oriBottom
                - mTouchAreaLength) {// 左边
        } else if (x > oriLeft && x < oriLeft + mTouchAreaLength
                && y < oriBottom && y > oriBottom - mTouchAreaLength) {// 左下角
        } else if (x > (oriLeft + mTouchAreaLength)
                && x < (oriRight - mTouchAreaLength) && y > oriTop
                && y < (oriTop + mTouchAreaLength)) {// 上边
        } else if (x > (oriLeft + mTouchAreaLength)
                && x < (oriRight - mTouchAreaLength)
                && y > (oriTop + mTouchAreaLength)
                && y < (oriBottom - mTouchAreaLength)) {// 中部
        } else if (x > (oriLeft + mTouchAreaLength)
                && x < (oriRight - mTouchAreaLength) && y < (oriBottom)
                && y > (oriBottom - mTouchAreaLength)) {// 下边
        } else if (x < oriRight && x > oriRight - mTouchAreaLength
                && y > oriTop && y < oriTop + mTouchAreaLength) {// 右上角
        } else if (x < oriRight && x > oriRight - mTouchAreaLength
                && y > oriTop + mTouchAreaLength && y < oriBottom) {// 右边
        } else if (x < oriRight && x > oriRight - mTouchAreaLength
                && y < oriBottom && y > oriBottom - mTouchAreaLength) {// 右下角
        }
        if (mFixedSize) {
            return CENTER;
        }
        // Right is tested before bottom, so the bottom-right corner resizes the right edge. Width
        // 200 with x 180 leaves 20, under 30, giving RIGHT.
        if (right - left - x < mTouchAreaLength) {
            mIsSpotRight = true;
            requestLayout();
            return RIGHT;
        }
        if (bottom - top - y < mTouchAreaLength) {
            mIsSpotBottom = true;
            requestLayout();
            return BOTTOM;
        }
        return CENTER;
    }
}
