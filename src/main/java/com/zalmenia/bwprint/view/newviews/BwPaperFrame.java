/*
 * Shows one of 47 border images, chosen by an integer key and stretched to fill the view, as a
 * fixed frame item on the print page. It implements BwBaseView so the editor can place, save and
 * restore it like other items, but the property window, zoom, bold, rotation and size-listener
 * hooks do nothing here. Its saved state is only the view type plus the key as text.
 * setParamsModel sets the initial rectangle from a saved model and then passes the parsed key to
 * setImageKey, which swaps the image.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印框线
 */
public class BwPaperFrame extends AppCompatImageView implements BwBaseView {
    private static final String TAG = "BW_BwPaperFrame";
    protected int mMinHeight;
    protected int mMinWidth;
    /**
     * Initial edges, defaulting to 0,0 to 500,300; the getInit methods report these edges, and
     * setParamsModel overwrites them from a saved model.
     */
    protected Rect mInitRect = new Rect();
    public static final int PAPER_FRAME_FLAG = 10;
    private int mViewType = AppConstants.FRAME;
    private Context mContext;
    /**
     * Border key last passed to setImageKey, kept even when it is out of range, and saved as the
     * model content by getParamsModel.
     */
    private int mImageKey;
    private View mRootView;
    /**
     * Maps border keys to drawable resources. The keys run without gaps from 1 to 47, which lets
     * setImageKey check a key against the map size alone.
     */
    public static final Map<Integer, Integer> PAPER_FRAME_RESMAP = new HashMap<>();

    static {
        PAPER_FRAME_RESMAP.put(1, R.mipmap.paper_border_horizontal_1);// 边框
        PAPER_FRAME_RESMAP.put(2, R.mipmap.paper_border_horizontal_2);// 边框
        PAPER_FRAME_RESMAP.put(3, R.mipmap.paper_border_horizontal_3);// 边框
        PAPER_FRAME_RESMAP.put(4, R.mipmap.paper_border_horizontal_4);// 边框
        PAPER_FRAME_RESMAP.put(5, R.mipmap.paper_border_horizontal_5);// 边框
        PAPER_FRAME_RESMAP.put(6, R.mipmap.paper_border_horizontal_6);//边框
        PAPER_FRAME_RESMAP.put(7, R.mipmap.paper_border_horizontal_7);//边框
        PAPER_FRAME_RESMAP.put(8, R.mipmap.paper_border_horizontal_8);//边框
        PAPER_FRAME_RESMAP.put(9, R.mipmap.paper_border_horizontal_9);//边框
        PAPER_FRAME_RESMAP.put(10, R.mipmap.paper_border_horizontal_10);//边框
        PAPER_FRAME_RESMAP.put(11, R.mipmap.paper_border_horizontal_11);//边框
        PAPER_FRAME_RESMAP.put(12, R.mipmap.paper_border_horizontal_12);// 边框
        PAPER_FRAME_RESMAP.put(13, R.mipmap.paper_border_horizontal_13);// 边框
        PAPER_FRAME_RESMAP.put(14, R.mipmap.paper_border_horizontal_14);// 边框
        PAPER_FRAME_RESMAP.put(15, R.mipmap.paper_border_horizontal_15);// 边框
        PAPER_FRAME_RESMAP.put(16, R.mipmap.paper_border_horizontal_16);//边框
        PAPER_FRAME_RESMAP.put(17, R.mipmap.paper_border_horizontal_17);//边框
        PAPER_FRAME_RESMAP.put(18, R.mipmap.paper_border_horizontal_18);//边框
        PAPER_FRAME_RESMAP.put(19, R.mipmap.paper_border_horizontal_19);//边框
        PAPER_FRAME_RESMAP.put(20, R.mipmap.paper_border_horizontal_20);//边框
        PAPER_FRAME_RESMAP.put(21, R.mipmap.new_border1);//边框
        PAPER_FRAME_RESMAP.put(22, R.mipmap.new_border2);//边框
        PAPER_FRAME_RESMAP.put(23, R.mipmap.new_border3);//边框
        PAPER_FRAME_RESMAP.put(24, R.mipmap.new_border4);//边框
        PAPER_FRAME_RESMAP.put(25, R.mipmap.new_border5);//边框
        PAPER_FRAME_RESMAP.put(26, R.mipmap.new_border6);//边框
        PAPER_FRAME_RESMAP.put(27, R.mipmap.new_border7);//边框
        PAPER_FRAME_RESMAP.put(28, R.mipmap.new_border8);//边框
        PAPER_FRAME_RESMAP.put(29, R.mipmap.new_border9);//边框
        PAPER_FRAME_RESMAP.put(30, R.mipmap.new_border10);//边框
        PAPER_FRAME_RESMAP.put(31, R.mipmap.new_border11);//边框
        PAPER_FRAME_RESMAP.put(32, R.mipmap.new_border12);//边框
        PAPER_FRAME_RESMAP.put(33, R.mipmap.new_border13);//边框
        PAPER_FRAME_RESMAP.put(34, R.mipmap.new_border14);//边框
        PAPER_FRAME_RESMAP.put(35, R.mipmap.new_border15);//边框
        PAPER_FRAME_RESMAP.put(36, R.mipmap.new_border16);//边框
        PAPER_FRAME_RESMAP.put(37, R.mipmap.new_border17);//边框
        PAPER_FRAME_RESMAP.put(38, R.mipmap.new_border18);//边框
        PAPER_FRAME_RESMAP.put(39, R.mipmap.new_border19);//边框
        PAPER_FRAME_RESMAP.put(40, R.mipmap.new_border20);//边框
        PAPER_FRAME_RESMAP.put(41, R.mipmap.new_border21);//边框
        PAPER_FRAME_RESMAP.put(42, R.mipmap.new_border22);//边框
        PAPER_FRAME_RESMAP.put(43, R.mipmap.new_border23);//边框
        PAPER_FRAME_RESMAP.put(44, R.mipmap.new_border24);//边框
        PAPER_FRAME_RESMAP.put(45, R.mipmap.new_border25);//边框
        PAPER_FRAME_RESMAP.put(46, R.mipmap.new_border26);//边框
        PAPER_FRAME_RESMAP.put(47, R.mipmap.new_border27);//边框
    }

