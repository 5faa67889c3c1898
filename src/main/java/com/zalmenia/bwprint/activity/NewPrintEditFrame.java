/*
 * An abstract activity base that lays out a paper canvas (mRulerGragView) between a horizontal and
 * a vertical ruler, scaled so the paper width spans a fixed on-screen size. The user can drag just
 * past the canvas's trailing edge to change the paper length, or drag a movable layout along the
 * same axis. setPaperSize turns mPaperInfo into pixel sizes kept in mPaperSizeParam. Touch drags
 * resize through resetRulerGragWidth, and on release setPaperStyleLabel converts the pixels back
 * into paper units and refreshes the label. mHasSaveSuccess decides whether leaving by back or a
 * menu item first asks to save the style to file.
 */
package com.zalmenia.bwprint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.PermissionUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;
import com.zalmenia.bwprint.view.newviews.RulerGragView;
import com.zalmenia.bwprint.view.newviews.RulerView;
import com.maning.mndialoglibrary.MStatusDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must assign the view fields, mToolbar and mPaperInfo, because this class only reads
 * them; setPaperSize, setToolBar and the first touch event all dereference them.
 */
public abstract class NewPrintEditFrame extends BaseActivity {
    private static final String TAG = "BW_NewPrintEditFrame";

    Typeface mDefaultTypeface;

    /**
     * Paper model read and written throughout; the label shows its width, length and tail in
     * millimetres, and setPaperSize stores in it a scale in pixels per unit. Direction 1 lays the
     * width across the screen and the length downward; any other value swaps the axes.
     */
    protected NewPaper mPaperInfo;

    protected TextView mPaperStyleView;

    /**
     * In setPaperSize, the ruler along the paper width is sized first, and the other ruler
     * receives its tick spacing through setMixSpace so both axes use one spacing.
     */
    protected RulerView mHorizontalRulerView;
    protected RulerView mVerticalRulerView;
    protected RulerGragView mRulerGragView;

    /**
     * setPaperSize shows exactly one of these two layouts: the V layout for direction 1, the H
     * layout otherwise.
     */
    protected LinearLayout mChangeVSizeLayout;
    protected LinearLayout mChangeHSizeLayout;
    protected FrameLayout mContainerParentLayout;

    /**
     * onTouchEvent drags mMovableLayout by its topMargin in direction 1 and by its leftMargin
     * otherwise; a drag must start inside mMovableBgLayout.
     */
    protected RelativeLayout mMovableLayout;
    protected RelativeLayout mMovableBgLayout;

    protected Toolbar mToolbar;

    /**
     * True means nothing is unsaved, and remindSave then leaves without asking; this class only
     * ever sets it to true, after a successful save in showSaveDialog.
     */
    protected boolean mHasSaveSuccess = true;

    /**
     * Pixel size of the canvas, shared by setPaperSize, resetRulerGragWidth and
     * setPaperStyleLabel. It stays null until setPaperSize runs with positive dimensions; it is
     * then the canvas's own LayoutParams object, until the first resize gives the canvas new
     * params and this object is kept in step by copying.
     */
    protected ViewGroup.LayoutParams mPaperSizeParam = null;

    /**
     * Keeps the canvas and the vertical ruler at the same pixel height so the ticks line up.
     * mPaperSizeParam and mPaperInfo are left as they are, so a later setPaperStyleLabel does not
     * see this height.
     */
    public void setRulerGragHeight(int height) {
        ViewGroup.LayoutParams params = mRulerGragView.getLayoutParams();

        params.height = height;

        mRulerGragView.setLayoutParams(params);

        ViewGroup.LayoutParams rulerParams = mVerticalRulerView.getLayoutParams();

        rulerParams.height = height;
        mVerticalRulerView.setLength(height);

        mVerticalRulerView.setLayoutParams(rulerParams);
    }

    /**
     * Returns pixels per paper unit, so that a size of `size` units fills the canvas span.
     * Example: at densityDpi 320 the span is 400 px, so a width of 50 gives a scale of 8.0; a size
     * of 0 would divide to Infinity, which setPaperSize prevents.
     */
    public float getCanvasScale(int size) {
        // 设定画板尺寸为200dp
        float canvasDpSize = getPixelsFromeDp(200);

        return canvasDpSize / size;
    }

