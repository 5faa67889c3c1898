package com.zalmenia.bwprint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.floatingeditor.EditorCallback;
import com.example.floatingeditor.EditorHolder;
import com.example.floatingeditor.FloatEditorActivity;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.ViewParmasModel;
import com.zalmenia.bwprint.model.bean.VoiceBean;
import com.zalmenia.bwprint.model.constant.AppConstants;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.LogUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.ViewUtils.DashedSurroundTextView;
import com.zalmenia.bwprint.view.ViewUtils.LineVerticalView;
import com.zalmenia.bwprint.view.ViewUtils.LineView;
import com.zalmenia.bwprint.view.newviews.BwLogo;
import com.maning.mndialoglibrary.MToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 添加元素主要逻辑
 */

public class BwAddStyleViewLayout extends RelativeLayout implements BwAddStyleBaseView.textWithOnDataListener {
    /**
     * Set true at each element's ACTION_DOWN, and false once a second finger lands or the finger
     * moves more than 2 px from where it went down.
     */
    private  boolean  isClick=true;
    /**
     * With the default true, touching an element first clears every highlight and the selection
     * group, so only that element stays selected; after MultiSelect(false), touches add elements
     * to viewnewList instead, so rotation, zoom and alignment act on all of them.
     */
    private boolean  multiSelect=true;
    /**
     * editClick turns true whenever an element is touched down or editView runs; nothing in this
     * class sets it back, so callers reset it through setEditClick.
     */
    public boolean isEditClick() {
        return editClick;
    }

    public void setEditClick(boolean editClick) {
        this.editClick = editClick;
    }

    /**
     * Drag code in ViewOnTouch calls changeWidth(true) when the dragged element's right edge
     * passes the layout's width, and changeWidth(false) when the layout has grown past its first
     * recorded width and the element is back inside it.
     */
    public interface TouchBorderCallBack {
        void changeWidth(boolean isEnlarge);
    }

    private static final String TAG = "BwAddStyleBaseViewLayout";
    /**
     * Marks a finger slot as unused; each pointer id field starts with this value and is reset to
     * it, and the two-finger branches run only when both ids differ from it.
     */
    private static final int INVALID_POINTER_ID = -1;
    private final BaseApplication application;
    private boolean mFlag;
    /**
     * Models of undone elements, newest first, kept in step with mRedoItemStack: undo inserts at
     * index 0 in both and redo takes index 0 from both, so the two lists must change together.
     */
    private List<ViewParmasModel> mListViewParamsBackup = new ArrayList<>();
    /**
     * Pointer ids for a gesture that starts on a child element and runs through ViewOnTouch;
     * ptrID1 and ptrID2 below track gestures that the layout's own onTouchEvent receives.
     */
    private int mptrID1, mptrID2;
    /**
     * Model of the focused element, read directly by editView, the copy and mirror helpers, zoom,
     * rotation and the double-tap check, so those paths expect an element to have been selected
     * first.
     */
    private ViewParmasModel nowParams;
    private boolean editClick;
    private final Context context;
    /**
     * Size of mView, captured when a finger goes down on the layout or on an element.
     */
    private int width;
    /**
     * When set, a move on a TABLE element does not drag it; it only calls setEnabled on the table
     * kept in the textView field by addTable.
     */
    private boolean excelLock;
    private Bitmap decodeBitmap;
    private int height;
    /**
     * The focused child view; it pairs with nowParams and with num, its index in viewList and
     * listViewParams.
     */
    private View mView;
    private List<View> viewList;
    /**
     * The selection group used by rotation, zoom, zoomText and the align methods, kept parallel to
     * listnewViewParams; every onTouchEvent on the layout empties both, including the synthetic
     * tap of setSimulateClick.
     */
    private List<View> viewnewList;
    private List<Integer>numlist;
    private List<ViewParmasModel> listnewViewParams;
    private List<ViewParmasModel> listViewParams;
    /**
     * Distance from the two fingers' midpoint to each element's stored midpoint, rebuilt when a
     * second finger lands on the layout.
     */
    private List<Double>listDistance;
    /**
     * Finger position minus the view origin at touch-down, in layout coordinates, so a drag keeps
     * the same point of the element under the finger; mMidOffsetX and mMidOffsetY do the same for
     * the two-finger midpoint.
     */
    private float mTouchOffsetX;
    private float mMidOffsetX;
    private float mTouchOffsetY;
    private float mMidOffsetY;
    /**
     * Layout width from onSizeChanged; mDefaultWidth copies it the first time a drag runs with a
     * TouchBorderCallBack set, and is not changed after that.
     */
    private int mCurrentWidth;
    private float mDefaultWidth;
    private boolean isPrint;
    private BwAddStyleBaseView serialNum;
    /**
     * Static, so the callback set last through any instance serves every instance.
     */
    private static TouchBorderCallBack mCallBack;
    private DashedSurroundTextView textView;
    private int printSheetNumber;
    /**
     * Finger spacing at the last applied zoom step; each step scales by newDist / oldDist and then
     * stores newDist, so the factors compound over one pinch.
     */
    private float oldDist = 0;
    /**
     * The latest event seen by dispatchTouchEvent, in this layout's coordinates. ViewOnTouch reads
     * positions from it rather than from its own event, which the framework delivers in the
     * child's coordinates, so setX and setY receive layout positions.
     */
    private MotionEvent mEvent;
    private StringBuffer mBuffer;
    /**
     * Bold flag given to new text, date and serial elements and copied into every model that
     * upViewParams commits; addTextView, setAllBole and setAllFine change it.
     */
    private boolean isAllBole;
    private float defaultAngle;
    private int background;
    /**
     * Index of the focused element in viewList and listViewParams: -1 before any selection and
     * after undo removes the last element.
     */
    private int num=-1;
    /**
     * Placement point for elements added without coordinates. Several adders first move it 5 px
     * right and down, so repeated adds cascade: the first addnewTextView places its text at (105,
     * 155).
     */
    private int x=100;
    private int y=150;
    private float firstX;
    private float firstY;
    /**
     * Double-tap state: count counts touch-downs, firstClick holds the first one's time and
     * fristTag its view's tag; the ACTION_DOWN branch of ViewOnTouch compares them.
     */
    private long firstClick=0;
    private float  msX;
    /**
     * How many times the select-and-edit hint toast has shown; it stops after 3.
     */
    private int  showtime;
    private String fristTag;
    private int  count=0;
    private Typeface fromAsset;
    Toolbar tbHead;

    /**
     * Views removed by undo; they stay detached with their own state, so redo can add the same
     * objects back.
     */
    private List<View> mRedoItemStack = new ArrayList<>();
    private boolean tvContent;
    private int ptrID2;
    private int ptrID1;
    private boolean tvOneFinger;
    private Typeface typeface;
    /**
     * False while an element handles a touch and set true when that gesture ends;
     * dispatchTouchEvent then lets the parent intercept the next ACTION_MOVE that reaches it.
     */
    private boolean isParentViewProcessing;



    public BwAddStyleViewLayout(Context context) {
        this(context, null);
    }

    public BwAddStyleViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; init must run before any add method, as it creates the
     * lists those methods append to.
     */
    public BwAddStyleViewLayout(final Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast expects the app's Application to be a BaseApplication; language, scale, back
        // scale and paper style are read from it later.
        application = (BaseApplication) BaseApplication.getMyApplication();
        init();
    }

    /**
     * Records each event in mEvent before any child sees it. On ACTION_DOWN the parent is told not
     * to intercept, so a drag here is not taken over by a scrolling ancestor. On a later
     * ACTION_MOVE, if the last element gesture has ended and no new one has started, interception
     * is allowed again, which lets a drag on empty canvas reach the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mEvent = ev;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //父类不拦截该事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE://如果父布局允许拦截，则允许父布局拦截
                if (isParentViewProcessing) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the current width for the border check during a drag.
        super.onSizeChanged(w, h, oldw, oldh);
        mCurrentWidth = w;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the serial-number refresh loop; removing message 0 ends the chain, as each run of
        // mTimeHandler posts the next one.
        super.onDetachedFromWindow();
        mTimeHandler.removeMessages(0);
    }

    /**
     * Crops a matrix to its set bits. getEnclosingRectangle gives left, top, width and height; the
     * copy takes width + 1 by height + 1 cells from that corner, so a rectangle at (10, 10) of 180
     * by 180 gives a 181 by 181 matrix with cell (10, 10) at (0, 0).
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Puts all four pointer ids in the unused state and creates the element, selection and
     * distance lists; isAllBole starts false, so the first texts are not bold.
     */
    private void init() {
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;
        mptrID1 = INVALID_POINTER_ID;
        mptrID2 = INVALID_POINTER_ID;
        viewList = new ArrayList<>();
        viewnewList= new ArrayList<>();
        numlist=new ArrayList<>();
        listViewParams = new ArrayList<>();
        listnewViewParams=new ArrayList<>();
        listDistance=new ArrayList<>();
        isAllBole = false;
    }


    /**
     * Receives touches no child consumed, on empty canvas or on an asset view, plus the synthetic
     * taps of setSimulateClick. Each call first clears every highlight and empties the selection
     * group, so a tap on empty canvas leaves nothing for rotation or alignment, though mView,
     * nowParams and num remain. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mEvent = event;
        setBackground();
        viewnewList.clear();
        listnewViewParams.clear();
        background=1;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://第一根
                // First finger's position and id; ptrID1 stays valid until ACTION_UP or
                // ACTION_CANCEL.
                firstX = event.getX();//返回x轴坐标
                firstY = event.getY();//返回y轴坐标
                ptrID1 = event.getPointerId(event.getActionIndex());//获取手指id
                if (mView != null) {
                    width = mView.getWidth();
                    height = mView.getHeight();
                }
                break;
            // Pinch on the canvas: the focused element is scaled by the ratio of the current
            // finger spacing to the last applied one, and changes of 1 px or less are ignored.
            // Spacing going from 200 to 220 scales it by 1.1 and makes 220 the new base.
            case MotionEvent.ACTION_MOVE:
                if (mView != null && ptrID1 != INVALID_POINTER_ID) {
                    if (ptrID2 != INVALID_POINTER_ID) {
                        float newDist = spacing(event, ptrID1, ptrID2);
                        float scale =    newDist / oldDist;
                        if (newDist > oldDist + 1 || newDist < oldDist - 1) {
                            if(nowParams.getViewType()!=AppConstants.HLINE||nowParams.getViewType()==AppConstants.VHINE)
                            zoomMview(scale);
                            oldDist = newDist;
                        }
                    }
                }
                break;
            // Writes the focused view's final position and rotation back into its model.
            case MotionEvent.ACTION_UP://第一根
                ptrID1 = INVALID_POINTER_ID;
                upViewParams();//最后设置放大后样式和位置
                break;
            case MotionEvent.ACTION_POINTER_UP:
                ptrID2 = INVALID_POINTER_ID;
                upViewParams();
                break;
            case MotionEvent.ACTION_CANCEL://取消事件
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                break;
            // Second finger on the canvas chooses the element to pinch from the fingers' midpoint.
            // Fingers at (100, 200) and (300, 400) give a midpoint of (200, 300), whose distance
            // to each element's stored midpoint goes into listDistance; the element picked from
            // that list becomes mView, nowParams and num, and the spacing between the fingers
            // becomes the zoom base.
            case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下 第一个手指还没离开屏幕
                ptrID2 = event.getPointerId(event.getActionIndex());
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    float mid1X = event.getX(event.findPointerIndex(ptrID1));
                    float mid1Y = event.getY(event.findPointerIndex(ptrID1));
                    float mid2X = event.getX(event.findPointerIndex(ptrID2));
                    float mid2Y = event.getY(event.findPointerIndex(ptrID2));
                    List<ViewParmasModel> listTemp = listViewParams;
                    // With no elements, nothing is picked and the focus stays as it was.
                    if (listTemp != null && !listTemp.isEmpty()) {
                        listDistance.clear();
                        for (int i = 0; i < listTemp.size(); i++) {
                            double distance = spacing(getMidPiont((int) mid2X, (int) mid2Y, (int) mid1X, (int) mid1Y), listTemp.get(i).getMidPoint());
                            listDistance.add(distance);
                        }
                        List<View> listTempImage = viewList;

                        if (listTempImage != null && !listTempImage.isEmpty()) {
                            double distanceTmp = listDistance.get(0);//第一个

                            // 遍历list
                            num=0;

                            for (int i = 1; i < listDistance.size(); i++) {
                                if (distanceTmp > listDistance.get(i)) {

                                    distanceTmp = listDistance.get(i);
                                    num = i;
                                    numlist.add(num);
                                    break;
                                }
                            }
                            if (num < 0 || num > viewList.size()) {
                                return true;
                            }
                            mView = listTempImage.get(num);
                            nowParams = listTemp.get(num);//获取到点击的TextView
                            nowParams.setMidPoint(getViewMidPoint(mView));//TextView的中间点坐标
                            defaultAngle = nowParams.getRotation();
                            if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                                oldDist = spacing(event, ptrID1, ptrID2);
                            }
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Feeds a synthetic tap at (x, y) straight into onTouchEvent, not through dispatch. The down
     * clears every highlight and the selection group; the up, stamped 1000 ms later, runs
     * upViewParams, so the focused element's current position is saved into its model before the
     * caller adds a new one. Both events are recycled once handled.
     */
    private void setSimulateClick(float x, float y) {
        long downTime = SystemClock.uptimeMillis();

        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);

