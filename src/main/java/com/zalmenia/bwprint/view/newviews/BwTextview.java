/*
 * Draws its own text in onDraw, wrapping it at a wrap width and reporting the resulting size
 * through an OnSizeChangeListener. Content, bold, font size, rotation and wrap width are held in
 * fields, and every change calls reset, which only invalidates the view, so wrapping and measuring
 * happen on the next draw. A bottom popup, built on the first showPropertyView call, edits the
 * content through a dialog, the size through a list-backed stepper and the wrap width through a
 * seek bar whose callbacks this class implements. getParamsModel and setParamsModel carry the same
 * fields through a SaveParmasModel for saving and copying.
 */
package com.zalmenia.bwprint.view.newviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.FontSizeModel;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本view类
 */
public class BwTextview extends AppCompatTextView implements BwBaseView, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "BW_BwTextview";

    protected int mMinHeight;
    protected int mMinWidth;
    /**
     * Initial edges, defaulting to 20,20 to 500,200. The seek bar starts at this width, and onDraw
     * falls back to it when no wrap width is set.
     */
    protected Rect mInitRect = new Rect();
    private int mViewType = AppConstants.TEXTTYPE;
    private Context mContext;
    private String mContent = "";// 内容
    private boolean mIsBold = true;// 是否加粗
    private Typeface mTypeface = Typeface.DEFAULT;// 字体类型，当前为默认
    private float mFontSize = 26;// 字体大小
    private float mRotation = 0;// 文本旋转角度
    float fontHeight, fontWidth; // 字高，字宽
    List<FontSizeModel> mFontSizeList = FontSizeModel.getFontSizeList();// 字体大小列表
    /**
     * 0 means unset, in which case onDraw replaces it with the rectangle width (480 by default).
     * It is also saved as the model's line width.
     */
    int parentWidth = 0; // 换行宽度
    /**
     * Left position passed to showPropertyView, used by onProgressChanged to keep the wrapped text
     * inside the page.
     */
    int parentLeft = 0;

    List<String> showStrArray = new ArrayList<>(); // 用于显示的文字数组，解决多行的文字换行处理。

    /*
        Property view elements
     */
    private PopupWindow mPropertyView;
    private View mRootView;
    private EditText mContentView;
    AddSubView mFontSizeView;
    SeekBar mSeekBar;
    private OnSizeChangeListener mOnSizeChangeListener;

    public BwTextview(Context context) {
        super(context);
        init(context);
    }

    public BwTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BwTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mMinWidth = 20;
        mMinHeight = 20;
        mInitRect.left = 20;
        mInitRect.top = 20;
        mInitRect.right = 500;
        mInitRect.bottom = 200;

        // Default content; the reset call below only requests the first draw.
        mContent = "新建文本";
        setPadding(5, 5, 5, 5);

        reset();
    }

    /**
     * 重置内容显示,不改变父节点的宽度。
     */
    private void reset() {
        invalidate();
    }

    /**
     * 获取参数模型 用于保存模板
     */
    @Override
    public SaveParmasModel getParamsModel() {
        SaveParmasModel saveModel = new SaveParmasModel();
        saveModel.setlinewidth(parentWidth);
        saveModel.setViewType(mViewType);
        saveModel.setContent(mContent);
        saveModel.setIsbold(mIsBold);
        saveModel.setViewSize(mFontSize);
        saveModel.setRotation(mRotation);
        Log.e(TAG, "复制后获取的的model数据rotation为：" + mRotation);
        return saveModel;
    }

    /**
     * 设置BwTextview 参数
     */
    @Override
    public void setParamsModel(SaveParmasModel params) {
        // A model of another type is ignored; otherwise every field, including the wrap width, is
        // replaced and reset redraws with the new values.
        if (params.getType() != AppConstants.TEXTTYPE) return;
        mInitRect.left = (int) params.getX();
        mInitRect.top = (int) params.getY();
        mInitRect.right = (int) params.getRight();
        mInitRect.bottom = (int) params.getBottom();
        parentWidth = (int) params.getLinewidth();
        mIsBold = params.isbold();
        mContent = params.getContent();
        mFontSize = params.getViewSize();
        mRotation = params.getRotation();
        reset();
    }


    /**
     * 设置宽高  这里是设置字体大小
     *
     * @param xZoom 大于1时增大字体，否则减小字体
     */
    @Override
    public void setZoom(float xZoom) {
        // Steps the size by exactly 1 whatever the size of xZoom, bounded by the first and last
        // entries of the size list; at a bound it returns without redrawing.
        if (xZoom > 1) {
            if (mFontSize + 1 <= mFontSizeList.get(mFontSizeList.size() - 1)
                    .getSize()) {
                mFontSize += 1;
            } else {
                return;
            }
        } else {
            if (mFontSize - 1 >= mFontSizeList.get(0).getSize()) {
                mFontSize -= 1;
            } else {
                return;
            }
        }
        reset();
    }

    /**
     * 设置是否加粗
     */
    @Override
    public void setBold() {
        mIsBold = !mIsBold;
        reset();
    }

    /**
     * 设置旋转角度
     */
    @Override
    public void setAngle(int angle) {
        // Stores the angle without redrawing; the value travels through the model for saving and
        // copying.
        mRotation = angle;
    }

    @Override
    public int getAngle() {
        return (int) mRotation;
    }

    /**
     * 复制出子View
     */
    @Override
    public BwBaseView copySubView(SaveParmasModel saveParamsModel) {
        BwTextview newBwTextview = new BwTextview(mContext);
        newBwTextview.setRootView(mRootView);
        // All four edges move by ViewOffset, so the copy keeps its size. The caller's model is
        // changed in place.
        saveParamsModel.setX(saveParamsModel.getX() + ViewOffset);
        saveParamsModel.setY(saveParamsModel.getY() + ViewOffset);
        saveParamsModel.setRight(saveParamsModel.getRight() + ViewOffset);
        saveParamsModel.setBottom(saveParamsModel.getBottom() + ViewOffset);
        saveParamsModel.setRotation(saveParamsModel.getRotation());
        newBwTextview.setParamsModel(saveParamsModel);
        return newBwTextview;
    }

    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        mOnSizeChangeListener = onSizeChangeListener;
    }

    /**
     * 销毁
     */
    @Override
    public void destorySubView() {
        // Dismisses and drops the popup, so the next showPropertyView builds a fresh one.
        if (null != mPropertyView) {
            mPropertyView.dismiss();
            mPropertyView = null;
        }
    }

    public void setRootView(View lRootView) {
        mRootView = lRootView;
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
     * 弹出View的属性设置窗。
     *
     * @param left          父节点的左侧位置。
     * @param pageWidth     页面宽度，作为宽度拖动条的最大值。
     */
    @Override
    public void showPropertyView(int left, int pageWidth) {
        this.parentLeft = left;
        // The popup and its controls are built once; later calls reuse them and only refresh the
        // seek bar maximum.
        if (null == mPropertyView) {
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.popview_bwtextview, null);

            mContentView = contentView
                    .findViewById(R.id.et_text_content);
            mContentView.setText(mContent);
            mContentView.setSingleLine();
            mContentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showInputContentDialog();
                }
            });

            mFontSizeView = contentView
                    .findViewById(R.id.asv_fontsize);
            mFontSizeView.setInputType(true);
            mFontSizeView.setValueArray(FontSizeModel.getTitleList());
            // A size that is not in the list shows the fallback index from getFontListIndex.
            mFontSizeView.setCurrentIndex(getFontListIndex(mFontSize));
            mFontSizeView
                    .setOnValueChangeListener(new AddSubView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(int index) {
                            // The stepper reports an index into the same list whose titles it
                            // shows, so the index maps straight to a size.
                            mFontSize = mFontSizeList.get(index)
                                    .getSize();
                            reset();
                        }
                    });

            contentView.findViewById(R.id.ll_seek_bar).setVisibility(View.VISIBLE);

            mSeekBar = contentView.findViewById(R.id.newline_seekbar);
            // The seek bar spans from the minimum width to the page width and starts at the
            // current rectangle width; its progress becomes the wrap width through
            // onProgressChanged.
            mSeekBar.setMin(mMinWidth);
            mSeekBar.setMax(pageWidth);
            mSeekBar.setProgress(mInitRect.right - mInitRect.left);
            mSeekBar.setOnSeekBarChangeListener(this);
            mPropertyView = new PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPropertyView.setContentView(contentView);
            // The popup does not take focus and outside touches do not dismiss it; content edits
            // go through the separate input dialog.
            mPropertyView.setFocusable(false);
            mPropertyView.setOutsideTouchable(false);
            mPropertyView.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), (Bitmap) null));
            mPropertyView.setAnimationStyle(R.style.anim_menu_bottombar);
        }

        if (null != mSeekBar && pageWidth != mSeekBar.getMax()) {
            mSeekBar.setMax(pageWidth);
        }

        // setRootView must have been called first, because the popup is shown against that view at
        // the bottom.
        mPropertyView.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏View的属性设置窗。
     */
    @Override
    public void hidePropertyView() {
        if (null != mPropertyView) {
            mPropertyView.dismiss();
        }
    }

    /**
     * 按换行宽度把内容拆分为多行
     */
    private void initShowStrArray(Paint paint) {
        // Greedy wrap that rebuilds the list on every call: it grows the current line one
        // character at a time and, once the measured width exceeds parentWidth, closes the line
        // before the last character and starts the next line with it. For "abcd" where "abc" fits
        // but "abcd" does not, the result is "abc" and "d".
        showStrArray.clear();
        int lengthOffset = 1;
        Rect bounds = new Rect();
        int mTextBegin = 0; // 需要换行时，标志文字开始
        String TextBuilder = "";
        for (int i = 1; i <= mContent.length(); i++) {
            TextBuilder = mContent.substring(mTextBegin, i);
            paint.getTextBounds(TextBuilder, 0, TextBuilder.length(), bounds);
            // A first character wider than parentWidth stays on its line, so no empty line is added.
            if (bounds.width() > parentWidth && i - lengthOffset > mTextBegin) {
                showStrArray.add(mContent.substring(mTextBegin, i - lengthOffset));
                TextBuilder = (i - lengthOffset) < (mContent.length()) ? mContent.substring(i - lengthOffset) : "";
                mTextBegin = i - lengthOffset; // 添加后，需要把begin重新设定
            }
        }

        // The text after the last break becomes the final line; empty content gives no lines at
        // all.
        if (TextBuilder.length() > 0) {
            showStrArray.add(TextBuilder);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未设置换行宽度时使用初始宽度
        if (parentWidth == 0) {
            parentWidth = mInitRect.right - mInitRect.left;
        }

        Paint paint = getPaint();

        paint.setTypeface(mTypeface);
        paint.setColor(mContext.getColor(R.color.default_font_color));
        // The font size is in sp and is converted to pixels through BwVtextview.sp2px.
        paint.setTextSize(BwVtextview.sp2px(mContext, mFontSize));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.rgb(0, 0, 0));

        paint.setFakeBoldText(mIsBold);

        // 初始化显示的文字数组，主要用于换行处理。
        initShowStrArray(paint);

        // For descent minus top of 37.2, the line height is rounded up to 38, multiplied by 0.9 to
        // give 34.2, and cast to 34.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        fontHeight = ((int) (Math.ceil(fontMetrics.descent - fontMetrics.top) * 0.90));// 行高取字体高度的90%

        for (int line = 0; line < showStrArray.size(); line++) {
            String lineDraw = showStrArray.get(line);
            canvas.drawText(lineDraw, 0,
                    (float) ((0.5 + line) * fontHeight - (fontMetrics.ascent + fontMetrics.descent) / 2),
                    paint);
        }

        // Reports the wrap width and the line count times the integer line height, so 3 lines at
        // 34 give 102; this happens on every draw.
        if (null != mOnSizeChangeListener) {
            mOnSizeChangeListener.onSizeChange(parentWidth,
                    (int) fontHeight * showStrArray.size(), false);
        }

        super.onDraw(canvas);
    }


    /**
     * @param textSize 字体大小
     * @return 字体大小在列表中的位置，找不到时返回默认位置
     */
    private int getFontListIndex(float textSize) {
        // Matches by exact float equality; a size that is not a list entry falls back to index 12.
        for (int i = 0; i < mFontSizeList.size(); i++) {
            if (mFontSizeList.get(i).getSize() == textSize) {
                return i;
            }
        }
        return 12;
    }

    private void showInputContentDialog() {
        final EditText editText = new EditText(mContext);
        editText.setText(mContentView.getText());
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(mContext);
        inputDialog.setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Empty input is ignored, leaving both the content and the field
                        // unchanged.
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            String tmpStr = editText.getText().toString();
                            mContentView.setText(tmpStr);
                            mContent = tmpStr;
                            reset();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * seekBar监听事件，调整换行宽度
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A width is accepted only while parentLeft plus the width plus a margin of 10 stays below
        // the page width. With left 100 and page 800, 689 is taken, but 690 is refused and the old
        // wrap width is kept.
        int rightSum = parentLeft + progress + 10;
        if (rightSum < seekBar.getMax()) {
            parentWidth = progress;
            reset();
        }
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

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