    protected ViewGroup.LayoutParams setPaperSize() {
        ViewGroup.LayoutParams layoutParams;

        // If either dimension is not positive, nothing is resized and the previous params are
        // returned, which is null before any successful call.
        if (mPaperInfo.getLength() <= 0 || mPaperInfo.getWidth() <= 0) {
            return mPaperSizeParam;
        }

        // Width across the screen: the horizontal ruler is sized from width × scale, and the
        // height then comes from the spacing that ruler reports after setLength and setMaxValue,
        // so these calls must stay in this order. Example: width 50 and scale 8 give 400 px; if
        // the reported spacing is 8, a length of 30 gives 240 px.
        if (mPaperInfo.getDirection() == 1) {
            mChangeHSizeLayout.setVisibility(View.GONE);
            mChangeVSizeLayout.setVisibility(View.VISIBLE);

            float scale = getCanvasScale(mPaperInfo.getWidth());
            mPaperInfo.setScale(scale);

            int gragWidth = (Math.round(mPaperInfo.getWidth() * scale));

            ViewGroup.LayoutParams rulerParams = mHorizontalRulerView.getLayoutParams();

            rulerParams.width = gragWidth;
            mHorizontalRulerView.setLength(gragWidth);
            mHorizontalRulerView.setMaxValue(mPaperInfo.getWidth());

            mHorizontalRulerView.setLayoutParams(rulerParams);

            // The cast truncates, while the width above is rounded.
            int gragHeight = (int) (mHorizontalRulerView.getCurrnetSpace() * mPaperInfo.getLength());

            rulerParams = mVerticalRulerView.getLayoutParams();
            rulerParams.height = gragHeight;
            mVerticalRulerView.setLength(gragHeight);
            mVerticalRulerView.setMixSpace(mHorizontalRulerView.getCurrnetSpace());

            mVerticalRulerView.setLayoutParams(rulerParams);

            // The canvas's own LayoutParams object is stored and edited, so here mPaperSizeParam
            // and the view share that object.
            mPaperSizeParam = mRulerGragView.getLayoutParams();
            mPaperSizeParam.width = gragWidth;
            mPaperSizeParam.height = gragHeight;

            mRulerGragView.setLayoutParams(mPaperSizeParam);
            mRulerGragView.setBackgroundResource(NewPaper.getColorRid(mPaperInfo.getColor()));
            layoutParams = mPaperSizeParam;
        } else {
            mChangeHSizeLayout.setVisibility(View.VISIBLE);
            mChangeVSizeLayout.setVisibility(View.GONE);
            float scale = getCanvasScale(mPaperInfo.getWidth());
            mPaperInfo.setScale(scale);

            int gragHeight = (Math.round(mPaperInfo.getWidth() * scale));

            ViewGroup.LayoutParams rulerParams = mVerticalRulerView.getLayoutParams();

            rulerParams.height = gragHeight;
            mVerticalRulerView.setLength(gragHeight);
            mVerticalRulerView.setMaxValue(mPaperInfo.getWidth());

            mVerticalRulerView.setLayoutParams(rulerParams);

            int gragWidth = (int) (mVerticalRulerView.getCurrnetSpace() * mPaperInfo.getLength());

            mPaperSizeParam = mRulerGragView.getLayoutParams();
            mPaperSizeParam.width = gragWidth;
            mPaperSizeParam.height = gragHeight;

            mRulerGragView.setLayoutParams(mPaperSizeParam);
            mRulerGragView.setBackgroundResource(NewPaper.getColorRid(mPaperInfo.getColor()));

            rulerParams = mHorizontalRulerView.getLayoutParams();
            rulerParams.width = gragWidth;
            mHorizontalRulerView.setLength(gragWidth);
            mHorizontalRulerView.setMixSpace(mVerticalRulerView.getCurrnetSpace());
            mHorizontalRulerView.setLayoutParams(rulerParams);

            layoutParams = mPaperSizeParam;
        }
        return layoutParams;

    }

