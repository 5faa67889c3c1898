/*
 * Shows one of a fixed set of logo images, chosen by an integer key looked up in LOGO_ICON_RESMAP.
 * Apart from rotation, the key is the whole saved state: getParamsModel writes it as the model's
 * content string, and setParamsModel parses it back and applies it through setImageKey. The
 * element keeps a fixed aspect ratio and starts as 300x300 with a 200x200 minimum. Its popup,
 * zoom, bold, size listener and destroy methods do nothing.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class BwLogo extends AppCompatImageView implements  BwBaseView {

    public static final int LOGO_ICON_FLAG = 100;
    /**
     * LOGO图片资源文件关系表
     */
    public static final Map<Integer,Integer> LOGO_ICON_RESMAP = new HashMap<>();
    static {
        //移动logo
        LOGO_ICON_RESMAP.put(101, R.mipmap.logo_icon_mobile_1);
        LOGO_ICON_RESMAP.put(102, R.mipmap.logo_icon_mobile_2);
        LOGO_ICON_RESMAP.put(103, R.mipmap.logo_icon_mobile_3);
        LOGO_ICON_RESMAP.put(104, R.mipmap.logo_icon_mobile_4);
        LOGO_ICON_RESMAP.put(105, R.mipmap.logo_icon_mobile_5);

        //联通logo
        LOGO_ICON_RESMAP.put(201, R.mipmap.logo_icon_unicom_1);
        LOGO_ICON_RESMAP.put(202, R.mipmap.logo_icon_unicom_2);
        LOGO_ICON_RESMAP.put(203, R.mipmap.logo_icon_unicom_3);
        LOGO_ICON_RESMAP.put(204, R.mipmap.logo_icon_unicom_4);
        LOGO_ICON_RESMAP.put(205, R.mipmap.logo_icon_unicom_5);

        //电信logo
        LOGO_ICON_RESMAP.put(301, R.mipmap.logo_icon_telecom_1);
        LOGO_ICON_RESMAP.put(302, R.mipmap.logo_icon_telecom_2);
        LOGO_ICON_RESMAP.put(303, R.mipmap.logo_icon_telecom_3);
        LOGO_ICON_RESMAP.put(304, R.mipmap.logo_icon_telecom_4);

        //Power体系logo
        LOGO_ICON_RESMAP.put(1, R.mipmap.logo_icon_pw_print_1);
        LOGO_ICON_RESMAP.put(2, R.mipmap.logo_icon_powerway);
        LOGO_ICON_RESMAP.put(3, R.mipmap.logo_icon_rocket);

        //自定义logo
        LOGO_ICON_RESMAP.put(4, R.mipmap.logo_icon_star);
        LOGO_ICON_RESMAP.put(5, R.mipmap.logo_icon_cat);
        LOGO_ICON_RESMAP.put(6, R.mipmap.logo_icon_dog);
        LOGO_ICON_RESMAP.put(7, R.mipmap.logo_icon_chick);
        LOGO_ICON_RESMAP.put(8, R.mipmap.logo_icon_duck);
        LOGO_ICON_RESMAP.put(9, R.mipmap.logo_icon_pig);
    }

    private Context mContext;

    private int mViewType = AppConstants.ICON;
    protected Rect mInitRect = new Rect();
    protected float mRotation;
    protected int mMinWidth;
    protected int mMinHeight;

    /**
     * Key into LOGO_ICON_RESMAP, whose keys are 101 to 105, 201 to 205, 301 to 304 and 1 to 9.
     */
    private int mImageKey;

    private View mRootView;


    public BwLogo(Context context) {
        super(context);
        init(context);
    }

    public BwLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BwLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * No image is set here, so a new logo stays blank until setImageKey is called.
     */
    private void init(Context context) {
        mContext =context;
        mMinWidth = 200;
        mMinHeight = 200;
        mInitRect.left = 0;
        mInitRect.top = 0;
        mInitRect.right = 300;
        mInitRect.bottom = 300;

        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setRootView(View rootView) {
        this.mRootView= rootView;
    }
    /**
     * A key missing from the map, such as a negative one or the 0 of a logo saved before any key
     * was set, is stored but shows no image.
     */
    public void setImageKey(int key) {
        this.mImageKey = key;  //设置图片标识
        if (LOGO_ICON_RESMAP.containsKey(mImageKey)) {
            this.setImageResource(LOGO_ICON_RESMAP.get(mImageKey));
        }
    }

    //实现接口BwBaseView方法
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getViewType() {
        return this.mViewType;
    }

    /**
     * 默认的左上侧坐标
     * @return
     */
    @Override
    public int getInitLeft() {
        return mInitRect.left;
    }

    /**
     * 默认的上侧坐标
     * @return
     */
    @Override
    public int getInitTop() {
        return  mInitRect.top;
    }

    /**
     * 默认的右侧坐标
     * @return
     */
    @Override
    public int getInitRight() {
        return mInitRect.right;
    }

    /**
     * 默认的底部坐标
     * @return
     */
    @Override
    public int getInitBottom() {
        return mInitRect.bottom;
    }


    /**
     * 最小宽度
     * @return
     */
    @Override
    public int getMinWidth() {
        return mMinWidth;
    }

    /**
     * 最小高度
     * @return
     */
    @Override
    public int getMinHeight() {
        return mMinHeight;
    }


    @Override
    public boolean isFixedWhRatio() {
        // True, so the container is told to keep width and height in proportion when resizing.
        return true;
    }

    /**
     * 展示属性窗口
     */
    @Override
    public void showPropertyView(int x,int y) {

    }

    /**
     * 隐藏属性窗口
     */
    @Override
    public void hidePropertyView() {

    }


    /**
     * 获取参数
     * @return
     */
    @Override
    public SaveParmasModel getParamsModel() {
        // Writes type, key and rotation only; setParamsModel also reads coordinates, which are not
        // set here.
        SaveParmasModel model = new SaveParmasModel( );
        model.setViewType(this.mViewType);
        model.setContent(this.mImageKey+"");
        model.setRotation(mRotation);
        return model;
    }

    /**
     * 设置参数
     * @param model
     */
    @Override
    public void setParamsModel(SaveParmasModel model) {
        if (model.getType() != AppConstants.ICON) {
            return;
        }
        mInitRect.left = (int)model.getX();
        mInitRect.top = (int)model.getY();
        mInitRect.right = (int)model.getRight();
        mInitRect.bottom = (int)model.getBottom();
        this.mRotation = model.getRotation();
        // parseInt throws NumberFormatException when the content is not a whole number, such as
        // text with letters. The box and rotation are already applied by then.
        this.setImageKey(Integer.parseInt(model.getContent()));
    }

    /**
     * Zoom is ignored; the image follows only the view size, through FIT_XY.
     */
    @Override
    public void setZoom(float pointZoom) {

    }

    @Override
    public void setAngle(int angle) {
        // Only stored and saved through getParamsModel; the view itself is not turned here.
        mRotation = angle;
    }

    @Override
    public int getAngle() {
        return (int)mRotation;
    }

    /**
     * 拷贝功能时，生成一个副本
     * @param model
     * @return
     */
    @Override
    public BwBaseView copySubView(SaveParmasModel model) {
        // The copy gets only the context and the model. As in BwBarcode, the passed model is
        // changed in place, with each edge moved by ViewOffset.
        BwLogo newLogo = new BwLogo(mContext);
        model.setX(model.getX() + ViewOffset);
        model.setY(model.getY() + ViewOffset);
        model.setRight(model.getRight() + ViewOffset);
        model.setBottom(model.getBottom() + ViewOffset);
        model.setRotation(model.getRotation());
        newLogo.setParamsModel(model);
        return newLogo;
    }

    @Override
    public void setBold() {

    }

    /**
     * 设置尺寸变化监听器
     * @param listener
     */
    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
    }

    /**
     * Holds no popup or other resource, so there is nothing to release.
     */
    @Override
    public void destorySubView() {
    }
}
