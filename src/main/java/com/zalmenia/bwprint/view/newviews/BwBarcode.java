/*
 * Draws a barcode image for the text in mContent. createBarCodeBitmap encodes it with ZXing in
 * mFormat, trims the blank border, can add the text as a caption below, and stretches the result
 * to the size of mInitRect. resetBarcode then scales it by mScale, reports the size to the
 * OnSizeChangeListener and shows it. Content, format and caption changes from the property popup,
 * and from setParamsModel, all end in resetBarcode, so the shown bitmap follows the fields. State
 * round-trips through SaveParmasModel, and copySubView builds a shifted twin; setActivity and
 * setRootView must come before the picker or popup can appear.
 */
package com.zalmenia.bwprint.view.newviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BwBarcode  extends AppCompatImageView implements  BwBaseView {


    private static final String TAG = "BW_BwBarcode";

    /**
     * 条形码支持的格式列表
     */
    public static final Map<BarcodeFormat, String> BARCODE_FORMAT_MAP = new HashMap<BarcodeFormat, String>();
    /**
     * Format names in the iteration order of BARCODE_FORMAT_MAP.values(). onOptionPicked maps a
     * picked index back to a key by walking keySet() in step, which holds because both views of
     * the same unmodified HashMap iterate entries in the same order. Each instance refills it in
     * init.
     */
    protected List<String> BARCODE_FORMAT_LISST = new ArrayList<>();
    static {
        // Formats offered to the user; a format or content the writer cannot handle, including
        // formats MultiFormatWriter has no encoder for, ends as a null bitmap in
        // createBarCodeBitmap.
        BARCODE_FORMAT_MAP.put(BarcodeFormat.AZTEC, "AZTEC");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.CODABAR, "CODABAR");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.CODE_39, "CODE_39");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.CODE_128, "CODE_128");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.DATA_MATRIX, "DATA_MATRIX");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.EAN_8, "EAN_8");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.EAN_13, "EAN_13");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.ITF, "ITF");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.MAXICODE, "MAXICODE");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.PDF_417, "PDF_417");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.QR_CODE, "QR_CODE");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.RSS_14, "RSS_14");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.RSS_EXPANDED, "RSS_EXPANDED");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.UPC_A, "UPC_A");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.UPC_E, "UPC_E");
        BARCODE_FORMAT_MAP.put(BarcodeFormat.UPC_EAN_EXTENSION, "UPC_EAN_EXTENSION");
    }




    protected Context mContext;
    private Bitmap mBitmap;

    /**
     * Box the element is first placed in; createBarCodeBitmap stretches the code to its width and
     * height before mScale is applied. It defaults to 480x120 at the origin and is replaced by
     * setParamsModel.
     */
    protected Rect mInitRect = new Rect();
    /**
     * Minimum size of 80x20 handed to the container through getMinWidth and getMinHeight.
     */
    protected int mMinWidth;
    protected int mMinHeight;

    protected String mTitleString = "条形码属性";
    protected int mViewType = AppConstants.BARCODE;
    protected  String mContent = "111136";
    protected boolean mIsShowText = false;
    /**
     * Paint size of the caption text, set to 90 in init and saved as the model's view size.
     */
    protected float mTextSize = 0;
    protected float mRotation = 0;
    /**
     * Extra factor set by setZoom and applied by resetBarcode on top of the mInitRect size.
     */
    protected float mScale = 1.0f;
    protected BarcodeFormat mFormat = BarcodeFormat.CODE_128;

    protected Activity mActivity;
    protected View mRootView;
    private PopupWindow mPropertyView;
    private TextView mTitleView;
    private EditText mContentView;
    private CheckBox mShowTextView;
    private TextView mFormatView;

    private OptionPicker mFormatDialog;


    protected OnSizeChangeListener mOnSizeChangeListener;




    public BwBarcode(Context context) {
        super(context);
        init(context);
    }

    public BwBarcode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BwBarcode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It fills the format list and resets every field to its
     * default before drawing the first bitmap; no size listener is set yet at that point, so that
     * first size is not reported.
     */
    protected void init(Context context) {
        for (String format: BARCODE_FORMAT_MAP.values()) {
            BARCODE_FORMAT_LISST.add(format);
        }
        mContext = context;
        mViewType = AppConstants.BARCODE;
        mContent = "111136";
        mIsShowText = false;
        mTextSize = 90;
        mRotation = 0;
        mScale = 1.0f;
        mFormat = BarcodeFormat.CODE_128;
        mMinWidth = 80;
        mMinHeight = 20;
        mInitRect.left = 0;
        mInitRect.top = 0;
        mInitRect.right = 480;
        mInitRect.bottom = 120;

        this.setScaleType(ImageView.ScaleType.FIT_XY);
        this.resetBarcode();
    }


    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setRootView(View root) {
        this.mRootView =root;
    }

    /**
     * Regenerates the bitmap from the current fields and must be called after any of them change,
     * since setters such as setZoom only store a value.
     */
    public void resetBarcode() {
        this.mBitmap = createBarCodeBitmap(mContent, mIsShowText);
        // Content the format cannot encode gives no bitmap, and the box shows no code.
        if (null == mBitmap) {
            this.setImageDrawable(null);
            return;
        }
        // Example: a 480x148 bitmap with mScale 1.5 becomes 720x222, and those are the numbers the
        // listener receives.
        Matrix matrix = new Matrix();
        matrix.postScale(mScale,mScale);
        this.mBitmap = Bitmap.createBitmap(mBitmap,0,0,mBitmap.getWidth(),mBitmap.getHeight(),matrix,false);
        //通知尺寸发生变化
        if (null != mOnSizeChangeListener) {
            Log.e(TAG,"onSizeChange()，宽高为："+mBitmap.getWidth()+","+mBitmap.getHeight()+","+mTextSize);
            // The height passed includes the caption strip when mIsShowText is true, which is why
            // the flag travels with the size.
            mOnSizeChangeListener.onSizeChange(mBitmap.getWidth(),mBitmap.getHeight(),mIsShowText);
        }
        this.setImageBitmap(mBitmap);
    }



    //实现BwBaseView接口方法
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


    /**
     * False, so the container may change width and height of this element independently.
     */
    @Override
    public boolean isFixedWhRatio() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 展示属性窗口
     */
    @Override
    public void showPropertyView(int x, int y) {
        // The popup is inflated once and reused; its fields take the current state only at that
        // first build, and later edits reach them through the dialogs that write back into them.
        if (null == mPropertyView) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popview_bwbarcode, null);
            mTitleView = contentView.findViewById(R.id.tv_title);
            mTitleView.setText(mTitleString);

            mContentView = contentView.findViewById(R.id.et_text_content);
            mContentView.setText(mContent);
            mContentView.setSingleLine();
            // Tapping the content field opens a separate input dialog, whose result is copied back
            // into this field and into mContent.
            mContentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BwBarcode.this.showInputContentDialog();
                }
            });

            mFormatView = contentView.findViewById(R.id.asv_format);
            mFormatView.setText(BARCODE_FORMAT_MAP.get(this.mFormat));
            mFormatView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BwBarcode.this.showInputFormatDialog();
                }
            });


            mShowTextView = contentView.findViewById(R.id.ckb_showtext);
            mShowTextView.setChecked(mIsShowText);
            mShowTextView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Redraws only on a real change, so a repeated state does not rebuild the
                    // bitmap.
                    if (mIsShowText != isChecked) {
                        mIsShowText = isChecked;
                        BwBarcode.this.resetBarcode();
                    }
                }
            });


            //构造一个PopupWindow，参数依次是加载的View，宽高
            mPropertyView = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            mPropertyView.setContentView(contentView);
            // The window is constructed focusable but then made non-focusable, and outside touches
            // do not dismiss it; hidePropertyView and destorySubView close it.
            mPropertyView.setFocusable(false);
            mPropertyView.setOutsideTouchable(false);
            //设置PopupWindow的背景
            mPropertyView.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
            mPropertyView.setAnimationStyle(R.style.anim_menu_bottombar);
        }
        // x and y are not used; the popup is placed at the bottom of the window holding mRootView,
        // so setRootView must have been called first.
        mPropertyView.showAtLocation(this.mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏属性窗口
     */
    @Override
    public void hidePropertyView() {
        if (null != mPropertyView) {
            mPropertyView.dismiss();
        }
    }


    /**
     * 获取参数
     * @return
     */
    @Override
    public SaveParmasModel getParamsModel() {
        // Writes type, content, caption flag, text size, format ordinal and rotation only; the
        // coordinates that setParamsModel reads are not set here, and mScale is not saved.
        SaveParmasModel model = new SaveParmasModel( );
        model.setViewType(this.mViewType);
        model.setContent(this.mContent);
        model.setIsbold(this.mIsShowText);
        model.setViewSize(mTextSize);
        model.setFormat(this.mFormat.ordinal());
        model.setRotation(mRotation);
        return model;
    }

    /**
     * 设置参数
     * @param model
     */
    @Override
    public void setParamsModel(SaveParmasModel model) {
        // A model of another type is ignored and leaves this view unchanged.
        if (model.getType() != AppConstants.BARCODE) {
            return;
        }
        mInitRect.left = (int)model.getX();
        mInitRect.top = (int)model.getY();
        mInitRect.right = (int)model.getRight();
        mInitRect.bottom = (int)model.getBottom();
        this.mContent = model.getContent();
        this.mIsShowText = model.isbold();
        this.mContent = model.getContent();
        this.mTextSize = model.getViewSize();
        // The format is rebuilt from its ordinal in BarcodeFormat.values(), the reverse of
        // getParamsModel; an ordinal outside that array throws ArrayIndexOutOfBoundsException.
        this.mFormat = BarcodeFormat.values()[model.getFormat()];
        this.mRotation = model.getRotation();

        // Redraws at the restored box size, e.g. a rect from (10,20) to (490,140) yields a 480x120
        // code before mScale.
        this.resetBarcode();
    }

    /**
     * 设置放大率
     * @param zoom
     */
    @Override
    public void setZoom(float zoom) {
       // Only stored; it takes effect on the next resetBarcode.
       this.mScale = zoom;
    }

    @Override
    public void setAngle(int angle) {
        Log.e(TAG, "BwBarcode触发旋转");
        // The angle is only stored and saved through getParamsModel; nothing here turns the view.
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
        // The copy gets the same activity and root view so its picker and popup can open. The
        // passed model is changed in place, with each edge moved by ViewOffset (x 100 becomes
        // 130), before the copy reads it.
        BwBarcode newBarcode = new BwBarcode(mContext);
        newBarcode.setActivity(mActivity);
        newBarcode.setRootView(mRootView);
        model.setX(model.getX() + ViewOffset);
        model.setY(model.getY() + ViewOffset);
        model.setRight(model.getRight() + ViewOffset);
        model.setBottom(model.getBottom() + ViewOffset);
        model.setRotation(model.getRotation());
        newBarcode.setParamsModel(model);
        return newBarcode;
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
        this.mOnSizeChangeListener = listener;
    }

    @Override
    public void destorySubView() {
        // Unlike hidePropertyView, this drops the popup, so a later showPropertyView inflates a
        // new one.
        if (null != mPropertyView) {
            mPropertyView.dismiss();
            mPropertyView =null;
        }
    }

    private void showInputFormatDialog() {
        // The picker needs an Activity; without setActivity a tap on the format field does
        // nothing.
        if (mActivity == null) {
            return;
        }
        // Built once, so later openings reuse the same picker and its list.
        if (null == mFormatDialog) {
            mFormatDialog = new OptionPicker(mActivity, BARCODE_FORMAT_LISST);
            mFormatDialog.setDividerRatio(0.0f);
            mFormatDialog.setTopLineVisible(false);
            mFormatDialog.setTitleText("选择条形码格式类型");
            mFormatDialog.setTitleTextColor(Color.WHITE);
            mFormatDialog.setCancelTextColor(Color.WHITE);
            mFormatDialog.setSubmitTextColor(Color.WHITE);
            mFormatDialog.setShadowColor(Color.RED, 40);
            mFormatDialog.setTopBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mFormatDialog.setSelectedIndex(0);
            mFormatDialog.setTextSize(13);
            mFormatDialog.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    mFormatView.setText(item);
                    // Walks keySet() to the picked index; index 2, for example, selects the third
                    // key, whose name is the third entry of BARCODE_FORMAT_LISST.
                    int tmpPos = 0;
                    for (BarcodeFormat format:BARCODE_FORMAT_MAP.keySet()) {
                        if (index == tmpPos) {
                            mFormat = format;
                            BwBarcode.this.resetBarcode();
                            break;
                        }
                        tmpPos++;
                    }
                }
            });
        }
        mFormatDialog.show();
    }

    private void showInputContentDialog() {
        // Edits a copy of the popup's text, so cancelling leaves both the field and mContent
        // unchanged.
        final EditText tmpEdtView = new EditText(mContext);
        tmpEdtView.setText(mContentView.getText());

        new AlertDialog.Builder(mContext).setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info).setView(tmpEdtView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    mContentView.setText(tmpEdtView.getText().toString());
                    mContent = tmpEdtView.getText().toString();
                    BwBarcode.this.resetBarcode();
                    dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消",null).show();
    }



    /**
     * Encodes contents with mFormat and trims the blank margin around the code. Type 112 asks for
     * 1000x250 and type 113 for 500x500. The final size always comes from mInitRect, since the
     * result is rescaled. Returns null when the format cannot encode contents.
     */
    public Bitmap createBarCodeBitmap(String contents, boolean needTextStr) {
        MultiFormatWriter multiFormatWriter = null;
        // Asks the writer to treat the text as UTF-8 where the chosen format uses this hint.
        Hashtable hst = new Hashtable();
        //定义条形码字符集
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {
            if (mViewType == AppConstants.BARCODE) {  //横向条形码
                multiFormatWriter = new MultiFormatWriter();
                bitMatrix = multiFormatWriter.encode(contents, mFormat,1000,250, hst);
            } else  if (mViewType == AppConstants.QETYPE) {  //二维条形码
                multiFormatWriter = new MultiFormatWriter();
                bitMatrix = multiFormatWriter.encode(contents, mFormat,500,500, hst);
            }
            Log.e(TAG,"创建Barcode时，mInitRect的宽高为："+(this.mInitRect.bottom - this.mInitRect.top)+","+(this.mInitRect.right - this.mInitRect.left));
            // Trimming drops the margin the writer leaves around the code, so after scaling the
            // bars reach the edges of the target box.
            bitMatrix = deleteWhite(bitMatrix);

        } catch (WriterException | IllegalArgumentException e) {
            // ZXing's one-dimensional writers report content they cannot encode with
            // IllegalArgumentException.
            e.printStackTrace();
            return null;
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Pixels left at 0 stay fully transparent and only set modules become opaque black, so the
        // background shows through the gaps.
        int pixels[] = new int[width*height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if(bitMatrix.get(j, i)){
                    pixels[i*width+j] = 0xff000000;
                }
            }
        }

        //创建原始的位图
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.setPixels(pixels,0,width,0,0,width,height);
        int oldWidth = source.getWidth();
        int oldHeight = source.getHeight();

        Log.e(TAG,"Bitmap W="+source.getWidth()+","+source.getHeight());

        //如果需要在条形码下面显示内容，则在下方创建一个延长的Bitmap
        if (needTextStr) {
            Paint paint = new Paint();
            paint.setColor(mContext.getColor(R.color.default_font_color));
            paint.setTextSize(mTextSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            Rect rect = new Rect();
            // Text bounds are measured on mContent while contents is drawn; resetBarcode passes
            // mContent, so the two agree there.
            paint.getTextBounds(this.mContent,0,this.mContent.length(),rect);
            // Height factor from the trimmed code to the target box, so the caption strip grows
            // with the code. Example: a code 250 pixels tall in a 120-pixel box gives 0.48, a
            // 60-pixel text height adds 28.8, and the result is (int)148.8 = 148 high and
            // mInitRect.width() wide.
            float scaleY = (float)this.mInitRect.height()/oldHeight;
            Log.e(TAG,"scale:"+scaleY);
            float scaleTextHeight = (rect.bottom - rect.top)*scaleY;
            Bitmap bm = Bitmap.createBitmap(oldWidth, oldHeight + (rect.bottom - rect.top), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawBitmap(source, 0, 0, null);
            // The baseline sits at the bottom of the added strip, and the text is centred on the
            // code's width.
            canvas.drawText(contents, oldWidth / 2, oldHeight +(rect.bottom - rect.top), paint);
            // 缩放到mInitRect指定的宽高，文本部分按同样比例增加高度
            return Bitmap.createScaledBitmap(bm, this.mInitRect.width(), (int)(this.mInitRect.height() + scaleTextHeight), false);
        } else {
            Bitmap bm = Bitmap.createBitmap(oldWidth, oldHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawBitmap(source, 0, 0, null);
            // 缩放到mInitRect指定的宽高
            return Bitmap.createScaledBitmap(bm, this.mInitRect.width(), this.mInitRect.height(), false);
        }
    }

    /**
     * Copies the smallest rectangle holding every set bit into a matrix of that size.
     * getEnclosingRectangle gives left, top, width and height in that order, so bit (i, j) of the
     * result is bit (i+left, j+top) of the source.
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }


}