    /**
     * Turns the canvas's pixel size back into paper units by dividing by the stored scale and
     * truncating, and writes only the values that changed into mPaperInfo. Example: direction 1,
     * scale 8 and a 400×264 px canvas give width 50 and length 33. Without mPaperSizeParam, the
     * label shows mPaperInfo unchanged.
     */
    public void setPaperStyleLabel() {
        if (mPaperSizeParam != null) {
            int widthInfo =  (int) (mPaperSizeParam.width / mPaperInfo.getScale());
            int heightInfo = (int) (mPaperSizeParam.height / mPaperInfo.getScale());
            // The pixel axes map to width and length the same way setPaperSize laid them out, so
            // the mapping is swapped when the direction is not 1.
            if (mPaperInfo.getDirection() == 1) {
                if (widthInfo != mPaperInfo.getWidth()) {
                    mPaperInfo.setWidth(widthInfo);
                }

                if (heightInfo != mPaperInfo.getLength()) {
                    mPaperInfo.setLength(heightInfo);
                }
            } else {
                if (heightInfo != mPaperInfo.getWidth()) {
                    mPaperInfo.setWidth(heightInfo);
                }

                if (widthInfo != mPaperInfo.getLength()) {
                    mPaperInfo.setLength(widthInfo);
                }
            }
        }

        // The format puts length, width and tail in millimetres, then the type text from NewPaper;
        // numbers follow the default locale.
        String labelText = String.format(Locale.getDefault(), "纸张大小:长:%1$dmm  宽:%2$dmm  尾长:%3$dmm  类型:%4$s",
                mPaperInfo.getLength(), mPaperInfo.getWidth(), mPaperInfo.getTail(),
                NewPaper.getTypeString(getThisActivity(), mPaperInfo));

        // Only type 64 gets an orientation suffix in parentheses, with direction 1 choosing the
        // vertical word.
        if (mPaperInfo.getType() == 64) {
            labelText += "(";

            if (1 == mPaperInfo.getDirection()) {
                labelText += "纵向";
            } else {
                labelText += "横向";
            }
            labelText += ")";
        }

        mPaperStyleView.setText(labelText);
    }

    /**
     * Android 12 (S) brought its own Bluetooth runtime permissions, so the permission list is
     * chosen by SDK level. Both branches pass it_read as the action id, so a grant opens
     * BlueToothActivity.
     */
    protected void requestBluetoothPermission() {
        if (PermissionUtils.getSDKVersionNumber()<Build.VERSION_CODES.S)
        {
            PermissionUtils.requestMorePermissions(getThisActivity(), PermissionsConstants.BLUETOOTH_PERMISSION, mPermissionCallback, R.id.it_read);
        }else {
            PermissionUtils.requestMorePermissions(getThisActivity(), PermissionsConstants.BLUETOOTH_PERMISSION_SDK_31, mPermissionCallback, R.id.it_read);
        }
    }

    /**
     * Sends each granted request to a screen by action id: it_Sweep opens the scanner activity and
     * it_read opens the Bluetooth activity, while any other id does nothing. The it_Bluetooth menu
     * item arrives here as it_read.
     */
    PermissionUtils.ICheckPermission mPermissionCallback = new PermissionUtils.ICheckPermission() {
        @Override
        public void onHasPermission(int actionId) {
            if (actionId == R.id.it_Sweep) {
                startActivity(new Intent(getThisActivity(), ScanAllCodeActivity.class));
            } else if (actionId == R.id.it_read) {
                startActivity(new Intent(getThisActivity(), BlueToothActivity.class));
            }
        }
    };

