/*
 * Draws its text as a vertical column, one character per row, and serves as a movable sub view
 * inside the editing container. init and setParamsModel set the content, font size, bold flag and
 * rotation, and each change ends in reset(), which invalidates the view. onDraw then lays out the
 * characters, measures the column and reports its width and height to the size-change listener. A
 * bottom popup, built on the first showPropertyView call, edits the text through a dialog and
 * picks the font size from FontSizeModel's list. getParamsModel and setParamsModel move the state
 * to and from a SaveParmasModel for saving and copying.
 */
package com.zalmenia.bwprint.view.newviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.FontSizeModel;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.List;

public class BwVtextview extends AppCompatTextView implements BwBaseView {
    private static final String TAG = "BW_BwVtextview";
    /**
     * Default placement returned by the getInit* methods; init fills it in and setParamsModel
     * overwrites it with the model's coordinates.
     */
    protected Rect mInitRect = new Rect();
    protected int mMinWidth=20,mMinHeight=20;
    private Context mContext;
    private View mRootView;
    private int mViewType = AppConstants.VTEXTTYPE;
    private String mContent = "";
    private EditText mContentView;
    private boolean mIsBold = true;
    private Typeface mTypeface = Typeface.DEFAULT;
    private float mFontSize = 26f;
    private float mRotation = 0f;
    /**
     * Font sizes the picker and setZoom work with; the picker index is used directly as an index
     * into this list.
     */
    List<FontSizeModel> mFontSizeList = FontSizeModel.getFontSizeList();
    private  BwBaseView.OnSizeChangeListener mOnSizeChangeListener;
    private PopupWindow mPropertyView;
    AddSubView mFontSizeView;
    /**
     * 每行的高度
     */
    private float fontHeight;
    /**
     * 每列的宽度
     */
    private float fontWidth;

    /**
     * 文字的个数
     */
    private int textCount;

    /**
     * Loop cursor for onDraw, kept as a field and reset to 0 at the start of every draw.
     */
    private int charIndex;
    private Paint charPaint = new Paint();

    public BwVtextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BwVtextview(Context context) {
        this(context, null);
    }

    public BwVtextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * All three constructors end here, so every instance starts with the default rect, a minimum
     * size of 20 by 20 and the default text.
     */
    private void init(Context context){
        mContext = context;
        mMinWidth = 20;
        mMinHeight = 20;
        mInitRect.left = 20;
        mInitRect.top = 20;
        mInitRect.right = 200;
        mInitRect.bottom = 500;
        mContent = "新建文本";
        reset();
    }

    /**
     * Every state change funnels through here; the actual layout and measuring happens in the next
     * onDraw.
     */
    private void reset(){
        Log.i(TAG, "reset mFontSize=" + mFontSize);
        invalidate();
    }