        downTime += 1000;

        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);

        onTouchEvent(downEvent);

        onTouchEvent(upEvent);

        downEvent.recycle();
        upEvent.recycle();
    }



    /**
     * Reinstates the most recently undone view, taken from the front of the stack, with the params
     * saved with it, and focuses it as the last element.
     */
    public void redo() {
        if (mRedoItemStack != null && mRedoItemStack.size() > 0) {
            View view = mRedoItemStack.get(0);
            if (view != null) {
                view.setOnTouchListener(new ViewOnTouch());
                addView(view);
                viewList.add(view);
                mView = view;
                // The view and its model go to the end of both lists, so the index can differ from
                // the one before undo: undoing index 0 of three elements and then redoing puts it
                // at index 2.
                nowParams = mListViewParamsBackup.remove(0);
                listViewParams.add(nowParams);
                num = listViewParams.size() - 1;
                mRedoItemStack.remove(0);
            }
        }
    }

    /**
     * Removes the element at index num together with mView, pushes the view to the front of the
     * redo stack and its params to the front of mListViewParamsBackup. Afterwards focus and num
     * move to the last remaining element, or to null when none is left.
     */
    public void undo() {
        if (num>= 0 && mView != null) {
            mRedoItemStack.add(0, mView);
            mListViewParamsBackup.add(0, listViewParams.get(num));
            removeView(mView);
            listViewParams.remove(num);
            viewList.remove(num);

            // With the last element gone, num becomes -1, which stops further undo until redo or a
            // new selection sets it again.
            num = listViewParams.size() - 1;

            if (listViewParams.size() > 0) {
                nowParams = listViewParams.get(listViewParams.size() - 1);
            } else {
                nowParams = null;
            }

            if (viewList.size() > 0) {
                mView= viewList.get(viewList.size() -1);
            } else {
                mView = null;
            }
    }}

    /**
     * Removes the focused element from the layout and both lists without keeping it for redo. num
     * keeps its value, but mView turns null, so a second call does nothing until another element
     * is focused.
     */
    public void delTextView() {
        if (num>= 0 && mView != null) {
            removeView(mView);
            listViewParams.remove(num);
            viewList.remove(num);
            mView = null;
            nowParams = null;

        }
    }



    /**
     * Returns the list itself, so callers see and change the same models this layout updates.
     */
    public List<ViewParmasModel> getListViewParams() {
        return listViewParams;
    }

    /**
     * Joins the first candidate word of each segment of a JSON result made of ws entries holding
     * cw lists of w strings. Input whose ws is [{cw:[{w:'ab'}]},{cw:[{w:'c'}]}] returns 'abc'. A
     * segment with an empty cw list makes get(0) throw.
     */
    public String parseDatd(String json) {
        Gson gson = new Gson();
        VoiceBean voiceBean = gson.fromJson(json, VoiceBean.class);
        StringBuilder text = new StringBuilder();
        for (VoiceBean.WsBean ws : voiceBean.getWs()) {
            text.append(ws.getCw().get(0).getW());
        }
        return text.toString();
    }














    /**
     * Adds a default text with the NewLabel string at the next cascade position, black, in the
     * current font and bold state, with a wrap width of 450 in both the view and its model.
     */
    public void addnewTextView() {
        setSimulateClick(x, y);
        background = 1;
        BwAddStyleBaseView textView = new BwAddStyleBaseView(context);
        textView.setWithOnDataListener(this);
        textView.setFakeBold(isAllBole);
        textView.setBackgroundResource(R.drawable.textviewbgblue);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation(0);
        // The tag, the current time in ms plus 0 to 999, becomes the model's viewTag string, which
        // ViewOnTouch uses to find the model of a touched view.
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(getResources().getString(R.string.NewLabel));
        textView.setColor(Color.BLACK);
        // Text size scales inversely with application.getScale(): a scale of 0.1 gives 52 and a
        // scale of 1 gives 5.2.
        textView.setTextSize(5.2F / application.getScale());
        textView.setTypeface(fromAsset);
        x = x + 5;
        y = y + 5;
        textView.setX(x);
        textView.setY(y);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(getResources().getString(R.string.NewLabel));
        params.setIsbold(isAllBole);
        // The view has not been laid out yet, so its width and height read 0 and the stored
        // midpoint is its origin; upViewParams refreshes it once the element is touched and
        // released.
        params.setMidPoint(getViewMidPoint(textView));
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TEXTTYPE);
        params.setX(textView.getX());
        params.setY(textView.getY());

        if (!TextUtils.isEmpty("450") && !"0".equals("450".trim())) {
            textView.setTextwidth(Integer.parseInt("450"));
            params.setViewWidth("450");
        }

        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }


    /**
     * 创建一个条形码，需要动态设置图片大小
     * @param posX        X
     * @param posY        Y
     * @param content     内容
     * @param rotation    旋转角度
     * @param scale       自定义大小
     * @param format      格式
     * @param showContent 是否显示内容
     */
    public void addBarCode(float posX, float posY, String content, float rotation, float scale, int format, boolean showContent) {
        // scale is the target width in px. createBarCodeBitmap returns a 2000 x 520 image, so
        // scale 400 gives a ratio of 0.2 and a 400 x 104 bitmap in the view.
        setSimulateClick(posX, posY);

        Bitmap bitmap = createBarCodeBitmap(content, showContent);
        float ratio = scale / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.textviewbgblue);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setRotation(rotation);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        //设置位置让条形码居中
        posX = posX - imageView.getWidth();
        posY = posY - imageView.getHeight();
        imageView.setX(posX);
        imageView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setBarCode(true);
        params.setContent(content);
        params.setFormat(format);
        params.setMidPoint(getViewMidPoint(imageView));
        // The model keeps the unscaled bitmap; zoom, zoomMview and editView rescale from it and
        // the stored viewSize, so repeated zooms do not resample an already shrunk copy.
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(scale);
        params.setViewTag(String.valueOf(imageView.getTag()));

        params.setViewType(AppConstants.BARCODE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }

    /**
     * Renders content as CODE_128 onto a transparent 2000 x 520 canvas, with the bars at the top.
     * When showContent is set, the text is centred at x 1000 on baseline 480 in 200 px glyphs.
     * Returns null for content CODE_128 cannot hold, such as text outside ASCII.
     */
    public Bitmap createBarCodeBitmap(String content, boolean showContent) {
        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        int width = 2000;//条形码的宽度
        int height = 300;//条形码的高度
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(content, barcodeFormat, width, height, hints);//编码
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        width = matrix.getWidth();
        height = matrix.getHeight();

        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }

            }
        }
        Bitmap myCodeBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        myCodeBit.setPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap destBitmap = Bitmap.createBitmap(2000, 520, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(200);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawBitmap(myCodeBit, 0, 0, null);
        if (showContent) {
            canvas.drawText(content, destBitmap.getWidth() / 2, 480, paint);
        }
        return destBitmap;
    }








    public void addQRView(float posX, float posY, String content, float rotation,
            float scale) {
        setSimulateClick(posX, posY);


        Bitmap bitmap = createBitmap(content);
        // Content the QR writer rejects adds nothing, though the synthetic tap has already run.
        if (bitmap == null) {
            return;
        }
        // The ratio maps the cropped code's width to scale: a 178 px wide code with scale 250
        // gives about 1.40.
        float ratio = scale / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.textviewbgblue);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setRotation(rotation);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        posX = posX - imageView.getWidth();
        posY = posY - imageView.getHeight();
        imageView.setX(posX);
        imageView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(content);
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(scale);
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.QETYPE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }

    /**
     * Builds a QR bitmap: it encodes the text at 200 x 200, crops the writer's quiet zone and adds
     * back a 2-cell border through updateBit, then maps set cells to opaque black and others to
     * transparent. Both bitmap sides use the cropped width. Returns null when the writer throws
     * WriterException, as for text too long for a QR code.
     */
    private Bitmap createBitmap(String text) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = writer.encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
            BitMatrix bitMatrix = updateBit(encode, 2);
            int w = bitMatrix.getWidth();
            int[] qrData = new int[w * w];

            for (int y = 0; y < w; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        qrData[y * w + x] = 0xff000000; //默认是黑色
                    } else {
                        qrData[y * w + x] = 0x00000000; //透明
                    }
                }
            }
            return Bitmap.createBitmap(qrData, 0, w, w, w, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the enclosing rectangle of set cells into a new matrix with m blank cells on each
     * side, so the result is width + 2m by height + 2m. With m = 2 and a rectangle at (13, 13) of
     * 174 x 174, the result is 178 x 178 and cell (13, 13) lands at (2, 2).
     */
    private BitMatrix updateBit(BitMatrix encode, int m) {
        int i = m * 2;
        int[] rec = encode.getEnclosingRectangle();
        int reswidth = rec[2] + i;
        int resheight = rec[3] + i;

        BitMatrix resval = new BitMatrix(reswidth, resheight);
        resval.clear();
        for (int j = m; j < (reswidth - m); j++) {

            for (int j2 = m; j2 < (resheight - m); j2++) {
                if (encode.get((j - m) + rec[0], (j2 - m) + rec[1])) {
                    resval.set(j, j2);
                }
            }
        }
        return resval;
    }















    /**
     * Adds a text holding today's date as yyyy-MM-dd when the app language is 'en', and in the
     * year-month-day pattern with Chinese unit characters otherwise; a missing language is first
     * set to zh_simple. The date is formatted once here and the text does not update later, and
     * size 60 and width 430 are fixed.
     */
    public void addnewDateView() {
        if (application.getLanguage() == null) {
            application.setLanguage("zh_simple");
        }
        SimpleDateFormat sdf;
        if (("en").equals(application.getLanguage())) {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        }
        String text = sdf.format(new Date(System.currentTimeMillis()));
        setSimulateClick(x, y);
        background = 1;
        BwAddStyleBaseView textView = new BwAddStyleBaseView(context);
        textView.setWithOnDataListener(this);
        textView.setFakeBold(isAllBole);
        textView.setBackgroundResource(R.drawable.textviewbgblue);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation(0);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(text);
        textView.setColor(Color.BLACK);
        textView.setTextSize(60);
        textView.setTypeface(fromAsset);
        textView.setTextwidth(430);
        x=x + 5;
        y=y + 5;
        textView.setX(x);
        textView.setY(y);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(text);
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TEXTTYPE);
        params.setViewWidth("430");
        params.setX(textView.getX());
        params.setY(textView.getY());

        LogUtils.i("TAG="+params.getViewTag());
        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }

    /**
     * Adds a horizontal line percent px long and linewidth thick, 5 px right of and below (posX,
     * posY); newHLine calls it with length 200 and thickness 6.
     */
    public void addHLine(float posX, float posY, int percent,int linewidth) {
        setSimulateClick(posX, posY);

        LineView lineView = new LineView(context);
        lineView.setBackgroundResource(R.drawable.textviewbgblue);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lineView.setOnTouchListener(new ViewOnTouch());
        lineView.setPercent(percent);

        lineView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        lineView.setwidth(linewidth);

        posX = posX + 5;
        posY = posY + 5;
        lineView.setX(posX);
        lineView.setY(posY);

        //lineView设置的宽是布局的宽
        LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));

        // The width of these RelativeLayout params is the line's length in the layout; the
        // LinearLayout params set above only feed the copy made through MarginLayoutParams.
        layoutParams.width = percent;
        lineView.setLayoutParams(layoutParams);

        // Line models store no midpoint or rotation here; upViewParams fills them once the line is
        // touched and released.
        ViewParmasModel params = new ViewParmasModel();
        params.setContent("横线");
        params.setlinewidth(lineView.getlinewidth());
        params.setViewSize(lineView.getPercent());
        params.setViewTag(String.valueOf(lineView.getTag()));
        params.setViewType(AppConstants.HLINE);
        params.setX(lineView.getX());
        params.setY(lineView.getY());

        LogUtils.i("TAG="+params.getViewTag());
        addView(lineView);
        viewList.add(lineView);
        listViewParams.add(params);
    }

    /**
     * Vertical twin of addHLine: percent becomes the layout height instead of the width, and the
     * model's type is VHINE.
     */
    public void addVLine(float posX, float posY, int percent,int linewidth) {
        setSimulateClick(posX, posY);

        LineVerticalView lineView = new LineVerticalView(context);
        lineView.setBackgroundResource(R.drawable.textviewbgblue);
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lineView.setOnTouchListener(new ViewOnTouch());
        lineView.setPercent(percent);
        lineView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        lineView.setwidth(linewidth);

        posX = posX + 5;
        posY = posY + 5;
        lineView.setX(posX);
        lineView.setY(posY);

        //lineView设置的高是布局的高
        LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));

        layoutParams.height = percent;
        lineView.setLayoutParams(layoutParams);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent("竖线");
        params.setlinewidth(lineView.getlinewidth());
        params.setViewSize(lineView.getPercent());
        params.setViewTag(String.valueOf(lineView.getTag()));
        params.setViewType(AppConstants.VHINE);
        params.setX(lineView.getX());
        params.setY(lineView.getY());

        LogUtils.i("TAG="+params.getViewTag());
        addView(lineView);
        viewList.add(lineView);
        listViewParams.add(params);
    }

    /**
     * Adds a rectangle built from a blank DashedSurroundTextView: percent is its text size in px,
     * which sets the box height through its text line, and strokeWidth its border. A width that is
     * not empty or '0' is parsed and fixed as the box width; a non-numeric width throws
     * NumberFormatException.
     */
    public void addRect(float posX, float posY, int percent,String width,int strokeWidth) {
        setSimulateClick(posX, posY);

       DashedSurroundTextView  textView = new DashedSurroundTextView(context);
        textView.getPaint().setFakeBoldText(isAllBole);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation(0);
        textView.setStoke(strokeWidth);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(" ");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percent);
        textView.setTypeface(fromAsset);

        textView.setX(posX);
        textView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent("  ");
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRectlinewidth(textView.getStoke());
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.RECT);
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        if (!TextUtils.isEmpty(width) && !"0".equals(width.trim())) {
            textView.setWidth(Integer.parseInt(width));
            params.setViewWidth(width);
        }

        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }

    /**
     * Like addRect, but tableline and tablelist go to the view and model, an initial rotation is
     * applied, and the view is kept in the textView field. newtable calls it with text size 200,
     * width '300', stroke 10 and angle 0 at (100, 100).
     */
    public void addTable(int tableline,int tablelist,float posX, float posY, int percent, String width, int strokeWidth,float angle) {
        setSimulateClick(posX, posY);


        textView = new DashedSurroundTextView(context);
        textView.getPaint().setFakeBoldText(isAllBole);
        textView.setEnabled(true);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation(angle);
        textView.setStoke(strokeWidth);
        textView.setTableline(tableline);
        textView.setTablelist(tablelist);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(" ");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percent);
        textView.setTypeface(fromAsset);

        textView.setX(posX);
        textView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent("  ");
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRectlinewidth(textView.getStoke());
        params.setRotation(textView.getRotation());
        params.setTableline(textView.getTableline());
        params.setTablelist(textView.getTablelist());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TABLE);
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        if (!TextUtils.isEmpty(width) && !"0".equals(width.trim())) {
            textView.setWidth(Integer.parseInt(width));
            params.setViewWidth(width);
        }
        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }









    /**
     * Opens the edit dialog for a focused HLINE, VHINE or TABLE; other types do nothing, and an
     * empty selection shows a toast. The dialog is filled from the model, and message 1 to handler
     * toggles the soft keyboard 100 ms after it shows.
     */
    public void  linewidth(){
        if (nowParams!=null){
        if(nowParams.getViewType()==AppConstants.HLINE||nowParams.getViewType()==AppConstants.VHINE||nowParams.getViewType()==AppConstants.TABLE){

            BwAddStyleDoubleClickDialog dialog=new BwAddStyleDoubleClickDialog(context,nowParams.getContent(),
                    String.valueOf((int)nowParams.getViewSize()),String.valueOf((int)nowParams.getLinewidth()),String.valueOf((int)nowParams.getRectlinewidth()),String.valueOf(nowParams.getViewWidth()),nowParams.getViewType());
            dialog.show();
            handler.sendEmptyMessageDelayed(1, 100);
            dialog.setConfirmOnclickListener(new BwAddStyleDoubleClickDialog.onConfirmOnclickListener() {
                @Override
                public void onClick(String content, String sizeText, String linewidth, String rectlinewidth, int format) {
                    // Empty fields parse as 0; a non-numeric field throws NumberFormatException.
                    float p=0;
                    int len = 0;
                    int rectline=0;
                    if(rectlinewidth!=null&&rectlinewidth.length()!=0){
                        rectline = Integer.parseInt(rectlinewidth);
                    }


                    if (sizeText != null && sizeText.length() != 0) {
                        p=(Integer.parseInt(sizeText));
                    }
                    if (linewidth != null && linewidth.length() != 0) {
                        len = Integer.parseInt(linewidth);
                    }


                    if(nowParams.getViewType()==AppConstants.HLINE){
                        LineView lineView = (LineView) mView;
                        // Length 0 falls back to 50, and a length whose 1.2 times exceeds the
                        // layout width is cut to width / 1.2: on a 600 px layout, 550 becomes 500.
                        if (p == 0) {
                            p=50;
                        } else {
                            if (p * 1.2 > getWidth()) {
                                p = (int) (getWidth()/1.2);
                            }
                        }
                        lineView.setPercent(p);
                        lineView.setwidth(len);
                        nowParams.setlinewidth(len);
                        LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));
                        layoutParams.width = (int)p;
                        lineView.setLayoutParams(layoutParams);
                    }else if(nowParams.getViewType()==AppConstants.VHINE){
                        LineVerticalView lineView = (LineVerticalView) mView;
                        if (p == 0) {
                            p=50;
                        } else {
                            if (p * 1.2 > getWidth()) {
                                p = (int) (getWidth()/1.2);
                            }
                        }
                        lineView.setPercent(p);
                        lineView.setwidth(len);
                        nowParams.setlinewidth(len);
                        LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));
                        layoutParams.height= (int)p;
                        lineView.setLayoutParams(layoutParams);
                    }
                    // A table only takes the new stroke; its size and width stay.
                    if(nowParams.getViewType()==AppConstants.TABLE){
                        DashedSurroundTextView textView = (DashedSurroundTextView) mView;
                        textView.setStoke(len);
                    }
                    // Runs for every type handled here, so a line's model also gets its thickness
                    // as rectlinewidth.
                    nowParams.setRectlinewidth(len);
                }
            });
            dialog.setDelOnclickListener(new BwAddStyleDoubleClickDialog.onDelOnclickListener() {
                @Override
                public void onClick() {
                    delTextView();
                }
            });
        }
        }else{
            Toast.makeText(application,"请选择目标",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Duplicates the focused horizontal line at the next cascade position, reusing its stored
     * length and thickness; copy calls it only when the focused model is an HLINE.
     */
    public void copyHLineView() {
        setSimulateClick(x, y);

        LineView lineView = new LineView(context);
        lineView.setBackgroundResource(R.drawable.textviewbgblue);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lineView.setOnTouchListener(new ViewOnTouch());
        lineView.setPercent(nowParams.getViewSize());
        lineView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        lineView.setwidth((int) nowParams.getLinewidth());
        x=x + 5;
        y=y + 5;
        lineView.setX(x);
        lineView.setY(y);

        //lineView设置的宽是布局的宽
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));
        layoutParams.width = (int) (nowParams.getViewSize());
        lineView.setLayoutParams(layoutParams);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent("横线");
        params.setlinewidth(lineView.getlinewidth());
        params.setViewSize(lineView.getPercent());
        params.setViewTag(String.valueOf(lineView.getTag()));
        params.setViewType(AppConstants.HLINE);
        params.setX(lineView.getX());
        params.setY(lineView.getY());

        LogUtils.i("TAG="+params.getViewTag());
        addView(lineView);
        viewList.add(lineView);
        listViewParams.add(params);
    }

    /**
     * Vertical twin of copyHLineView, setting the copy's height from the stored length.
     */
    public void copyVLineView() {
        setSimulateClick(x, y);

            LineVerticalView lineView = new LineVerticalView(context);
            lineView.setBackgroundResource(R.drawable.textviewbgblue);
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            lineView.setOnTouchListener(new ViewOnTouch());
            lineView.setPercent(nowParams.getViewSize());
            lineView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        lineView.setwidth((int) nowParams.getLinewidth());
            x=x + 5;
            y=y + 5;
            lineView.setX(x);
            lineView.setY(y);
            //lineView设置的高是布局的高
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));
            layoutParams.height = (int) (nowParams.getViewSize());
            lineView.setLayoutParams(layoutParams);

            ViewParmasModel params = new ViewParmasModel();
            params.setContent("竖线");
        params.setlinewidth(lineView.getlinewidth());
            params.setViewSize(lineView.getPercent());
            params.setViewTag(String.valueOf(lineView.getTag()));
            params.setViewType(AppConstants.VHINE);
            params.setX(lineView.getX());
            params.setY(lineView.getY());

            LogUtils.i("TAG="+params.getViewTag());
            addView(lineView);
            viewList.add(lineView);
            listViewParams.add(params);
        }

    /**
     * Duplicates the focused rectangle at the current x and y, which this method does not advance.
     * The source must have a stored width, as parseInt of a missing one throws
     * NumberFormatException.
     */
    public void copyRect() {
        setSimulateClick(x, y);


        DashedSurroundTextView  textView = new DashedSurroundTextView(context);
        textView.getPaint().setFakeBoldText(isAllBole);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation(0);
        textView.setStoke((int)nowParams.getRectlinewidth());
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(" ");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nowParams.getViewSize());
        textView.setTypeface(fromAsset);
        textView.setWidth(Integer.parseInt(nowParams.getViewWidth()));
        textView.setX(x);
        textView.setY(y);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent("  ");
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRectlinewidth(textView.getStoke());
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.RECT);
        params.setViewWidth(nowParams.getViewWidth());
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());
        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }

    /**
     * Table version of copyRect; it also carries over tableline and tablelist, and attaches the
     * touch listener after positioning.
     */
    public void copyTable() {
        setSimulateClick(x, y);


        DashedSurroundTextView  textView = new DashedSurroundTextView(context);
        textView.getPaint().setFakeBoldText(isAllBole);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setRotation(0);
        textView.setStoke((int)nowParams.getRectlinewidth());
        textView.setTableline(nowParams.getTableline());
        textView.setTablelist(nowParams.getTablelist());
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(" ");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nowParams.getViewSize());
        textView.setTypeface(fromAsset);
        textView.setWidth(Integer.parseInt(nowParams.getViewWidth()));
        textView.setX(x);
        textView.setY(y);
        textView.setOnTouchListener(new ViewOnTouch());
        ViewParmasModel params = new ViewParmasModel();
        params.setContent("  ");
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRectlinewidth(textView.getStoke());
        params.setRotation(textView.getRotation());
        params.setTableline(textView.getTableline());
        params.setTablelist(textView.getTablelist());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TABLE);
        params.setViewWidth(nowParams.getViewWidth());
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());
        addView(textView);
        
        viewList.add(textView);
        listViewParams.add(params);
    }


    /**
     * Adds a fixed decoration from a drawable resource, scaled to scale px wide. It has no touch
     * listener and is not clickable, so touches on it go to the layout's onTouchEvent and a tap
     * cannot focus, drag or edit it; it also gets no highlight background.
     */
    public void addAssetView(float posX, float posY, int resouce, float scale,
            float rotation) {
        setSimulateClick(posX, posY);

        ImageView imageView = new ImageView(context);
        imageView.setClickable(false);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setRotation(rotation);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        imageView.setX(posX);
        imageView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setMidPoint(getViewMidPoint(imageView));
        params.setRotation(imageView.getRotation());
        params.setViewSize(scale);
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.ASSET);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        // The resource must decode to a bitmap: decodeResource returns null otherwise, and
        // getWidth then throws.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resouce);
        float ratio = scale / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(resizeBmp);

        params.setPhoto(bitmap);

        addView(imageView);
        viewList.add(imageView);
        listViewParams.add(params);
    }



    /**
     * Adds a text showing the print sheet number and (re)starts the one mTimeHandler loop after
     * 2 s. From then on it refreshes the most recently added serial view from printSheetNumber
     * every second.
     */
    public void addSerialNumView() {
        setSimulateClick(x, y);
        background = 1;
        serialNum = new BwAddStyleBaseView(context);
        serialNum.setWithOnDataListener(this);
        serialNum.setFakeBold(isAllBole);
        serialNum.setBackgroundResource(R.drawable.textviewbgblue);
        serialNum.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        serialNum.setOnTouchListener(new ViewOnTouch());
        serialNum.setRotation(0);
        serialNum.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        // The model's content stays '1'; only the view's text follows printSheetNumber through
        // mTimeHandler.
        serialNum.setText(String.valueOf(1));
        serialNum.setColor(Color.BLACK);
        serialNum.setTextSize(60);
        serialNum.setTypeface(fromAsset);
        serialNum.setTextwidth(200);
        x=x + 5;
        y=y + 5;
        serialNum.setX(x);
        serialNum.setY(y);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent("1");
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(serialNum));
        params.setRotation(serialNum.getRotation());
        params.setViewSize(serialNum.getTextSize());
        params.setViewTag(String.valueOf(serialNum.getTag()));
        params.setViewType(AppConstants.TEXTTYPE);
        params.setViewWidth("200");
        params.setX(serialNum.getX());
        params.setY(serialNum.getY());
        LogUtils.i("TAG="+params.getViewTag());
        addView(serialNum);
        viewList.add(serialNum);
        listViewParams.add(params);
        mTimeHandler.removeMessages(0);
        mTimeHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Adds a text at an explicit position, rotation and size without moving the cascade point.
     * isBole replaces the layout-wide isAllBole, so later new texts and each model that
     * upViewParams commits follow it.
     */
    public void addTextView(float posX, float posY, String content,
            float rotation, float scale, boolean isBole,String textWidth) {
        setSimulateClick(posX, posY);

        BwAddStyleBaseView textView = new BwAddStyleBaseView(context);
        textView.setWithOnDataListener(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation(rotation);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(content);
        textView.setColor(Color.BLACK);
        textView.setTextSize(scale);
        textView.setTypeface(fromAsset);
        textView.setX(posX);
        textView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(content);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TEXTTYPE);
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        this.isAllBole = isBole;
        textView.setFakeBold(isAllBole);
        params.setIsbold(isAllBole);

        // An empty or '0' width leaves the model's width as it was created; copyText and
        // mirrorText return early when that width is null.
        if (!TextUtils.isEmpty(textWidth) && !"0".equals(textWidth.trim())) {
            textView.setTextwidth(Integer.parseInt(textWidth));
            params.setViewWidth(textWidth);
        }

        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }

    /**
     * resource is a key into BwLogo.LOGO_ICON_RESMAP; the key is stored as the content string and
     * the loaded bitmap as the photo. The mapped drawable must be a BitmapDrawable, since it is
     * cast to read the bitmap that is scaled to scale px wide.
     */
    public void addIconView(float posX, float posY, int resource, float scale,
            float rotation) {
        setSimulateClick(posX, posY);

        ImageView imageView = new ImageView(context);
        if (resource >= 0) {
            imageView.setImageResource(BwLogo.LOGO_ICON_RESMAP.get(resource));
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setRotation(rotation);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        imageView.setX(posX);
        imageView.setY(posY);

        Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        float ratio = scale / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(resizeBmp);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(String.valueOf(resource));
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(scale);
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.ICON);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        addView(imageView);
        viewList.add(imageView);
        listViewParams.add(params);
    }

    /**
     * Fills text elements in layout order with successive values: for elements [text, QR, text]
     * and values [A, B, C], the texts become A and B, and C is unused. Date and serial texts share
     * TEXTTYPE and take values too; text elements beyond the values keep their content.
     */
    public void editExeclText(List<String> execlData) {
        int index = 0;
        for (int i = 0; i < listViewParams.size(); i++) {
            if (listViewParams.get(i).getViewType() == AppConstants.TEXTTYPE) {
                if (index < execlData.size()) {
                    listViewParams.get(i).setContent(execlData.get(index));
                    ((BwAddStyleBaseView) viewList.get(i)).setText(execlData.get(index));
                    Log.e("debug", execlData.get(index));
                    index++;
                }
            }
        }
    }


    /**
     * QR elements take successive values the same way; each new code is scaled to the stored
     * viewSize width, and the unscaled bitmap becomes the model's photo.
     */
    public void editExeclQr(List<String> execlData) {
        int index = 0;
        for (int i = 0; i < listViewParams.size(); i++) {
            if (listViewParams.get(i).getViewType() == AppConstants.QETYPE) {
                if (index < execlData.size()) {
                    Bitmap bitmap = createBitmap(execlData.get(index));
                    // A value the writer cannot encode shows no code in this row and keeps the
                    // element's content.
                    if (bitmap == null) {
                        ((ImageView) viewList.get(i)).setImageDrawable(null);
                        index++;
                        continue;
                    }
                    listViewParams.get(i).setContent(execlData.get(index));
                    // With viewSize 250 and a 178 px code, the ratio is about 1.40.
                    float ratio = listViewParams.get(i).getViewSize() / bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    listViewParams.get(i).setPhoto(bitmap);

                    ((ImageView) viewList.get(i)).setImageBitmap(resizeBmp);

                    index++;
                }
            }
        }
    }

    /**
     * Barcode version of editExeclQr, with the text under the bars always drawn; with viewSize
     * 400, the 2000 px wide bitmap is scaled by 0.2.
     */
    public void editExeclBarCode(List<String> execlData) {
        int index = 0;
        for (int i = 0; i < listViewParams.size(); i++) {
            if (listViewParams.get(i).getViewType() == AppConstants.BARCODE) {
                if (index < execlData.size()) {
                    Bitmap bitmap = createBarCodeBitmap(execlData.get(index), true);
                    // As for QR codes, a value the barcode cannot hold shows none in this row.
                    if (bitmap == null) {
                        ((ImageView) viewList.get(i)).setImageDrawable(null);
                        index++;
                        continue;
                    }
                    listViewParams.get(i).setContent(execlData.get(index));
                    float ratio = listViewParams.get(i).getViewSize() / bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    listViewParams.get(i).setPhoto(bitmap);

                    ((ImageView) viewList.get(i)).setImageBitmap(resizeBmp);

                    index++;
                }
            }
        }
    }

    /**
     * Removes every child and empties both element lists. mView is cleared, but nowParams, num,
     * the selection group and the redo lists keep their contents.
     */
    public void clearView() {
        mView = null;
        listViewParams.clear();
        viewList.clear();
        removeAllViewsInLayout();
    }





    /**
     * Regenerates a QR code from the focused element's content at its stored size and rotation,
     * placed from the current x and y, which are not advanced.
     */
    public void copyQRView() {
        setSimulateClick(x, y);
        Bitmap bitmap = createBitmap(nowParams.getContent());
        float ratio = nowParams.getViewSize() / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.textviewbgblue);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setRotation(nowParams.getRotation());
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        imageView.setX(x - imageView.getWidth());
        imageView.setY(y - imageView.getHeight());

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(nowParams.getContent());
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(nowParams.getViewSize());
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.QETYPE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());

        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }

    /**
     * Turns a bitmap into opaque black and white by random-threshold dithering: each pixel draws
     * one threshold from 0 to 99 and compares all three channels with it. A pixel becomes white
     * only when all three channels exceed the threshold and its alpha is 255; otherwise it is
     * opaque black, so transparent pixels come out black.
     */
    public Bitmap convertToBMW(Bitmap bitmap) {
        int width = bitmap.getWidth(); //获取位图的宽
        int height = bitmap.getHeight(); //获取位图的高
        int pixels[] = new int[width * height];
        int threshold;
        Random random = new Random();
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // 随机阈值抖动
                threshold = random.nextInt(100) % 101;
                // A pixel of 0xFF303030 has 48 in each channel, so it turns white when the
                // threshold is 0 to 47, 48 times in 100 on average; a pixel of 0xFF808080 always
                // turns white.
                red = red > threshold ? 255 : 0;

                blue = blue > threshold ? 255 : 0;
                green = green > threshold ? 255 : 0;

                // 保留原像素的透明度
                grey = (grey & 0xFF000000) | (red << 16) | (green << 8) | blue;
                // -1 is 0xFFFFFFFF, opaque white, the only value that keeps the pixel white.
                if (grey == -1) {
                    grey = alpha | (255 << 16) | (255 << 8) | 255;
                } else {
                    grey = alpha;
                }
                pixels[width * i + j] = grey;
            }
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    /**
     * url must have at least four characters. Off the main thread, an http address is fetched
     * through returnBitMap and anything else is opened as a content URI; the image is added on the
     * main thread. A failed download or a stream that cannot be decoded yields null, which RxJava 2
     * rejects in onNext, so it ends in onError: the dialog closes and nothing is added.
     */
    public void createPhoto(float posX, float posY, final String url,
            float rotation, final float scale, final DialogLoadBox dialogLoadBox) {
        dialogLoadBox.setMessage("加载图片中...");
        dialogLoadBox.show();
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                // A string whose first four characters are 'http' goes to returnBitMap, which
                // blocks this io thread until the download ends.
                if ("http".equals(url.substring(0, 4))) {
                    e.onNext(returnBitMap(url));
                    return;
                }
                // Any other string is parsed as a URI and read through the content resolver.
                InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(url));
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                e.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The dialog closes before the image is added; onComplete is not reached,
                        // since subscribe never calls onComplete on the emitter.
                        if (dialogLoadBox.isShowing()) {
                            dialogLoadBox.dismiss();
                        }
                        addImageView(bitmap, posX, posY, url, rotation, scale);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialogLoadBox.isShowing()) {
                            dialogLoadBox.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (dialogLoadBox.isShowing()) {
                            dialogLoadBox.dismiss();
                        }
                    }
                });
    }

    /**
     * Downloads on a new thread and returns decodeBitmap once that download has ended: its image,
     * or null when it failed. Calls take turns, as they share the field. A failed connection posts
     * WORKNETERROR so that the handler shows a toast. It blocks, so it runs off the main thread.
     */
    public synchronized Bitmap returnBitMap(final String url) {
        decodeBitmap = null;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // A response that is not an image makes decodeStream return null, so the
                    // method returns null without a toast.
                    decodeBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {

                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = WORKNETERROR;
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        return decodeBitmap;
    }

    /**
     * Message codes for handler: WORKNETERROR (0) shows the no-network toast; handler also acts on
     * 1, the same value as BOND.
     */
    private final int BOND = 1;
    private final int WORKNETERROR = 0;
    /**
     * newSize holds the last size zoomText or zoomTextDown applied; bgcolor is one flag for all
     * elements, 1 while toggleBackground last gave the highlight background.
     */
    private float newSize = 30;
    private int bgcolor = 1;

    /**
     * Adds a picture loaded by createPhoto: a null bitmap is ignored and a scale of 0 or less
     * falls back to 200 px wide. The content keeps the url or URI string the image came from, and
     * the unscaled bitmap is the photo that later resizes start from.
     */
    public void addImageView(Bitmap bitmap, float posX, float posY,
            String url, float rotation, float scale) {
        if (bitmap == null) {
            return;
        }
        setSimulateClick(posX, posY);
        if (scale <= 0) {
            scale = 200;
        }
        float ratio = scale / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setRotation(rotation);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        imageView.setX(posX);
        imageView.setY(posY);

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(url);
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(scale);
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.IMAGETYPE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());

        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }

    /**
     * Re-renders the focused barcode from its content with the text shown, at its stored size and
     * rotation; the copy's format is set to 0 and the current x and y are not advanced.
     */
    public void copyBarCodeView() {
        setSimulateClick(x, y);
        Bitmap bitmap = createBarCodeBitmap(nowParams.getContent(), true);
        float ratio = nowParams.getViewSize() / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.textviewbgblue);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setRotation(nowParams.getRotation());
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        //设置位置让条形码居中
        imageView.setX(x - imageView.getWidth());
        imageView.setY(y - imageView.getHeight());

        ViewParmasModel params = new ViewParmasModel();
        params.setBarCode(true);
        params.setContent(nowParams.getContent());
        params.setFormat(0);
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(nowParams.getViewSize());
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.BARCODE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }

    /**
     * Writes mView's current rotation, position and midpoint, plus the layout-wide bold flag, into
     * nowParams and stores it back at index num. It relies on nowParams being the model of mView;
     * selection, redo, undo and the two-finger pick on the canvas set them together.
     */
    private void upViewParams() {
        if (mView != null && listViewParams != null
                && listViewParams.size() >= num && num >= 0){
            nowParams.setIsbold(isAllBole);
            nowParams.setMidPoint(getViewMidPoint(mView));
            nowParams.setRotation(mView.getRotation());
            nowParams.setX(mView.getX());
            nowParams.setY(mView.getY());
            listViewParams.set(num, nowParams);
        }

    }

    /**
     * mTimeHandler shows this value within about a second.
     */
    public void setPagenum(int printSheetNumber) {
        this.printSheetNumber = printSheetNumber;
    }



    /**
     * Only requests a redraw; deltaX is not read.
     */
    public void enlarge(float deltaX) {
       invalidate();
    }

    /**
     * Default line: 200 px long and 6 thick, placed at (105, 105) after addHLine's 5 px offset.
     */
    public void newHLine() {
        addHLine(100, 100, 200,6);

    }
    public void newVLine() {
        addVLine(100, 100, 200,6);

    }
    public void newtable(int tableline,int tablelist) {
        addTable(tableline, tablelist,100, 100,200, "300", 10,0);

    }
    public void newRect() {

    }
    public void newBarCode(int  num) {

    }
    public void serialnumView(int  num) {
        addSerialNumView();
    }
    public void newtextView(int  num) {
        addnewTextView();

    }
    public void newdateView(int  num) {
        addnewDateView();

    }
    /**
     * Adds a 250 px wide QR code of a fixed default label string at (100, 100).
     */
    public void  newqrView(int num){
        addQRView(100,100,"新建标签",0,250);
    }
    /**
     * Opens the create dialog for type num and adds a text (TEXTTYPE) or QR code (QETYPE) from it;
     * other types and an empty content add nothing. The third field becomes the rotation and the
     * fourth the text width.
     */
    public void newView(int num){
        final int viewType=num;
        BwAddStyleDoubleClickDialog dialog = new BwAddStyleDoubleClickDialog(context,false,num);
        dialog.show();
        dialog.setConfirmOnclickListener(new BwAddStyleDoubleClickDialog.onConfirmOnclickListener() {
            @Override
            public void onClick(String content, String sizeText, String angle, String widthText,int format) {
                if (!TextUtils.isEmpty(content)) {
                    int size = 0;
                    int p=0;
                    if (sizeText != null && sizeText.length() != 0) {
                        size = Integer.parseInt(sizeText);
                    }
                    if (angle != null && angle.length() != 0) {
                        p=(Integer.parseInt(angle));
                    }


                    if(viewType==AppConstants.TEXTTYPE){
                        // Text size 0 becomes 50, and a size over a third of the layout width is
                        // cut to width / 3: on a 600 px layout, 250 becomes 200.
                        if (size == 0) {size=50;
                        } else {
                            if (size * 3 > getWidth()) {
                                size = getWidth() / 3;
                            }
                        }
                        addTextView(100, 100, content, p, size, isAllBole,widthText);
                    }else if(viewType==AppConstants.QETYPE){
                        // QR size 0 becomes 200 px, and a size whose 1.2 times exceeds the layout
                        // width becomes width / 1.2.
                        if (size == 0) {
                            size=200;
                        } else {
                            if (size * 1.2 > getWidth()) {
                                size = (int) (getWidth()/1.2);
                            }
                        }
                        addQRView(100, 100, content, p, size);
                    }
                }
            }
        });
    }

    /**
     * Swaps the focused element between the plain and highlight backgrounds. The state is the
     * single bgcolor flag, not the element's own background, so toggling element A to plain and
     * then toggling element B gives B the highlight.
     */
    public void toggleBackground() {

        if (nowParams.getViewType()==AppConstants.TEXTTYPE) {
            TextView textView = (TextView) mView;
            if (bgcolor == 1) {
                textView.setBackgroundResource(R.drawable.textviewbg);
                bgcolor = 0;
            } else {
                textView.setBackgroundResource(R.drawable.textviewbgblue);
                bgcolor = 1;
            }
        }else {
            ImageView imageView = (ImageView) mView;
            if (bgcolor == 1) {
                imageView.setBackgroundResource(R.drawable.textviewbg);
                bgcolor = 0;
            } else {
                imageView.setBackgroundResource(R.drawable.textviewbgblue);
                bgcolor = 1;
            }
        }
    }

    /**
     * Receives the floating editor's result: submit applies the text to the focused element
     * through replyDynamic, and cancel changes nothing.
     */
    private final  EditorCallback editorCallback = new EditorCallback() {
        @Override
        public void onAttached(ViewGroup attachView) {
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSubmit(String content) {
            replyDynamic(content);
        }
    };
    /**
     * Created on the thread that builds the layout: message 0 (WORKNETERROR) shows the no-network
     * toast posted by returnBitMap's worker, and message 1 toggles the soft keyboard after an edit
     * dialog opens.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WORKNETERROR:
                    ToastUtils.showToast(context, "无网络,无法加载保存的图片");
                    break;
                case 1:
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    /**
     * Applies edited content to the focused element by type. Text is set directly; a barcode is
     * redrawn only for content under 60 characters, and longer content shows the data_length
     * toast; a QR code the writer rejects shows that toast too. Either code is scaled back to the
     * stored viewSize width, and the model gets the new photo and content.
     */
    private void replyDynamic(String content) {
        if (nowParams.getViewType()==AppConstants.TEXTTYPE) {
            BwAddStyleBaseView textView = (BwAddStyleBaseView) mView;
            textView.setText(content);
            nowParams.setContent(content);
        }else if(nowParams.getViewType()==AppConstants.BARCODE){
            if(content.length()<60){
            ImageView imageView = (ImageView) mView;
            Bitmap bitmap = createBarCodeBitmap(content, true);
            float ratio = nowParams.getViewSize() / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(resizeBmp);
            nowParams.setPhoto(bitmap);
            nowParams.setContent(content);
            }else{
                ToastUtils.showToast(context,R.string.data_length);
            }}else if(nowParams.getViewType()==AppConstants.QETYPE){
            ImageView imageView = (ImageView) mView;
            Bitmap bitmap = createBitmap(content);
            if (bitmap == null) {
                ToastUtils.showToast(context, R.string.data_length);
                return;
            }
            float ratio = nowParams.getViewSize() / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(resizeBmp);
            nowParams.setPhoto(bitmap);
            nowParams.setContent(content);
        }
    }
    /**
     * Text, QR and barcode elements open the floating editor with their content and type, and its
     * result comes back through editorCallback. Icons open nothing; other types open the edit
     * dialog filled from their model, whose delete button calls delTextView.
     */
    public void editView() {
        if (nowParams.getViewType()==AppConstants.TEXTTYPE||nowParams.getViewType()==AppConstants.QETYPE||nowParams.getViewType()==AppConstants.BARCODE) {
            FloatEditorActivity.openEditor(context, editorCallback,
                    new EditorHolder(R.layout.fast_reply_floating_layout_2,0,R.id.tv_submit,R.id.et_content),nowParams.getContent(),nowParams.getViewType());
        } else {
            if(nowParams.getViewType()!=AppConstants.ICON){
            BwAddStyleDoubleClickDialog dialog = new BwAddStyleDoubleClickDialog(context, nowParams.getContent(), String.valueOf((int) nowParams.getViewSize())
            ,String.valueOf((int)nowParams.getLinewidth()),String.valueOf((int)nowParams.getRectlinewidth()),String.valueOf(nowParams.getViewWidth()),nowParams.getViewType());
            dialog.show();
            handler.sendEmptyMessageDelayed(1, 100);
            dialog.setConfirmOnclickListener(new BwAddStyleDoubleClickDialog.onConfirmOnclickListener() {
                @Override
                public void onClick(String content, String sizeText,String rotationText,String widthText,int format) {
                    // The dialog's third field lands in size; below, it serves as thickness for
                    // lines, as stroke for rectangles and as rotation for images.
                    int size = 0;
                    int w=0;
                    float p=0;
                    if (widthText != null && widthText.length() != 0) {
                        w = (Integer.parseInt(widthText));
                    }

                    if (sizeText != null && sizeText.length() != 0) {
                        p=(Integer.parseInt(sizeText));
                    }

                    if (rotationText != null && rotationText.length() != 0) {
                        size = Integer.parseInt(rotationText);
                    }

                    if(nowParams.getViewType()==AppConstants.HLINE){
                        LineView lineView = (LineView) mView;
                        // Size 0 falls back to 50 (200 for images), and a size whose 1.2 times
                        // exceeds the layout width becomes width / 1.2.
                        if (p == 0) {p=50;
                        } else {
                            if (p * 1.2 > getWidth()) {
                                p = (int) (getWidth()/1.2);
                            }
                        }
                        lineView.setPercent(p);
                        lineView.setwidth(size);
                        LayoutParams layoutParams =new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));
                        layoutParams.width = (int)p;
                        lineView.setLayoutParams(layoutParams);
                    }else if(nowParams.getViewType()==AppConstants.VHINE){
                        LineVerticalView lineView = (LineVerticalView) mView;
                        if (p == 0) {p=50;
                        } else {
                            if (p * 1.2 > getWidth()) {
                                p = (int) (getWidth()/1.2);
                            }
                        }
                        lineView.setPercent(p);
                        lineView.setwidth(size);
                        LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(lineView.getLayoutParams()));
                        layoutParams.height= (int) p;
                        lineView.setLayoutParams(layoutParams);
                    }else if(nowParams.getViewType()==AppConstants.RECT){
                        DashedSurroundTextView  textView = (DashedSurroundTextView) mView;
                        if(p==0){p=50;
                        } else {
                            if (p * 1.2 > getWidth()) {
                                p = (int) (getWidth()/1.2);
                            }
                        }
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, p);
                        textView.setWidth(w);
                        textView.setStoke(size);
                    }else if(nowParams.getViewType()==AppConstants.IMAGETYPE){
                        ImageView imageView = (ImageView) mView;
                        if (p == 0) {p=200;
                        } else {
                            if (p * 1.2 > getWidth()) {
                                p = (int) (getWidth()/1.2);
                            }
                        }
                        // Images are rescaled from the unscaled photo, so p 300 on a 1200 px wide
                        // photo gives a ratio of 0.25.
                        Bitmap bitmap = nowParams.getPhoto();
                        float ratio = p / bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
                        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        imageView.setImageBitmap(resizeBmp);
                        imageView.setRotation(size);
                    }
                    // The model takes all six values whatever the element type, including a width
                    // of 0 when the width field was empty.
                    nowParams.setContent(content);
                    nowParams.setlinewidth(size);
                    nowParams.setRectlinewidth(size);
                    nowParams.setRotation(size);
                    nowParams.setViewSize(p);
                    nowParams.setViewWidth(Integer.toString(w));
                }
            });
            dialog.setDelOnclickListener(new BwAddStyleDoubleClickDialog.onDelOnclickListener() {
                @Override
                public void onClick() {
                    delTextView();
                }
            });
        }}
        editClick=true;
    }

    /**
     * Loads fonts/<name>.ttf from the assets, so 'Sans' reads fonts/Sans.ttf, and applies it to
     * every text element. An empty name is ignored; when loading throws, the error is printed and
     * the previous font stays, as fromAsset is assigned only on success.
     */
    public void setAllfont(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            try {
                fromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");

                for (int i = 0; i < listViewParams.size(); i++) {
                    if (listViewParams.get(i).getViewType() == AppConstants.TEXTTYPE) {
                        ((BwAddStyleBaseView) viewList.get(i)).setTypeface(fromAsset);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the focused line's length: width for HLINE, height for VHINE. The view gets the
     * truncated int but the model keeps p, so 120.7 draws 120 and stores 120.7. Any exception,
     * such as no selection, is logged and ignored.
     */
    public void newlineview(float p) {
        try {
            if(nowParams.getViewType()==AppConstants.HLINE){
                LineView lineView = (LineView) mView;
                lineView.setPercent((int) p);
                setViewWidth(mView, p);
                nowParams.setViewSize(p);
            }else if(nowParams.getViewType()==AppConstants.VHINE){
                setViewHeight(mView, p);
                LineVerticalView lineView = (LineVerticalView) mView;
                lineView.setPercent((int) p);
                nowParams.setViewSize(p);
            }

        }catch (Exception e){
            LogUtils.i("getViewType()为空");
        }
    }
    /**
     * Copies the view's current params, margins included, into RelativeLayout params and changes
     * only the width; setViewHeight does the same for the height.
     */
    private void setViewWidth(View view, float width) {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(view.getLayoutParams()));
        layoutParams.width = (int)width;
        view.setLayoutParams(layoutParams);
    }
    private void setViewHeight(View view, float height) {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(view.getLayoutParams()));
        layoutParams.height = (int)height;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Gives every element the plain background and hides the getViewXicon view of text elements.
     * The class check is exact, so subclasses of BwAddStyleBaseView keep that view shown.
     */
    public void setBackground(){
        for (int i =0;i<viewList.size();i++){
                viewList.get(i).setBackgroundResource(R.drawable.textviewbg);
                if(viewList.get(i).getClass().equals(BwAddStyleBaseView.class)){
                    ((BwAddStyleBaseView) viewList.get(i)).getViewXicon().setVisibility(GONE);
                }
        }

    }

    /**
     * Stores the typeface for later elements and applies it to every existing text element; an
     * error is printed and ends the loop.
     */
    public void setTypeface(Typeface typeface) {
        fromAsset = typeface;
        try {
            for (int i = 0; i < listViewParams.size(); i++) {
                if (listViewParams.get(i).getViewType() == AppConstants.TEXTTYPE) {
                    ((BwAddStyleBaseView) viewList.get(i)).setTypeface(typeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTouchBorderCallBack(TouchBorderCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Callback from a BwAddStyleBaseView reporting a width; the value goes into whichever model is
     * focused at that moment.
     */
    @Override
    public void textWithData(int width) {
        if (nowParams != null) {
            nowParams.setViewWidth(String.valueOf(width));
        }
    }

    /**
     * Parses width and applies it to the focused element and its model; failures, such as no
     * selection or a non-numeric width, are caught and logged.
     */
    public void newTextWidth(String width) {
        try {
            if(nowParams.getViewType()==AppConstants.TABLE||nowParams.getViewType()==AppConstants.RECT||nowParams.getViewType()==AppConstants.TEXTTYPE){
                BwAddStyleBaseView textView = (BwAddStyleBaseView)mView;
                textView.setTextwidth(Integer.parseInt(width));
                nowParams.setViewWidth(width);
                LogUtils.i(width);
            }
        }catch (Exception e) {
            LogUtils.i("getViewType()为空");
        }
    }



    /**
     * Sets each member of the selection group to the focused model's rotation plus angle, for
     * text, table, icon, barcode, QR and image elements; lines and rectangles are not rotated.
     * When the focused element is in the group its model changes too, so two calls with 15
     * starting from 0 give 15 and then 30. An empty group, as after any tap on the canvas, changes
     * nothing.
     */
    public void rotation(float angle) {
        try {
            switch (nowParams.getViewType()){
            case AppConstants.TABLE:
            case AppConstants.TEXTTYPE: {
                float baseRotation = nowParams.getRotation();
                for (int i =0;i<viewnewList.size();i++){
                View textView = viewnewList.get(i);
                textView.setRotation(baseRotation+angle);
                listnewViewParams.get(i).setRotation(baseRotation+angle);
                }
                break;
            }
            case AppConstants.ICON:
            case AppConstants.BARCODE:
            case AppConstants.QETYPE:
            case AppConstants.IMAGETYPE: {
                float baseRotation = nowParams.getRotation();
                for (int i =0;i<viewnewList.size();i++){
                ImageView imageView = (ImageView) viewnewList.get(i);
                imageView.setRotation(baseRotation+angle);
                listnewViewParams.get(i).setRotation(baseRotation+angle);
                }
                break;
            }
            default:
                break;

        } } catch (Exception e) {
            LogUtils.i("getViewType()为空");
        }
    }



    /**
     * Touch handler for one element: one finger focuses and drags it, a second finger moves it by
     * the fingers' midpoint and scales it, and two quick taps open the editor.
     */
    public class ViewOnTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isParentViewProcessing = false;
                    mView = view;
                    editClick = true;
                    if(multiSelect){
                    setBackground();}
                    // The touched view is matched to its params by tag string. Views that do not
                    // match lose their listener until ACTION_UP or ACTION_CANCEL, so a second
                    // finger on another element does not retarget mView. If two tags coincided,
                    // every match would be selected and num would end on the last one.
                    for (int i = 0; i < listViewParams.size(); i++) {
                        if (listViewParams.get(i).getViewTag().equals(String.valueOf(view.getTag()))) {  //获取选中的View=点击到的view
                            nowParams = listViewParams.get(i);
                            viewList.get(i).setBackgroundResource(R.drawable.textviewbgblue);

                            if(viewList.get(i).getClass().equals(BwAddStyleBaseView.class)){
                               ((BwAddStyleBaseView) viewList.get(i)).getViewXicon().setVisibility(VISIBLE);
                            }
                            if(multiSelect){
                            viewnewList.clear();}
                            viewnewList.add(viewList.get(i));
                            if(multiSelect){
                            listnewViewParams.clear();}
                            listnewViewParams.add(nowParams);
                            // The select-and-edit hint appears on the first three selections of
                            // this layout only.
                            if(showtime<3){
                            MToast.makeTextShort(context,"单击选择 双击修改");
                                showtime++;
                            }
                            num=i;
                            numlist.add(num);

                        }else {
                            viewList.get(i).setOnTouchListener(null);
                        }
                    }
                    tvOneFinger = true;
                    isClick = true;
                    firstX = event.getX();
                    firstY = event.getY();
                    mptrID1 = event.getPointerId(event.getActionIndex());
                    // Element size at touch-down; the offsets below use mEvent, so they are in
                    // layout coordinates like the view's X and Y.
                    width = mView.getWidth();
                    height = mView.getHeight();
                    if (mEvent != null) {
                        mTouchOffsetX = mEvent.getX() - mView.getX();
                        mTouchOffsetY = mEvent.getY() - mView.getY();
                    }
                    mFlag = true;
                    // Two downs on the same tag within 500 ms call editView, except on tables, and
                    // reset the count; a slower or different second tap becomes the new first tap.
                    // Taps at 0 and 300 ms on one element edit it; taps at 0 and 700 ms do not.
                    count++;
                    if(1==count){
                        firstClick = System.currentTimeMillis();
                        fristTag= String.valueOf(view.getTag());
                        Log.i("fristTouch", "onTouch: "+fristTag);
                    }else if(2==count){
                        long secondClick = System.currentTimeMillis();
                        String tag = String.valueOf(view.getTag());
                        Log.i("secondTouch", "onTouch: "+tag);
                        if(secondClick-firstClick<500&&fristTag.equals(tag)){
                            if(nowParams.getViewType()!=AppConstants.TABLE){
                            editView();}
                            count = 0;
                            firstClick = 0;
                        }else {
                            fristTag=tag;
                            firstClick =secondClick;
                            count = 1;
                        }
                }


                    break;

                case MotionEvent.ACTION_UP:
                    isParentViewProcessing = true;
                    mptrID1 = INVALID_POINTER_ID;
                    // Saves the drag result and gives the listener back to every element.
                    upViewParams();//最后设置放大后样式和位置
                    for(View view2:viewList){
                        view2.setOnTouchListener(new ViewOnTouch());
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下 第一个手指还没离开屏幕
                    tvOneFinger = false;
                    isClick = false;
                    mptrID2 = event.getPointerId(event.getActionIndex());
                    if (mptrID1 != INVALID_POINTER_ID && mptrID2 != INVALID_POINTER_ID) {
                        if (event.findPointerIndex(mptrID1) == 0) {
                            msX = mEvent.getX(event.findPointerIndex(mptrID1));//重新获取第一根手指坐标
                        }
                        float midY = mEvent.getY(event.findPointerIndex(mptrID1));

                        float mid2X = mEvent.getX(event.findPointerIndex(mptrID2));
                        float mid2Y = mEvent.getY(event.findPointerIndex(mptrID2));
                        mFlag = false;

                        // Offsets from the fingers' midpoint to the element's origin, and the
                        // spacing that later zoom steps are measured against.
                        mMidOffsetX = getMidPiont((int) mid2X, (int) mid2Y, (int) msX, (int) midY).x - mView.getX();
                        mMidOffsetY = getMidPiont((int) mid2X, (int) mid2Y, (int) msX, (int) midY).y - mView.getY();
                        defaultAngle = nowParams.getRotation();
                        oldDist = spacing(event, mptrID1, mptrID2);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    mptrID2 = INVALID_POINTER_ID;
                    isParentViewProcessing = true;

                    upViewParams();

                    break;

                case MotionEvent.ACTION_CANCEL://取消事件
                    isParentViewProcessing = true;
                    mptrID1 = INVALID_POINTER_ID;
                    mptrID2 = INVALID_POINTER_ID;
                    // A cancelled gesture gives back the listeners removed at ACTION_DOWN, as ACTION_UP does.
                    for(View view2:viewList){
                        view2.setOnTouchListener(new ViewOnTouch());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Assets do not move, and a locked table does not move either.
                    if (nowParams.getViewType() == AppConstants.ASSET) {
                      //不移动

                    } else if (nowParams.getViewType() == AppConstants.TABLE && excelLock) {
                        textView.setEnabled(excelLock);
                    } else {
                        if (mFlag && mEvent != null) {
                            // Drag: the view follows the finger in layout coordinates, minus the
                            // grab offset recorded at touch-down.
                            mView.setX(mEvent.getX() - mTouchOffsetX);
                            mView.setY(mEvent.getY() - mTouchOffsetY);
                            if (mCallBack != null) {
                                if (mDefaultWidth == 0) {
                                    mDefaultWidth = mCurrentWidth;
                                }
                                // On a 720 px layout, an element at x 650 and 100 px wide reaches
                                // 750, so changeWidth(true) is called; once the layout is wider
                                // than its first width and the element's right edge is back
                                // inside, changeWidth(false) is called.
                                if (mView.getX() + mView.getWidth() > mCurrentWidth) {
                                    mCallBack.changeWidth(true);
                                } else if (mCurrentWidth > mDefaultWidth && mView.getRight() < mCurrentWidth) {
                                    mCallBack.changeWidth(false);
                                }
                            }
                        }
                        // Moving more than 2 px from the touch-down point clears isClick.
                        if (spacing(firstX, firstY, event.getX(), event.getY()) > 2) {
                            isClick=false;
                        }
                        if (mptrID1 != INVALID_POINTER_ID && mptrID2 != INVALID_POINTER_ID) {
                            if (mEvent != null) {
                                int id1 = event.findPointerIndex(mptrID1);
                                int id2 = event.findPointerIndex(mptrID2);
                                float nowX = mEvent.getX(id1);
                                float nowY = mEvent.getY(id1);
                                float mid2X = mEvent.getX(id2);
                                float mid2Y = mEvent.getY(id2);
                                // Two fingers: the element follows their midpoint, and a spacing
                                // change above 1 px scales it through zoomMview.
                                mView.setX(getMidPiont((int) mid2X, (int) mid2Y, (int) nowX, (int) nowY).x - mMidOffsetX);
                                mView.setY(getMidPiont((int) mid2X, (int) mid2Y, (int) nowX, (int) nowY).y - mMidOffsetY);

                                    float newDist = spacing(event, mptrID1, mptrID2);
                                    float scale =    newDist / oldDist;
                                if (newDist > oldDist + 1 || newDist < oldDist - 1) {
                                    if(nowParams.getViewType()!=AppConstants.HLINE||nowParams.getViewType()==AppConstants.VHINE)
                                        zoomMview(scale);
                                    oldDist = newDist;
                                }

                            }
                        }
                    }

                    break;
            }
            return true;
        }
    }


    /**
     * Integer midpoint, truncated: (101, 0) and (0, 0) give (50, 0).
     */
    private Point getMidPiont(int x1, int y1, int x2, int y2) {
        int x = (x1 + x2) / 2;
        int y = (y1 + y2) / 2;
        return new Point(x, y);
    }

    /**
     * Centre from X, Y and the current size with integer halves; a view not yet laid out has size
     * 0, so the result is its origin, and null gives (0, 0).
     */
    private Point getViewMidPoint(View view) {
        Point point = new Point();
        if (view != null) {
            float viewX = view.getX();
            float viewY = view.getY();
            point.set((int) (viewX + view.getWidth() / 2), (int) (viewY + view.getHeight() / 2));
        } else {
            point.set(0, 0);
        }
        return point;
    }

    /**
     * Straight-line distance between two pointers of the event; a null event gives 0.
     */
    private float spacing(MotionEvent event, int p1, int p2) {
        float x = 0;
        float y = 0;
        if (event != null) {
            x = event.getX(p1) - event.getX(p2);
            y = event.getY(p1) - event.getY(p2);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * On a null point the exception is caught and logged, and the finally block returns sqrt(0) =
     * 0; otherwise it returns the same distance as the try block.
     */
    private double spacing(Point p1, Point p2) {
        double x = 0;
        double y = 0;
        double deltaT = 0;
        try {
            x = p1.x - p2.x;
            y = p1.y - p2.y;
            deltaT = x * x + y * y;
            return Math.sqrt(deltaT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MyRelativeLayout.java", "p2对象为空指针");
        } finally {
            return Math.sqrt(deltaT);
        }
    }

    /**
     * Distance between two coordinate pairs: (0, 0) to (3, 4) is 5.
     */
    private double spacing(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Dispatches to the copy method for the focused type; icons, images and assets are not copied,
     * and with nothing focused a toast asks for a selection.
     */
    public void copy() {
        if (nowParams != null) {
            switch (nowParams.getViewType()) {
                case AppConstants.TABLE:
                    copyTable();
                    break;
                case AppConstants.RECT:
                    copyRect();
                    break;
                case AppConstants.VHINE:
                    copyVLineView();
                    break;
                case AppConstants.HLINE:
                    copyHLineView();
                    break;
                case AppConstants.TEXTTYPE:
                    copyText();
                    break;
                case AppConstants.BARCODE:
                    copyBarCodeView();
                    break;
                case AppConstants.QETYPE:
                    copyQRView();
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(context, R.string.Please_select_text);
        }
    }

    /**
     * Adds a copy of a focused QR code, text or barcode turned 180 degrees from the source in both
     * branches; whether the source's rotation is 0 only chooses which Y formula places the copy.
     */
    public void mirror() {
        if (nowParams != null) {
            switch (nowParams.getViewType()){
                case AppConstants.QETYPE:
                    if(nowParams.getRotation()==0)
                    mirrorQtype(0);
                    else
                    mirrorQtype(180);
                    break;
                case AppConstants.TEXTTYPE:
                    if(nowParams.getRotation()==0)
                        mirrorText(0);
                    else
                        mirrorText(180);
                    break;
                case AppConstants.BARCODE:
                    if(nowParams.getRotation()==0)
                        mirrorBarCode(0);
                    else
                        mirrorBarCode(180);
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(context,R.string.Please_select_text);
        }
    }

    /**
     * Redraws the focused barcode with its text at its stored size and format; Y comes from the
     * source Y, application.getBackScale() and the height of mView, with fixed offsets.
     */
    private void mirrorBarCode(float angel) {
        setSimulateClick(x, y);
        Bitmap bitmap = createBarCodeBitmap(nowParams.getContent(), true);
        float ratio = nowParams.getViewSize() / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.textviewbgblue);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        imageView.setX(nowParams.getX() - imageView.getWidth());
        if(angel==0){
            imageView.setRotation((int) nowParams.getRotation()+180);
            imageView.setY(nowParams.getY() + (22.1766f / application.getBackScale()+1.0307f - nowParams.getY())*2 - mView.getHeight()+14);
        }else {
            imageView.setRotation((int) nowParams.getRotation()+angel);
            imageView.setY(nowParams.getY() - (nowParams.getY() -(22.1766f / application.getBackScale()+1.0307f))*2 - mView.getHeight()+14);
            }

        ViewParmasModel params = new ViewParmasModel();
        params.setBarCode(true);
        params.setContent(nowParams.getContent());
        params.setFormat(nowParams.getFormat());
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(nowParams.getViewSize());
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.BARCODE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }
    /**
     * QR version of mirrorBarCode, regenerating the code from the focused content.
     */
    private void mirrorQtype(float angel) {
        setSimulateClick(x, y);


        Bitmap bitmap = createBitmap(nowParams.getContent());
        float ratio = nowParams.getViewSize() / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);  //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.textviewbgblue);
        imageView.setImageBitmap(resizeBmp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnTouchListener(new ViewOnTouch());
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));

        imageView.setX(nowParams.getX() - imageView.getWidth());
        if(angel==0){
            imageView.setRotation((int) nowParams.getRotation()+180);
            imageView.setY(nowParams.getY() + (22.1766f / application.getBackScale()+1.0307f - nowParams.getY())*2 - mView.getHeight()+14);
        }else {
            imageView.setRotation((int) nowParams.getRotation()+angel);
            imageView.setY(nowParams.getY() - (nowParams.getY() -(22.1766f / application.getBackScale()+1.0307f))*2 - mView.getHeight()+14);
        }

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(nowParams.getContent());
        params.setMidPoint(getViewMidPoint(imageView));
        params.setPhoto(bitmap);
        params.setRotation(imageView.getRotation());
        params.setViewSize(nowParams.getViewSize());
        params.setViewTag(String.valueOf(imageView.getTag()));
        params.setViewType(AppConstants.QETYPE);
        params.setX(imageView.getX());
        params.setY(imageView.getY());
        viewList.add(imageView);
        listViewParams.add(params);
        addView(imageView);
    }

    /**
     * Once started, this reposts itself every second until the layout is detached. A sheet
     * number of 0 is shown and stored as 1.
     */
    private final Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (printSheetNumber == 0) {
                    printSheetNumber = 1;
                }
                // serialNum refers to the most recent serial view, so earlier ones keep their last
                // text.
                serialNum.setText(String.valueOf(printSheetNumber));
                mTimeHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Text version of mirror; returns early when the focused model has no width. The Y formula
     * depends on the paper style's type number (48, 16 or 0); for any other value setY is not
     * called and the copy stays at Y 0. The copy's stored width is mView's measured width.
     */
    public void mirrorText(float angle) {
        if (nowParams.getViewWidth() == null) {
            return;
        }
        setSimulateClick(x, y);

        BwAddStyleBaseView textView = new BwAddStyleBaseView(context);
        textView.setWithOnDataListener(this);
        textView.setFakeBold(isAllBole);
        textView.setBackgroundResource(R.drawable.textviewbgblue);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(nowParams.getContent());
        textView.setColor(Color.BLACK);
        textView.setTextSize((int) nowParams.getViewSize());
        textView.setTypeface(fromAsset);
        textView.setTextwidth(Integer.parseInt(nowParams.getViewWidth()));
        textView.setX(nowParams.getX());
        if(angle==0){
            textView.setRotation((int) nowParams.getRotation()+180);
            if(application.getPaperStyle().getTypeNum()==48){
                textView.setY(nowParams.getY() + (22.1766f / application.getBackScale()+1.0307f - nowParams.getY())*2 - mView.getHeight()+14);
            }else if (application.getPaperStyle().getTypeNum()==16){
                textView.setY(nowParams.getY() + (44.485718f / application.getBackScale() - nowParams.getY())*2 - mView.getHeight()+14);
            }else if (application.getPaperStyle().getTypeNum()==0){
                textView.setY(nowParams.getY() + (47.914288f / application.getBackScale() - nowParams.getY())*2 - mView.getHeight()+14);
            }
        }else {
            textView.setRotation((int) nowParams.getRotation() + angle);
            if(application.getPaperStyle().getTypeNum()==48){
                textView.setY(nowParams.getY() - (nowParams.getY() -(22.1766f / application.getBackScale()+1.0307f))*2 - mView.getHeight()+14);
            }else if (application.getPaperStyle().getTypeNum()==16){
                textView.setY(nowParams.getY() + (44.485718f / application.getBackScale() - nowParams.getY())*2 - mView.getHeight()+14);
            }else if (application.getPaperStyle().getTypeNum()==0){
                textView.setY(nowParams.getY() + (47.914288f / application.getBackScale() - nowParams.getY())*2 - mView.getHeight()+14);
            }
        }

        ViewParmasModel params = new ViewParmasModel();
        params.setContent(nowParams.getContent());
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TEXTTYPE);
        params.setViewWidth(String.valueOf(mView.getWidth()));
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }
    /**
     * Duplicates the focused text at the next cascade position with its content, rotation, size
     * and width; returns early when the model has no width, and the copy's stored width is mView's
     * measured width.
     */
    public void copyText() {
        if (nowParams.getViewWidth() == null) {
            return;
        }
        setSimulateClick(x, y);

        BwAddStyleBaseView textView = new BwAddStyleBaseView(context);
        textView.setWithOnDataListener(this);
        textView.setFakeBold(isAllBole);
        textView.setBackgroundResource(R.drawable.textviewbgblue);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnTouchListener(new ViewOnTouch());
        textView.setRotation((int) nowParams.getRotation());
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(nowParams.getContent());
        textView.setColor(Color.BLACK);
        textView.setTextSize((int) nowParams.getViewSize());

        textView.setTypeface(fromAsset);
        textView.setTextwidth(Integer.parseInt(nowParams.getViewWidth()));
        x=x + 5;
        y=y + 5;
        textView.setX(x);
        textView.setY(y);
        ViewParmasModel params = new ViewParmasModel();
        params.setContent(nowParams.getContent());
        params.setIsbold(isAllBole);
        params.setMidPoint(getViewMidPoint(textView));
        params.setRotation(textView.getRotation());
        params.setViewSize(textView.getTextSize());
        params.setViewTag(String.valueOf(textView.getTag()));
        params.setViewType(AppConstants.TEXTTYPE);
        params.setViewWidth(String.valueOf(mView.getWidth()));
        params.setX(textView.getX());
        params.setY(textView.getY());
        LogUtils.i("TAG="+params.getViewTag());

        addView(textView);
        viewList.add(textView);
        listViewParams.add(params);
    }





    /**
     * Sets each text in the selection group to the focused model's size plus 3, so members with
     * their own sizes end equal: focused 60 and another at 40 both become 63. Failures, such as no
     * selection, show a toast.
     */
    public void zoomText(float deltaX, float deltaY) {
        try{
            if (nowParams.getViewType() == AppConstants.TEXTTYPE) {
                for (int i = 0; i < viewnewList.size(); i++) {
                    newSize = nowParams.getViewSize();
                    BwAddStyleBaseView textView = (BwAddStyleBaseView)viewnewList.get(i);
                        newSize = newSize + 3;
                        textView.setTextSize(newSize);
                        listnewViewParams.get(i).setViewSize(newSize);

                }
            }
        }catch (Exception e){
            ToastUtils.showToast(context,"请输入文本");
        }
    }

    /**
     * Same as zoomText with 3 subtracted instead of added.
     */
    public void zoomTextDown(float deltaX, float deltaY) {
        try{
            if (nowParams.getViewType() == AppConstants.TEXTTYPE) {
                for (int i = 0; i < viewnewList.size(); i++) {
                    newSize = nowParams.getViewSize();
                    BwAddStyleBaseView textView = (BwAddStyleBaseView)viewnewList.get(i);
                        newSize = newSize - 3;
                        textView.setTextSize(newSize);
                        listnewViewParams.get(i).setViewSize(newSize);
                }
            }
        }catch (Exception e){
            ToastUtils.showToast(context,"请输入文本");
        }
    }

    /**
     * Scales the focused element by factor p. Icons, barcodes and images are rescaled from the
     * unscaled photo to viewSize * p wide unless the width check fails: a 2000 px barcode photo
     * with viewSize 400 and p 1.2 gives ratio 0.24 and a 480 px view, while p 1.5 on a 720 px
     * layout is refused, as 2000 * 0.3 * 1.5 = 900 > 720.
     */
    public void zoom(float p) {
        try{
        switch (nowParams.getViewType()) {
            case AppConstants.ICON:
            case AppConstants.BARCODE:
            case AppConstants.IMAGETYPE: {
                Bitmap bitmap = nowParams.getPhoto();
                float ratio = nowParams.getViewSize() * p / bitmap.getWidth();
                if (bitmap.getWidth() * ratio * p > getWidth()) {
                    break;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio,100,100);  //长和宽放大缩小的比例
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                ((ImageView)mView).setImageBitmap(resizeBmp);

                nowParams.setViewSize(resizeBmp.getWidth());
                break;
            }
            // QR codes use a factor of 1.6 instead of p in the width check.
            case AppConstants.QETYPE: {
                Bitmap bitmap = nowParams.getPhoto();
                float ratio = nowParams.getViewSize() * p / bitmap.getWidth();
                if (bitmap.getWidth() * ratio * 1.6 > getWidth()) {
                    break;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio,100,100);  //长和宽放大缩小的比例
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                ((ImageView)mView).setImageBitmap(resizeBmp);

                nowParams.setViewSize(resizeBmp.getWidth());
                break;
            }
            // Rectangles and tables scale each group member's px text size from the focused size:
            // 200 with p 1.1 gives 220.
            case AppConstants.TABLE:
            case AppConstants.RECT:{
                float textSize = nowParams.getViewSize();
                for (int i = 0; i < viewnewList.size(); i++) {
                    TextView textView = (TextView) viewnewList.get(i);
                    float newTextSize = textSize * p;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                    listnewViewParams.get(i).setViewSize(newTextSize);
                }
                break;
            }
            case AppConstants.TEXTTYPE:{
                float textSize = nowParams.getViewSize();
                for (int i = 0; i < viewnewList.size(); i++) {
                    BwAddStyleBaseView textView = (BwAddStyleBaseView) viewnewList.get(i);
                    float newTextSize = textSize * p;
                    textView.setTextSize(newTextSize);
                    listnewViewParams.get(i).setViewSize(newTextSize);
                }
                break;
            }
            default:
                break;
        }
        }catch (Exception e){
            LogUtils.i("getViewType()为空");
            ToastUtils.showToast(context,R.string.Please_select_the_target);
        }
    }
    /**
     * Pinch counterpart of zoom, called on each step with the ratio since the previous step, so
     * steps compound: a text of 60 scaled by 1.1 twice ends at 72.6. The image check uses a factor
     * of 1.1, icons are not scaled, and text scales only the focused element, not the group.
     */
    public void zoomMview(float p) {
        try{
            switch (nowParams.getViewType()) {
                case AppConstants.BARCODE:
                case AppConstants.IMAGETYPE: {
                    Bitmap bitmap = nowParams.getPhoto();
                    float ratio = nowParams.getViewSize() * p / bitmap.getWidth();
                    if (bitmap.getWidth() * ratio * 1.1 > getWidth()) {
                        break;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio,100,100);  //长和宽放大缩小的比例
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    ((ImageView)mView).setImageBitmap(resizeBmp);

                    nowParams.setViewSize(resizeBmp.getWidth());
                    break;
                }
                case AppConstants.QETYPE: {
                    Bitmap bitmap = nowParams.getPhoto();
                    float ratio = nowParams.getViewSize() * p / bitmap.getWidth();
                    if (bitmap.getWidth() * ratio * 1.6 > getWidth()) {
                        break;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio,100,100);  //长和宽放大缩小的比例
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    ((ImageView)mView).setImageBitmap(resizeBmp);

                    nowParams.setViewSize(resizeBmp.getWidth());
                    break;
                }
                case AppConstants.TABLE:
                case AppConstants.RECT:{
                    float textSize = nowParams.getViewSize();
                    for (int i = 0; i < viewnewList.size(); i++) {
                        TextView textView = (TextView) viewnewList.get(i);
                        float newTextSize = textSize * p;
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                        listnewViewParams.get(i).setViewSize(newTextSize);
                    }
                    break;
                }
                case AppConstants.TEXTTYPE:{
                    float textSize = nowParams.getViewSize();
                        BwAddStyleBaseView textView = (BwAddStyleBaseView) mView;
                        textSize = textSize * p;
                        textView.setTextSize(textSize);
                        nowParams.setViewSize(textSize);
                    break;
                }
                default:
                    break;
            }
        }catch (Exception e){
            LogUtils.i("getViewType()为空");
            ToastUtils.showToast(context,R.string.Please_select_the_target);

        }
    }
    public void setTilt(boolean z, boolean z1, boolean z2) {

    }

    public void setSingleBole() {

    }

    /**
     * Makes every text element bold and sets the layout-wide flag, so new texts and later commits
     * stay bold; each text is set again from its model after the change.
     */
    public void setAllBole() {
        isAllBole = true;
        for (int i = 0; i < listViewParams.size(); i++) {
            if (listViewParams.get(i).getViewType() == AppConstants.TEXTTYPE) {
                ((BwAddStyleBaseView) viewList.get(i)).setFakeBold(true);
                ((BwAddStyleBaseView) viewList.get(i)).setText(listViewParams.get(i).getContent());
                listViewParams.get(i).setIsbold(true);
            }
        }
    }

    /**
     * Reverse of setAllBole: clears the flag and removes bold from every text element and its
     * model.
     */
    public void setAllFine() {
        isAllBole = false;
        for (int i = 0; i < listViewParams.size(); i++) {
            if (listViewParams.get(i).getViewType() == AppConstants.TEXTTYPE) {
                ((BwAddStyleBaseView) viewList.get(i)).setFakeBold(false);
                ((BwAddStyleBaseView) viewList.get(i)).setText(listViewParams.get(i).getContent());
                listViewParams.get(i).setIsbold(false);
            }
        }
    }

    /**
     * Moves each group member to x = 20 dp, converted to px by BwFileUtils.dip2px.
     */
    public void setAlign() {
        for (int i =0;i<viewnewList.size();i++) {
        viewnewList.get(i).setX(BwFileUtils.dip2px(context,20));
        listnewViewParams.get(i).setX(BwFileUtils.dip2px(context,20));
    }
    }

    /**
     * Centres each member on measuredWidth: a 200 px element on 720 goes to x 260.
     */
    public void setCenter(int measuredWidth) {
        for (int i =0;i<viewnewList.size();i++) {
            viewnewList.get(i).setX((measuredWidth-viewnewList.get(i).getWidth())/2.0f);
            listnewViewParams.get(i).setX((measuredWidth-viewnewList.get(i).getWidth())/2.0f);
        }
    }

    /**
     * Puts each member's right edge at measuredWidth: a 200 px element on 720 goes to x 520.
     */
    public void setRightAlign(int measuredWidth) {
        for (int i =0;i<viewnewList.size();i++) {
            viewnewList.get(i).setX(measuredWidth-BwFileUtils.dip2px(context,0)-viewnewList.get(i).getWidth());
            listnewViewParams.get(i).setX(measuredWidth- BwFileUtils.dip2px(context,0)-viewnewList.get(i).getWidth());
        }
    }
    /**
     * Sorts the members' X values inside a 100-slot array whose unused slots stay 0 and moves each
     * member to the last slot, the largest X: members at 30, 80 and 50 all move to 80.
     */
    public void setTextRightAlign() {
        float[] num = new float[100];
        for (int i=0;i<viewnewList.size();i++){
            num[i]= viewnewList.get(i).getX();
        }
        for (int i=0;i<99;i++) {
            for (int n = 0; n < 99 - i; n++) {
                if (num[n] > num[n + 1]) {
                    float temp = 0;
                    temp = num[n];
                    num[n] = num[n + 1];
                    num[n + 1] = temp;
                }
            }
        }
        for (int i =0;i<viewnewList.size();i++) {
            viewnewList.get(i).setX(num[99]);
            listnewViewParams.get(i).setX(num[99]);
        }
    }
    /**
     * Centres each member on the widest one, the last of equally wide ones: with the widest at x
     * 100 and 300 px wide, a 100 px member moves to x 200. An empty group is left alone.
     */
    public void setTextCenterAlign() {
        if(viewnewList.size()!=0){
        float[] num = new float[100];
            for (int i=0;i<viewnewList.size();i++){
                num[i]= viewnewList.get(i).getWidth();
            }
        float max = num[0];
        float i=0;
        for (int n=1;n<100;n++){
            if(max<=num[n]){
                max=num[n];
                i=n;
            }
        }
        float x=viewnewList.get((int) i).getX();
        Log.i("g", "i= : "+ i);
        for (int n=0;n<viewnewList.size();n++) {
            viewnewList.get(n).setX(viewnewList.get((int) i).getX()+viewnewList.get((int) i).getWidth()/2.0f-viewnewList.get(n).getWidth()/2.0f);
            listnewViewParams.get(n).setX(viewnewList.get((int) i).getX()+viewnewList.get((int) i).getWidth()/2.0f-viewnewList.get(n).getWidth()/2.0f);

        }
        viewnewList.get((int) i).setX(x);}
    }
    /**
     * Sorts X the same way and takes slot 100 minus the group size, the smallest member X when all
     * are 0 or more: members at 30, 80 and 50 all move to 30.
     */
    public void setTextLeftAlign() {
        float[] num = new float[100];
        for (int i=0;i<viewnewList.size();i++){
            num[i]= viewnewList.get(i).getX();
        }
        for (int i=0;i<99;i++) {
            for (int n = 0; n < 99 - i; n++) {
                if (num[n] > num[n + 1]) {
                    float temp = 0;
                    temp = num[n];
                    num[n] = num[n + 1];
                    num[n + 1] = temp;
                }
            }
        }
        for (int i =0;i<viewnewList.size();i++) {
            viewnewList.get(i).setX(num[99-viewnewList.size()+1]);
            listnewViewParams.get(i).setX(num[99-viewnewList.size()+1]);
        }
    }
    /**
     * true stops drags on table elements, as read in the ACTION_MOVE branch of ViewOnTouch.
     */
    public   void setLock(boolean Lock){
        excelLock=Lock;
    }
    /**
     * false lets touches add to the selection group instead of replacing it.
     */
    public   void   MultiSelect(boolean alone){
        multiSelect=alone;
    }
}