    /**
     * setSupportActionBar has to run before getSupportActionBar, which returns null otherwise.
     */
    public void setToolBar() {
        mToolbar.setTitle(R.string.printedit_title);
        mToolbar.setTitleTextColor(ContextCompat.getColor(getThisActivity(), R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.it_Sweep:
                        // Scanning needs the camera permission; the screen opens only once the
                        // callback reports it granted.
                        PermissionUtils.requestMorePermissions(getThisActivity(), PermissionsConstants.CAMERA_PERMISSION, mPermissionCallback, R.id.it_Sweep);
                        break;
                    case R.id.it_Bluetooth:
                    case R.id.it_read:
                        requestBluetoothPermission();
                        break;
                    default:
                        break;
                }
                // Every item id counts as handled, including ones the switch does not match.
                return true;
            }
        });
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.printedit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * remindSave runs for any item that reaches here, not only home/up, before the superclass
     * handles the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        remindSave();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The superclass is not called, so back only leaves through remindSave, either at once or
     * after the dialog.
     */
    @Override
    public void onBackPressed() {
        remindSave();
    }

    /**
     * With unsaved changes, shows a dialog that ignores taps outside it. Confirm opens the save
     * dialog in return mode; cancel discards the changes and finishes. With nothing unsaved, it
     * finishes straight away.
     */
    private void remindSave() {
        if (!mHasSaveSuccess) {
            BwDialogUtils dialogUtils = new BwDialogUtils(getThisActivity(), R.style.DialogStytle, "PrintEditActivity");

            dialogUtils.setMessage(getThisActivity().getString(R.string.dialog_title),
                    getThisActivity().getString(R.string.dialog_quit_save_style_content),
                    getThisActivity().getString(R.string.dialog_quit_save_style_confirm),
                    getThisActivity().getString(R.string.dialog_quit_save_style_cancel));

            dialogUtils.setCanceledOnTouchOutside(false);
            dialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                @Override
                public void onClick(BwDialogUtils mBwDialogUtils) {
                    // Passing true means the save dialog's cancel button finishes the activity; a
                    // successful save does not.
                    showSaveDialog(true);
                    mBwDialogUtils.dismiss();
                }
            });

            dialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                @Override
                public void onClick(BwDialogUtils mBwDialogUtils) {
                    isReturn();
                    mBwDialogUtils.dismiss();
                }
            });
            dialogUtils.show();

        } else {
            isReturn();
        }
    }

    /**
     * Clears the application's RFID number, then finishes this activity.
     */
    private void isReturn() {
        application.setRfidNum("");
        NewPrintEditFrame.this.finish();
    }

    /**
     * Asks for a style name. A non-empty name appends a new style to the stored list and marks the
     * edit as saved; an empty name only shows a toast. Cancel finishes the activity when
     * isReturnActivity is true, and otherwise just closes the dialog.
     */
    protected void showSaveDialog(final boolean isReturnActivity) {
        BwDialogUtils dialogUtils = new BwDialogUtils(getThisActivity(), R.style.DialogStytle, "PrintSaveStyle");

        dialogUtils.setMessage(getThisActivity().getString(R.string.dialog_save_style_title),
                "无",
                getThisActivity().getString(R.string.dialog_quit_save_style_confirm),
                getThisActivity().getString(R.string.dialog_quit_save_style_cancel));

        dialogUtils.setCanceledOnTouchOutside(true);
        dialogUtils.setSaveConfirmListener(new BwDialogUtils.onSaveConfirmOnclickListener() {
            @Override
            public void onClick(BwDialogUtils mBwDialogUtils, String saveStyleName) {
                if (!TextUtils.isEmpty(saveStyleName)) {
                    List<StyleModel> listdata = new ArrayList<StyleModel>();
                    // Earlier styles are loaded only if the save file exists; otherwise the new
                    // style starts an empty list, and saveStyle writes the whole list back.
                    if (BwFileUtils.isBwFileExist("file_save_data")) {
                        listdata = BwFileUtils.analysisStyleList(true);
                    }
                    Bitmap bitmap = getPrintViewImage();
                    // The pattern gives a 14-digit timestamp to the second, which becomes the
                    // style's file name.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String fileName = format.format(new Date());
                    saveStyle(fileName, bitmap, listdata, false, saveStyleName);

                    MStatusDialog dialog = new MStatusDialog(getThisActivity());
                    dialog.show("保存成功", ContextCompat.getDrawable(getThisActivity(), R.drawable.mn_icon_dialog_ok));
                    mHasSaveSuccess = true;
                } else {
                    ToastUtils.showToast(getThisActivity(), R.string.Please_enter_a_style_name);
                }
            }

        });
        dialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
            @Override
            public void onClick(BwDialogUtils mBwDialogUtils) {
                if (isReturnActivity) {
                    isReturn();
                } else {
                    mBwDialogUtils.dismiss();
                }
            }

        });
        dialogUtils.show();
    }

    /**
     * Draws the canvas into a bitmap at its laid-out size, with the width cut at the screen width
     * rather than scaled. The view must already be laid out, since Bitmap.createBitmap throws for
     * a width or height of zero.
     */
    private Bitmap getPrintViewImage() {
        int width = mRulerGragView.getWidth();

        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);

        if (width > metric.widthPixels) {
            width = metric.widthPixels;
        }

        Bitmap createBitmap = Bitmap.createBitmap(width, mRulerGragView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        mRulerGragView.draw(canvas);
        return createBitmap;
    }

    /**
     * Builds a StyleModel from the current paper and canvas, appends it to styleList (the caller's
     * list is changed) and passes the whole list with the bitmap to BwFileUtils.saveLabelList. The
     * paper length always goes into the height, whatever the direction.
     */
    public void saveStyle(String name, Bitmap bitmap, List<StyleModel> styleList, Boolean isAdd, String modelName) {
        StyleModel mStyleModel = new StyleModel();
        mStyleModel.setName(name);
        mStyleModel.setModelName(modelName);
        // The object returned by getPaperStyle has its width, height and direction set in place
        // before it is attached.
        PaperStyleModel styleModel = application.getPaperStyle();
        styleModel.setWidth(mPaperInfo.getWidth());
        styleModel.setHeight(mPaperInfo.getLength());
        styleModel.setDirection(mPaperInfo.getDirection());
        mStyleModel.setLabelStyle(styleModel);
        mStyleModel.setIscanvasRoation(application.getIsCanvasRoation());
        mStyleModel.setPaperBackBitmap(bitmap);
        mStyleModel.setParmaslist(mRulerGragView.getParamsModel());
        mStyleModel.setNew(true);
        styleList.add(mStyleModel);
        BwFileUtils.saveLabelList(styleList, bitmap, name, isAdd);

    }

    /**
     * Drag state kept between touch events: while resizing, a delta holds the last raw coordinate;
     * while moving, it holds the finger's offset from the layout's margin. needMoved and
     * changeSize pick the mode, and ACTION_UP clears both.
     */
    private int xDelta;
    private int yDelta;
    private boolean needMoved = false;
    private boolean changeSize = false;

    /**
     * Raw screen coordinates let the checks compare directly with getLocationOnScreen bounds. The
     * method always returns true, so it consumes every event that reaches the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        // Direction 1 resizes and moves along Y; any other direction does both along X.
        if (1 == mPaperInfo.getDirection())
        {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    int[] location = new int[2];
                    mRulerGragView.getLocationOnScreen(location);

                    // mh is the canvas's bottom edge in screen pixels.
                    int mh = location[1] + mRulerGragView.getHeight();

                    // 按在画板下边缘下方 30dp 内时调整画板长度
                    if ((Y > mh) && (Y < (mh + getPixelsFromeDp(30))) && (X > location[0]) && (X < (location[0] + mRulerGragView.getWidth()))) {
                        changeSize = true;
                        yDelta = Y;
                    } else {
                        changeSize = false;
                        mMovableBgLayout.getLocationOnScreen(location);

                        Log.i(TAG, "1111x=" + X + ","+ location[0] + "," + mMovableBgLayout.getWidth());
                        Log.i(TAG, "1111y=" + Y + ","+ location[1] + "," + mMovableBgLayout.getHeight());

                        // A move starts only inside the background layout but outside the movable
                        // layout, so touches on the movable layout's own content do not drag it.
                        // Starting a move clears the canvas selection, and a touch outside the
                        // background leaves needMoved false.
                        if ((X > location[0]) && (X < (location[0] + mMovableBgLayout.getWidth()))
                                && (Y > location[1]) && (Y < (location[1] + mMovableBgLayout.getHeight()))) {
                            mMovableLayout.getLocationOnScreen(location);
                            Log.i(TAG, "2222x=" + X + ","+ location[0] + "," + mMovableLayout.getWidth());
                            Log.i(TAG, "2222y=" + Y + ","+ location[1] + "," + mMovableLayout.getHeight());

                            if ((X > location[0]) && (X < (location[0] + mMovableLayout.getWidth()))
                                    && (Y > location[1]) && (Y < (location[1] + mMovableLayout.getHeight()))) {
                                needMoved = false;
                            } else {
                                needMoved = true;
                                mRulerGragView.cancelAllSelect();
                            }
                        }
                        if (needMoved) {
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mMovableLayout.getLayoutParams();
                            // Storing the offset from the current margins keeps the layout at the
                            // same distance from the finger, so it does not jump when the drag
                            // begins.
                            xDelta = X - lParams.leftMargin;
                            yDelta = Y - lParams.topMargin;
                        }
                    }

                    break;

                // Only a finished resize turns pixels back into paper units and refreshes the
                // label; a move needs no model update.
                case MotionEvent.ACTION_UP: {
                    if (changeSize) {
                        setPaperStyleLabel();
                    }
                    changeSize = false;
                    needMoved = false;
                }
                break;

                case MotionEvent.ACTION_MOVE:
                    if (changeSize) {
                        // Each move passes only the change since the previous event and then moves
                        // yDelta on. Example: a press at 500 followed by a move at 512 grows the
                        // canvas by 12 px.
                        int changeLength = Y - yDelta;
                        yDelta = Y;
                        resetRulerGragWidth(changeLength);
                    } else if (needMoved) {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMovableLayout.getLayoutParams();
                        // Only topMargin changes, so in this direction the layout moves only
                        // vertically.
                        layoutParams.topMargin = Y - yDelta;

                        mMovableLayout.setLayoutParams(layoutParams);
                    }
                    break;

            }
            if (needMoved || changeSize)
            {
                mMovableLayout.invalidate();
            }


        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:


                    int[] location = new int[2];
                    mRulerGragView.getLocationOnScreen(location);

                    int mw = location[0] + mRulerGragView.getWidth();

                    // 按在画板右边缘右侧 30dp 内时调整画板长度
                    if ((X > mw) && (X < (mw + getPixelsFromeDp(30))) && (Y > location[1]) && (Y < (location[1] + mRulerGragView.getHeight()))) {
                        // Unlike direction 1, starting a resize here also clears the canvas
                        // selection.
                        changeSize = true;
                        mRulerGragView.cancelAllSelect();
                        xDelta = X;
                    } else {
                        changeSize = false;
                        mMovableBgLayout.getLocationOnScreen(location);

                        Log.i(TAG, "1111x=" + X + ","+ location[0] + "," + mMovableBgLayout.getWidth());
                        Log.i(TAG, "1111y=" + Y + ","+ location[1] + "," + mMovableBgLayout.getHeight());

                        if ((X > location[0]) && (X < (location[0] + mMovableBgLayout.getWidth()))
                                && (Y > location[1]) && (Y < (location[1] + mMovableBgLayout.getHeight()))) {
                            mMovableLayout.getLocationOnScreen(location);

                            Log.i(TAG, "2222x=" + X + ","+ location[0] + "," + mMovableLayout.getWidth());
                            Log.i(TAG, "2222y=" + Y + ","+ location[1] + "," + mMovableLayout.getHeight());

                            if ((X > location[0]) && (X < (location[0] + mMovableLayout.getWidth()))
                                    && (Y > location[1]) && (Y < (location[1] + mMovableLayout.getHeight()))) {
                                needMoved = false;
                            } else {
                                needMoved = true;
                                mRulerGragView.cancelAllSelect();
                            }
                        }

                        if (needMoved) {
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mMovableLayout.getLayoutParams();
                            xDelta = X - lParams.leftMargin;
                            yDelta = Y - lParams.topMargin;
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP: {
                    if (changeSize) {

                        setPaperStyleLabel();
                    }
                    changeSize = false;
                    needMoved = false;
                }
                break;

                case MotionEvent.ACTION_MOVE:

                    if (changeSize) {
                        // Same step-by-step change as the vertical case, along X. Example: xDelta
                        // 300 and X 290 shrink the width by 10 px.
                        int changeLength = X - xDelta;
                        xDelta = X;
                        resetRulerGragWidth(changeLength);
                    } else if (needMoved) {


                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMovableLayout.getLayoutParams();
                        // Only leftMargin changes, so the layout moves only horizontally.
                        layoutParams.leftMargin = X - xDelta;

                        mMovableLayout.setLayoutParams(layoutParams);
                    }
                    break;
            }
            if (needMoved || changeSize) {

                mMovableLayout.invalidate();
            }
        }


        return true;
    }

    /**
     * Despite the name, direction 1 changes the height. The new size starts from the laid-out
     * bounds plus changeLength. A negative value shrinks the canvas, down to 1 pixel at least.
     */
    public void resetRulerGragWidth(int changeLength) {
        if (1 == mPaperInfo.getDirection()) {
            int gragHeight = mRulerGragView.getBottom() - mRulerGragView.getTop();
            gragHeight = Math.max(1, gragHeight + changeLength);

            // Margins copied from the current left and top keep the canvas in place while its size
            // changes.
            FrameLayout.LayoutParams gragParams = new FrameLayout.LayoutParams(mRulerGragView.getRight() - mRulerGragView.getLeft(), gragHeight);
            // mPaperSizeParam is a separate object from here on, so its size is copied to let
            // setPaperStyleLabel read the new pixels.
            mPaperSizeParam.width = gragParams.width;
            mPaperSizeParam.height = gragParams.height;
            gragParams.setMargins(mRulerGragView.getLeft(),
                    mRulerGragView.getTop(), 0, 0);
            mRulerGragView.setLayoutParams(gragParams);


            ViewGroup.LayoutParams rulerParams = mVerticalRulerView.getLayoutParams();

            // The vertical ruler follows the new height so its ticks still span the canvas.
            rulerParams.height = gragHeight;
            mVerticalRulerView.setLength(gragHeight);

            mVerticalRulerView.setLayoutParams(rulerParams);
        } else {
            int gragWidth = mRulerGragView.getRight() - mRulerGragView.getLeft();
            gragWidth = Math.max(1, gragWidth + changeLength);

            FrameLayout.LayoutParams gragParams = new FrameLayout.LayoutParams(gragWidth, mRulerGragView.getBottom() - mRulerGragView.getTop());
            mPaperSizeParam.width = gragParams.width;
            mPaperSizeParam.height = gragParams.height;
            gragParams.setMargins(mRulerGragView.getLeft(),
                    mRulerGragView.getTop(), 0, 0);
            mRulerGragView.setLayoutParams(gragParams);


            ViewGroup.LayoutParams rulerParams = mHorizontalRulerView.getLayoutParams();

            // The horizontal ruler follows the new width so its ticks still span the canvas.
            rulerParams.width = gragWidth;
            mHorizontalRulerView.setLength(gragWidth);

            mHorizontalRulerView.setLayoutParams(rulerParams);
        }
        // Runs after either branch, giving resizeFrame the final pixel size and the direction.
        mRulerGragView.resizeFrame(mPaperSizeParam.width, mPaperSizeParam.height, mPaperInfo.getDirection());
    }



    /**
     * Only logs the display metrics; nothing here uses the values.
     */
    protected void initDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density; // 屏幕密度
        int densityDPI = dm.densityDpi; // 屏幕密度 DPI
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;

        Log.i(TAG, "density=" + density + ",dpi=" + densityDPI + ",xdpi=" + xdpi + ",ydpi=" + ydpi);
    }

    /**
     * Standard conversion to pixels using 160 dpi as the baseline. Example: 30 dp at densityDpi
     * 480 gives 90 px. The metrics are queried again on each call.
     */
    protected float getPixelsFromeDp(int dp) {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return dp * metric.densityDpi / 160.0f;
    }

    /**
     * Pixels divided by dpi gives inches, and 25.4 converts inches to millimetres. Example: 320 px
     * at 320 dpi gives 25.4 mm. This uses the density bucket rather than the measured xdpi/ydpi.
     */
    protected float getMmFromPixels(float pixels) {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return pixels * 25.4f / metric.densityDpi;
    }

    /**
     * Inverse of getMmFromPixels with the same density bucket; for example, 25.4 mm at 320 dpi
     * gives 320 px.
     */
    protected float getPixelsFromMm(float mm) {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);

        return mm * metric.densityDpi / 25.4f;
    }
}