    public void setRootView(View view) {
        mRootView = view;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    @Override
    public int getInitLeft() {
        return mInitRect.left;
    }

    @Override
    public int getInitTop() {
        return mInitRect.top;
    }

    @Override
    public int getInitRight() {
        return mInitRect.right;
    }

    @Override
    public int getInitBottom() {
        return mInitRect.bottom;
    }

    @Override
    public int getMinWidth() {
        return mMinWidth;
    }

    @Override
    public int getMinHeight() {
        return mMinHeight;
    }

    /**
     * The popup and its listeners are built once and reused, so later calls only show it again.
     * setRootView must have been called first, because showAtLocation anchors the popup to
     * mRootView.
     */
    @Override
    public void showPropertyView(int x, int y) {
        if (mPropertyView == null) {
            View pView = LayoutInflater.from(mContext).inflate(R.layout.popview_bwtextview, null);
            mContentView = pView.findViewById(R.id.et_text_content);
            mContentView.setText(mContent);
            mContentView.setSingleLine();
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputContentDialog();
                }
            });
            mFontSizeView = pView.findViewById(R.id.asv_fontsize);
            mFontSizeView.setInputType(true);
            mFontSizeView.setValueArray(FontSizeModel.getTitleList());
            mFontSizeView.setCurrentIndex(getFontListIndex(mFontSize));
            mFontSizeView.setOnValueChangeListener(new AddSubView.OnValueChangeListener() {
                @Override
                public void onValueChange(final int index) {
                    // The picker reports a list index, which is turned back into a size here; a
                    // picker index of 3 sets mFontSize to the fourth entry's size.
                    mFontSize = mFontSizeList.get(index).getSize();
                    reset();
                }
            });
            mPropertyView = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPropertyView.setContentView(pView);
            mPropertyView.setFocusable(false);
            mPropertyView.setOutsideTouchable(false);
            mPropertyView.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPropertyView.setAnimationStyle(R.style.anim_menu_bottombar);
        }
        mPropertyView.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void hidePropertyView() {
        if(mPropertyView != null){
            mPropertyView.dismiss();
        }
    }

    /**
     * The layout params are read only for logging, and the cast assumes a FrameLayout parent.
     * Position is not written to the returned model; only type, text, bold, size and rotation are.
     */
    @Override
    public SaveParmasModel getParamsModel() {

        FrameLayout.LayoutParams lpp = (FrameLayout.LayoutParams)this.getLayoutParams();
        Log.i(TAG, "BwVtextview param=" + lpp.width + "," + lpp.height + "," + lpp.leftMargin + "," + lpp.topMargin);
        SaveParmasModel model = new SaveParmasModel();
        model.setViewType(mViewType);
        model.setContent(mContent);
        model.setIsbold(mIsBold);
        model.setViewSize(mFontSize);
        model.setRotation(mRotation);
        return model;
    }

    @Override
    public void setParamsModel(SaveParmasModel model) {

        // Models of any other view type are ignored, leaving this view unchanged.
        if(model.getType() != AppConstants.VTEXTTYPE){
            return;
        }
        mInitRect.left = (int)model.getX();
        mInitRect.top = (int)model.getY();
        mInitRect.right = (int)model.getRight();
        mInitRect.bottom = (int)model.getBottom();
        Log.i(TAG, "BwVtextview setParamsModel=" + (mInitRect.right - mInitRect.left)  + "," + (mInitRect.bottom - mInitRect.top)  + "," + mInitRect.left + "," + mInitRect.top);

        // The layout size is fixed at 88 by 364 with zero margins; the model's rectangle is kept
        // only in mInitRect for the getInit* getters.
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(
                88,
                364);
        lParam.leftMargin = 0;
        lParam.topMargin = 0;
        this.setLayoutParams(lParam);
        mIsBold = model.isbold();
        mContent = model.getContent();
        mFontSize = model.getViewSize();
        mRotation = model.getRotation();
        reset();
    }

    /**
     * Each call moves the size by exactly 1, up when changeNum is above 1 and down otherwise. The
     * last list entry is the upper bound and the first is the lower bound. Stepping by 1 can leave
     * mFontSize on a value that is not in the list.
     */
    @Override
    public void setZoom(float changeNum) {
        if(changeNum > 1){
            if(mFontSize + 1 <= mFontSizeList.get(mFontSizeList.size() - 1).getSize()){
                mFontSize = mFontSize + 1;
                reset();
            }
        }else{
            if(mFontSize - 1 >= mFontSizeList.get(0).getSize()){
                mFontSize = mFontSize - 1;
                reset();
            }
        }
    }

    /**
     * Toggles rather than sets, so two calls restore the original weight.
     */
    @Override
    public void setBold() {
        mIsBold = !mIsBold;
        reset();
    }

    @Override
    public void setAngle(int rotation) {
        mRotation = rotation;
    }

    @Override
    public int getAngle() {
        return (int) mRotation;
    }

    @Override
    public BwBaseView copySubView(SaveParmasModel model) {
        // The copy shares the root view so that its own popup can be anchored the same way.
        BwVtextview bwtv = new BwVtextview(mContext);
        bwtv.setRootView(mRootView);
        // The passed model is changed in place, so the copy sits ViewOffset px right of and below
        // the source.
        model.setX(model.getX() + ViewOffset);
        model.setY(model.getY() + ViewOffset);
        model.setRight(model.getRight() + ViewOffset);
        model.setBottom(model.getBottom() + ViewOffset);
        model.setRotation(model.getRotation());
        bwtv.setParamsModel(model);
        return bwtv;
    }

    @Override
    public void setOnSizeChangeListener(BwBaseView.OnSizeChangeListener listener) {
        mOnSizeChangeListener = listener;

    }

    /**
     * Dropping the reference makes the next showPropertyView build a fresh popup.
     */
    @Override
    public void destorySubView() {
        if(mPropertyView != null){
            mPropertyView.dismiss();
            mPropertyView = null;
        }

    }

    @Override
    public boolean isFixedWhRatio() {
        return false;
    }

    /**
     * Uses exact float equality against the list. A size reached through setZoom that matches no
     * entry falls back to index 12.
     */
    private int getFontListIndex(float fontsize){
        for(int i = 0; i <mFontSizeList.size(); i++){
            if(mFontSizeList.get(i).getSize() == fontsize){
                return i;
            }
        }
        return 12;
    }

    /**
     * Blank input is ignored and the old text kept. mContentView already exists here because this
     * dialog is only opened from the popup's content field.
     */
    private void showInputContentDialog(){
        final EditText tmpEdtView = new EditText(mContext);
        tmpEdtView.setText(mContent);
        new AlertDialog.Builder(mContext)
                .setTitle("请输入")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(tmpEdtView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!TextUtils.isEmpty(tmpEdtView.getText().toString())){
                            mContent = tmpEdtView.getText().toString();
                            mContentView.setText(mContent);
                            reset();
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    //把文字绘制到画布上
    @Override
    protected void onDraw(Canvas canvas) {
        // With no text, nothing is drawn and the listener is not told any size.
        if(TextUtils.isEmpty(mContent)){
            return;
        }
        textCount = mContent.toCharArray().length;//字符串的长度

        //设置画笔
        charPaint.setTypeface(mTypeface);
        charPaint.setColor(mContext.getColor(R.color.default_font_color));
        // mFontSize is in sp, so it is scaled by the display density before use.
        charPaint.setTextSize(sp2px(mContext, mFontSize));
        charPaint.setTextAlign(Paint.Align.CENTER);
        charPaint.setFakeBoldText(mIsBold);
        // 获取FontMetrics对象
        Paint.FontMetrics fm = charPaint.getFontMetrics();
        // Fm对象中存放了画笔针对该字体测量的一些条件数据
        fontHeight = (int) (Math.ceil(fm.descent - fm.top)*0.9);
        // One column width for every character, taken from a full-width glyph, so narrow
        // characters get the same width.
        fontWidth = getWordWidth(charPaint);
        // 绘制竖排文字
        charIndex = 0;
        while (charIndex < textCount) {
            String text = String.valueOf(mContent.charAt(charIndex));
            // 居中绘制
            // (double) i == 得到每一文字的坐标 +0.5 = 文字上下居中
            // 最后的值减去(- (fm.ascent + fm.descent) / 2) ===》 基线的中间位置
            canvas.drawText(text, getWidth()/2, (float) ((charIndex + 0.5) * fontHeight - (fm.ascent + fm.descent)/2), charPaint);
            charIndex++;
        }

        // Called on every draw, so the parent learns the column's size after each change. Four
        // characters at fontHeight 33 report a height of 132 and a width of fontWidth.
        if(mOnSizeChangeListener != null){
            int txtHeight = (int) (textCount * fontHeight);
            int txtWidth = (int)fontWidth;
            Log.i(TAG, "setOnSizeChangeListener w=" + txtWidth + ",h=" + txtHeight + ",===" + getWidth()+ "," + getHeight());
            mOnSizeChangeListener.onSizeChange(txtWidth, txtHeight, false);
        }
        super.onDraw(canvas);
    }

    // 把文字大小的sp 转换成为Px
    public static int sp2px(Context context, float spValue) {
        // 拿到手机像素密度
        final float fontScale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest; 26 sp at a scaled density of 3 gives
        // 78.5, which becomes 78.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 全角
     */
    public static float getWordWidth(Paint paint) {
        float widths[] = new float[1];
        // Measures a single full-width character with the current paint, so the result follows its
        // size and typeface.
        paint.getTextWidths("正", widths);
        // 取整数
        return (float) Math.ceil(widths[0] * 1.1 + 2);
    }

}