    /**
     * Each constructor defers to init, so the defaults are the same however the view is created or
     * inflated.
     */
    public BwPaperFrame(Context context) {
        super(context);
        init(context);
    }

    public BwPaperFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BwPaperFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The minimum size is 200 by 200 with a 500 by 300 starting rectangle, and FIT_XY
        // stretches the border image to whatever size the frame is given, without keeping the
        // image's aspect ratio.
        mMinWidth = 200;
        mMinHeight = 200;
        mInitRect.left = 0;
        mInitRect.top = 0;
        mInitRect.right = 500;
        mInitRect.bottom = 300;
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setRootView(View lRootView) {
        mRootView = lRootView;
    }

    /**
     * The key is stored in every case, but the image changes only for keys from 1 to the map size
     * (47); for 0, a negative key or 48, the previous image stays shown. Because the keys have no
     * gaps, the lookup inside that range never returns null.
     */
    public void setImageKey(int imageKey) {
        mImageKey = imageKey;
        Log.i(TAG, "mImageKey=" + mImageKey + "," + PAPER_FRAME_RESMAP.size());
        if (mImageKey > 0 && mImageKey <= PAPER_FRAME_RESMAP.size()) {
            setImageResource(PAPER_FRAME_RESMAP.get(mImageKey));
        }
    }

    /**
     * 返回View的类型。
     */
    @Override
    public int getViewType() {
        return mViewType;
    }

    /**
     * 返回View的左上角X坐标。
     */
    @Override
    public int getInitLeft() {
        return mInitRect.left;
    }

    /**
     * 返回View的左上角Y坐标。
     */
    @Override
    public int getInitTop() {
        return mInitRect.top;
    }

    /**
     * 返回View的右下角X坐标。
     */
    @Override
    public int getInitRight() {
        return mInitRect.right;
    }

    /**
     * 返回View的右下角Y坐标。
     */
    @Override
    public int getInitBottom() {
        return mInitRect.bottom;
    }

    /**
     * 返回View的最小宽度。
     */
    @Override
    public int getMinWidth() {
        return mMinWidth;
    }

    /**
     * 返回View的最小高度。
     */
    @Override
    public int getMinHeight() {
        return mMinHeight;
    }

    /**
     * 弹出View的属性设置窗，边框没有属性窗。
     */
    @Override
    public void showPropertyView(int left, int pageWidth) {
    }

    /**
     * 隐藏View的属性设置窗。
     */
    @Override
    public void hidePropertyView() {

    }

    /**
     * 返回View的可显示部分。
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 是否固定宽高比
     */
    @Override
    public boolean isFixedWhRatio() {
        return false;
    }

    /**
     * 复制自身，边框不支持复制
     *
     * @return 始终返回null。
     */
    @Override
    public BwBaseView copySubView(SaveParmasModel saveParamsModel) {
        return null;
    }

    /**
     * 获取View的属性。
     */
    @Override
    public SaveParmasModel getParamsModel() {
        // Only the view type and the key as decimal text are written, so key 5 is saved as the
        // content "5".
        SaveParmasModel saveModel = new SaveParmasModel();
        saveModel.setViewType(mViewType);
        saveModel.setContent("" + mImageKey);
        return saveModel;
    }

    /**
     * 设置View的属性。
     *
     * @param params SaveParmasModel对象。
     */
    @Override
    public void setParamsModel(SaveParmasModel params) {
        // A model of any other type is ignored entirely, leaving the rectangle and image as they
        // were.
        if (params.getType() != AppConstants.FRAME) return;
        // Coordinates are truncated to int, so 12.7 becomes 12.
        mInitRect.left = (int) params.getX();
        mInitRect.top = (int) params.getY();
        mInitRect.right = (int) params.getRight();
        mInitRect.bottom = (int) params.getBottom();
        // The content must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException after the rectangle has already been updated.
        setImageKey(Integer.parseInt(params.getContent()));
    }

    /**
     * 设置缩放，边框不处理。
     */
    @Override
    public void setZoom(float xZoom) {

    }

    /**
     * 设置加粗，用于Textview
     */
    @Override
    public void setBold() {

    }

    /**
     * 在自身销毁前需要销毁一些自身的控件
     */
    @Override
    public void destorySubView() {

    }

    /**
     * 获取当前旋转的角度
     *
     * @return 返回角度值。
     */
    @Override
    public int getAngle() {
        return 0;
    }

    /**
     * 旋转,用于Textview, Image, BarCode文件
     */
    @Override
    public void setAngle(int angle) {

    }


    /**
     * 设置View宽高变化的监听器。
     *
     * @param listener View宽高变化的监听器对象。
     */
    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {

    }
}
