/*
 * Runs the label editor: it rebuilds saved views from intent extras once a ruler reports its
 * spacing, lets toolbar handlers add, copy, zoom, rotate and delete views on the drag layout, and
 * prints the page over the application's Bluetooth client. Printing renders the layout to a
 * bitmap, rotates and scales it to the paper size, then a worker thread sends a header and
 * 128-byte chunks of a one-bit-per-pixel image for each copy. Values received from the printer go
 * into a synchronized list through the listener set in onResume, and isWaitPrint polls that list
 * between sends, holding off while the newest value is 255. Most editing handlers clear the
 * save-success flag so the page counts as changed.
 */
package com.zalmenia.bwprint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.IconAdapter;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;
import com.zalmenia.bwprint.utils.PermissionUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.PageNumSelectionView;
import com.zalmenia.bwprint.view.TextImageView;
import com.zalmenia.bwprint.view.newviews.BwBarcode;
import com.zalmenia.bwprint.view.newviews.BwBaseView;
import com.zalmenia.bwprint.view.newviews.BwLogo;
import com.zalmenia.bwprint.view.newviews.BwPaperFrame;
import com.zalmenia.bwprint.view.newviews.BwQrcode;
import com.zalmenia.bwprint.view.newviews.BwTextview;
import com.zalmenia.bwprint.view.newviews.BwVtextview;
import com.zalmenia.bwprint.view.newviews.MovableLayout;
import com.zalmenia.bwprint.view.newviews.RulerView;
import com.maning.mndialoglibrary.MToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewPrintEdit extends NewPrintEditFrame implements IconAdapter.OnClickIconListener, MovableLayout.OnPositionChangeListener {

    private static final String TAG = "BW_NewPrintEdit";

    /**
     * True from the moment confirm starts a print job until the print thread finishes or
     * isWaitPrint gives up; the send loops check it before every copy and every chunk, so clearing
     * it ends the job early.
     */
    private boolean mIsPrinting;

    /**
     * Copies to print, updated by the page-count view in the print popup and read once when
     * confirm starts the job.
     */
    private int mPrintNum = 1;
    /**
     * Screen position of the movable layout recorded in initRulerGragView; getLeftMargin and
     * getTopMargin measure how far the layout has moved since then.
     */
    private int mInitLeftMargin = 0;
    private int mInitTopMargin = 0;

    private PopupWindow mPrintPopupWindow;
    private PopupWindow mIconPopupWindow;
    private HorizontalScrollView mClassTypeView;
    private IconAdapter mIconAdapter;
    private TextView mIconTitleView;
    TextImageView mTvPaperFrame;

    private View mRootView;

    /**
     * Saved view parameters from the param_list extra; when null, the page starts with no views.
     */
    List<SaveParmasModel> mViewParamList;

    /**
     * Values received from the printer, appended by the listener set in onResume and read by
     * isWaitPrint on the print thread, which is why the list is wrapped as synchronized.
     */
    private List<Integer> readInStreamData = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Polling state kept across isWaitPrint calls: the list size seen last time, the size now, and
     * how many checks in a row saw no growth.
     */
    private int readInitPrintSize = 0;
    private int readNowPrintSize;
    private int time = 0;

    @Override
    protected void initData() {
        mIsPrinting = false;
        // Paper size, direction, scale, tail and color all come from this extra, and later methods
        // use it without a null check, so the intent must carry it.
        mPaperInfo = (NewPaper) (getIntent().getSerializableExtra("paper_info"));
        mDefaultTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/SY_black.otf");
    }

    @Override
    protected void initView() {
        initDensity();
        setToolBar();
        setPaperStyleLabel();

        // The decor view is handed to each new view as its root and anchors the icon popup.
        mRootView = getWindow().getDecorView();
        mViewParamList = (List<SaveParmasModel>) getIntent().getSerializableExtra("param_list");

        setPaperSize();

        // Any move reported by the layout clears the save-success flag through onPositionChange.
        mRulerGragView.SetPositionChangeListener(this);

        // Direction 1 listens to the horizontal ruler and any other direction to the vertical one;
        // saved views are built from that listener, not here, so they appear only once the ruler
        // reports its spacing.
        if (mPaperInfo.getDirection() == 1) {
            mHorizontalRulerView.setOnSpaceChangeListener(new RulerView.OnSpaceChangeListener() {
                @Override
                public void onSpaceChange(float space) {
                    initRulerGragView(space);
                }
            });
        } else {
            mVerticalRulerView.setOnSpaceChangeListener(new RulerView.OnSpaceChangeListener() {
                @Override
                public void onSpaceChange(float space) {
                    initRulerGragView(space);
                }
            });
        }
    }

    /**
     * Resizes the paper, records the layout's current screen position as the baseline for the
     * margin helpers, then builds one view per saved parameter model, adding frames through
     * addFrame and all other types through addSubView at 0,0 with the saved rotation cast to int.
     * Each call adds the full list again, and selection is cleared afterwards so no rebuilt view
     * is left selected.
     */
    private void initRulerGragView(final float space) {
        ViewGroup.LayoutParams lp = setPaperSize();
        Log.i(TAG, "onSpaceChange space=" + space + ",w=" + lp.width + ",h=" + lp.height);
        int[] location = new int[2];
        mMovableLayout.getLocationOnScreen(location);
        mInitLeftMargin = location[0];
        mInitTopMargin = location[1];
        if (mViewParamList != null) {
            for (int i = 0; i < mViewParamList.size(); i++) {
                // Text, vertical text, frame, icon, barcode and QR types map to the view classes
                // below. Any other type is skipped.
                if (mViewParamList.get(i).getType() == AppConstants.TEXTTYPE) {
                    BwTextview mBwTextView = new BwTextview(getThisActivity());
                    mBwTextView.setParamsModel(mViewParamList.get(i));
                    mBwTextView.setRootView(mRootView);
                    mRulerGragView.addSubView(mBwTextView, 0, 0, (int) mViewParamList.get(i).getRotation());
                } else if (mViewParamList.get(i).getType() == AppConstants.VTEXTTYPE) {
                    BwVtextview bwVtextview = new BwVtextview(getThisActivity());
                    bwVtextview.setParamsModel(mViewParamList.get(i));
                    bwVtextview.setRootView(mRootView);
                    mRulerGragView.addSubView(bwVtextview, 0, 0, (int) mViewParamList.get(i).getRotation());
                } else if (mViewParamList.get(i).getType() == AppConstants.FRAME) {
                    BwPaperFrame mPaperFrame = new BwPaperFrame(getThisActivity());
                    mPaperFrame.setRootView(mRootView);
                    mPaperFrame.setParamsModel(mViewParamList.get(i));
                    // Frames take the page rotation, 90 for direction 1 and 0 otherwise, instead
                    // of a saved rotation.
                    mRulerGragView.addFrame(mPaperFrame, (mPaperInfo.getDirection() == 1) ? 90 : 0);
                } else if (mViewParamList.get(i).getType() == AppConstants.ICON) {
                    BwLogo mBwLogo = new BwLogo(getThisActivity());
                    mBwLogo.setRootView(mRootView);
                    mBwLogo.setParamsModel(mViewParamList.get(i));
                    mRulerGragView.addSubView(mBwLogo, 0, 0, (int) mViewParamList.get(i).getRotation());
                } else if (mViewParamList.get(i).getType() == AppConstants.BARCODE) {
                    BwBarcode mBwBarcode = new BwBarcode(getThisActivity());
                    mBwBarcode.setActivity(NewPrintEdit.this.getThisActivity());
                    mBwBarcode.setRootView(mRootView);
                    mBwBarcode.setParamsModel(mViewParamList.get(i));
                    mRulerGragView.addSubView(mBwBarcode, 0, 0, (int) mViewParamList.get(i).getRotation());
                } else if (mViewParamList.get(i).getType() == AppConstants.QETYPE) {
                    BwQrcode bwQrcode = new BwQrcode(getThisActivity());
                    bwQrcode.setActivity(NewPrintEdit.this.getThisActivity());
                    bwQrcode.setRootView(mRootView);
                    bwQrcode.setParamsModel(mViewParamList.get(i));
                    mRulerGragView.addSubView(bwQrcode, 0, 0, (int) mViewParamList.get(i).getRotation());
                }
            }
            mRulerGragView.cancelAllSelect();
        }
    }

    /**
     * Returns how far the layout has moved left since the baseline; a baseline x of 100 and a
     * current x of 40 give 60, which new views receive as their left position.
     */
    private int getLeftMargin() {
        int[] location = new int[2];
        mMovableLayout.getLocationOnScreen(location);
        return mInitLeftMargin - location[0];
    }

    /**
     * Same as getLeftMargin for the vertical axis: baseline y minus current screen y.
     */
    private int getTopMargin() {
        int[] location = new int[2];
        mMovableLayout.getLocationOnScreen(location);
        return mInitTopMargin - location[1];
    }

    /**
     * Builds the popup, its adapter and its list on first use only; later calls reuse them and
     * reload the adapter only when the requested type differs from its current one. Type 10 is
     * used for frames and 100 for icons, and picking an item reaches onClickIcon through the
     * adapter.
     */
    private void showIconPopupWindow(int type, int direction) {
        if (null == mIconPopupWindow) {
            View view = LayoutInflater.from(getThisActivity()).inflate(R.layout.pop_inserticon, null);
            mIconPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mIconPopupWindow.setContentView(view);
            initIconButton(view);

            mIconAdapter = new IconAdapter(true, type, this);

            mIconTitleView = view.findViewById(R.id.tv_title);
            mClassTypeView = view.findViewById(R.id.hsv_class);
            RecyclerView rv_icon = view.findViewById(R.id.rv_icon1);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getThisActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_icon.setLayoutManager(linearLayoutManager);
            rv_icon.setAdapter(mIconAdapter);
            mIconPopupWindow.setOutsideTouchable(true);
            mIconPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mIconPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            mIconAdapter.initData(direction);
        }

        // Without this reload, a popup first opened for icons would keep listing icons when
        // reopened for frames.
        if (type != mIconAdapter.getCurrentType()) {
            mIconAdapter.setCurrentType(type);
            mIconAdapter.initData(direction);
        }

        if (null != mIconTitleView) {
            // Frames get their own title and hide the category scroller; icons show it again.
            if (type == 10) {
                mIconTitleView.setText("边框选择");
                if (null != mClassTypeView) {
                    mClassTypeView.setVisibility(View.GONE);
                }
            } else {
                mIconTitleView.setText("图标选择");
                if (null != mClassTypeView) {
                    mClassTypeView.setVisibility(View.VISIBLE);
                }
            }
        }
        mIconPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Wires the four category buttons to reload the adapter with indexes 0 to 3; the adapter
     * exists by the time any button is clicked because showIconPopupWindow creates it right after
     * calling this.
     */
    private void initIconButton(View view) {
        TextView custom_icon = view.findViewById(R.id.custom_icon);
        TextView china_mobile = view.findViewById(R.id.china_mobile);
        TextView china_unicom = view.findViewById(R.id.china_unicom);
        TextView china_telecom = view.findViewById(R.id.china_telecom);
        custom_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIconAdapter.initData(0);
            }
        });
        china_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIconAdapter.initData(1);
            }
        });
        china_unicom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIconAdapter.initData(2);
            }
        });
        china_telecom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIconAdapter.initData(3);
            }
        });
    }

    /**
     * Called by the layout when a view moves; clearing the flag marks the page as changed.
     */
    @Override
    public void onPositionChange() {
        mHasSaveSuccess = false;
    }

    /**
     * Type 10 adds a frame rotated to match the paper direction and type 100 adds a logo at the
     * current margin offsets; any other type adds nothing.
     */
    @Override
    public void onClickIcon(int type, int resId) {
        if (type == 10) {
            BwPaperFrame mPaperFrame = new BwPaperFrame(getThisActivity());
            mPaperFrame.setImageKey(resId);
            mRulerGragView.addFrame(mPaperFrame, (mPaperInfo.getDirection() == 1) ? 90 : 0);
        } else if (type == 100) {
            BwLogo mBwLogo = new BwLogo(getThisActivity());
            mBwLogo.setImageKey(resId);
            mRulerGragView.addSubView(mBwLogo, getLeftMargin(), getTopMargin(), 0);
        }
    }

    // 放大
    public void onZoomInClick(View v) {
        Log.e(TAG, "onZoomInClick()");
        mHasSaveSuccess = false;
        mRulerGragView.setZoom(1.1f);
    }

    // 缩小
    public void onZoomOutClick(View v) {
        Log.e(TAG, "onZoomOutClick()");
        mHasSaveSuccess = false;
        mRulerGragView.setZoom(0.9f);
    }

    // 加粗
    public void onBoldClick(View v) {
        mHasSaveSuccess = false;
        mRulerGragView.setBold();
    }

    // 旋转
    public void onRotationClick(View v) {
        mHasSaveSuccess = false;
        mRulerGragView.setAngle(90);
    }

    // 复制
    public void onCopyClick(View v) {
        Log.e(TAG, "触发复制！！！");
        mHasSaveSuccess = false;
        BwBaseView mBwBaseView = mRulerGragView.copySubView();
        // Copies of frames are not added back to the page.
        if (mBwBaseView != null && mBwBaseView.getViewType() != AppConstants.FRAME) {
            Log.e(TAG, "复制后的控件数据：宽度为" + (mBwBaseView.getInitRight() - mBwBaseView.getInitLeft()));
            mRulerGragView.addSubView(mBwBaseView, 0, 0, (int) mBwBaseView.getParamsModel().getRotation());
        }
    }

    // 删除
    public void onDeleteClick(View v) {
        mHasSaveSuccess = false;
        mRulerGragView.delSubView();
    }

    // 水平文字
    public void onNewTextClick(View v) {
        mHasSaveSuccess = false;
        BwTextview mBwTextView = new BwTextview(getThisActivity());
        mBwTextView.setRootView(mRootView);
        // New views start at the margin offsets rather than at 0,0, unlike views rebuilt from
        // saved parameters.
        mRulerGragView.addSubView(mBwTextView, getLeftMargin(), getTopMargin(), 0);
    }

    // 竖直文字
    public void onNewVtextClick(View v) {
        mHasSaveSuccess = false;
        BwVtextview mBwBaseView = new BwVtextview(getThisActivity());
        mBwBaseView.setRootView(mRootView);
        mRulerGragView.addSubView(mBwBaseView, getLeftMargin(), getTopMargin(), 0);
    }

    // 条形码
    public void onNewBarcode(View v) {
        mHasSaveSuccess = false;
        BwBarcode mBwBarcode = new BwBarcode(getThisActivity());
        mBwBarcode.setActivity(this);
        mBwBarcode.setRootView(mRootView);
        mRulerGragView.addSubView(mBwBarcode, getLeftMargin(), getTopMargin(), 0);
    }

    // 二维码
    public void onNewQrcode(View v) {
        mHasSaveSuccess = false;
        BwQrcode mBwQrcode = new BwQrcode(getThisActivity());
        mBwQrcode.setActivity(this);
        mBwQrcode.setRootView(mRootView);
        mRulerGragView.addSubView(mBwQrcode, getLeftMargin(), getTopMargin(), 0);
    }

    //保存
    public void onSaveClick(View v) {
        mHasSaveSuccess = false;
        showSaveDialog(true);
    }

    //图标
    public void onInsertLogoClick(View v) {
        mHasSaveSuccess = false;
        // Icons always load with index 0, while frames load with the paper direction.
        showIconPopupWindow(100, 0);
    }

    //边框
    public void onPaperFrameClick(View v) {
        mHasSaveSuccess = false;
        Log.e(TAG, "onPaperFrameClick");
        showIconPopupWindow(10, mPaperInfo.getDirection());
    }

    //打开新纸张
    public void onNewClick(View v) {
        // The label list opens only from the permission callback, so nothing happens until storage
        // permission is granted.
        PermissionUtils.requestMorePermissions(getThisActivity(), PermissionsConstants.FILE_STORAGE_PERMISSION,
                new PermissionUtils.ICheckPermission() {
                    @Override
                    public void onHasPermission(int requestCode) {
                        startActivity(new Intent(getThisActivity(), MyLabelActivity.class));
                    }
                }, R.id.ll_new_paper);
    }

    // 打印弹窗
    public void onPrintClick(View v) {
        // Builds the print popup once; the page-count view, cancel and confirm handlers are wired
        // only on that first call and reused afterwards.
        if (null == mPrintPopupWindow) {
            View printView = LayoutInflater.from(getThisActivity()).inflate(R.layout.dialog_print_popupwindow, null);
            mPrintPopupWindow = new PopupWindow(printView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPrintPopupWindow.setContentView(printView);
            mPrintPopupWindow.setOutsideTouchable(true);
            mPrintPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPrintPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

            final PageNumSelectionView pnsView = printView.findViewById(R.id.pop_page_view);
            // Copies are limited to 10000 by the page-count view.
            pnsView.setAmountSum(10000);
            pnsView.setOnAmountChangeListener(new PageNumSelectionView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    mPrintNum = amount;

                }
            });

            Button cancel = printView.findViewById(R.id.ll_cancels);
            Button confirm = printView.findViewById(R.id.ll_confirm);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel resets the view to one page and one copy before closing.
                    pnsView.setIntPage(1);
                    pnsView.setAmount(1);
                    mPrintPopupWindow.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With connect state 0 and a service state other than 3 no print starts; the
                    // Bluetooth permission flow runs instead.
                    if (application.getConnectstate() == 0 && BaseApplication.getBluetoothClient().getServiceState() != 3) {
                        requestBluetoothPermission();
                        return;
                    }
                    if (!mIsPrinting) {
                        // Set on the UI thread before the worker starts, so a second confirm
                        // during a job shows the in-progress toast instead of starting another.
                        mIsPrinting = true;
                        Log.e("Log", "当前蓝牙连接状态：" + BaseApplication.getBluetoothClient().getmBwBleSPPServer().getState());
                        startPrint(mPrintNum);
                    } else {
                        ToastUtils.showToast(getThisActivity(), R.string.Printing_in_progress);
                    }
                }
            });

        }
        // Anchored to the new-text button's view, while the icon popup anchors to the decor view.
        mPrintPopupWindow.showAtLocation((View) findViewById(R.id.tiv_new_text), Gravity.BOTTOM, 0, 0);

    }

    //样式
    public void onStyleClick(View v) {
        PermissionUtils.requestMorePermissions(getThisActivity(), PermissionsConstants.FILE_STORAGE_PERMISSION,
                new PermissionUtils.ICheckPermission() {
                    @Override
                    public void onHasPermission(int requestCode) {
                        Intent intent = new Intent();
                        intent.setClass(getThisActivity(), MyStyleActivity.class);
                        startActivity(intent);
                    }
                }, R.id.ll_style);
    }

    /**
     * Draws the layout into an ARGB bitmap of its current size with a white background and no
     * selection, then restores the paper-color background; the caller gets the white copy while
     * the screen returns to the paper color.
     */
    public Bitmap getPrintBitmap() {
        mRulerGragView.setBackgroundColor(Color.WHITE);
        mRulerGragView.cancelAllSelect();
        Bitmap mBitmap = Bitmap.createBitmap(mRulerGragView.getWidth(), mRulerGragView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        mRulerGragView.draw(canvas);
        mRulerGragView.setBackgroundResource(NewPaper.getColorRid(mPaperInfo.getColor()));
        return mBitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newprintedit;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is only set when a Bluetooth device name is known; without it the list
        // stays empty and isWaitPrint returns at once.
        if (application.getBleName() != null) {
            BaseApplication.getBluetoothClient().setOnDataReceivedListener(data -> readInStreamData.add(data));
        }
    }

    @Override
    protected void onDestroy() {
        mRulerGragView.destorySubView();
        // Dismissed and nulled so any showing popup closes with the activity.
        if (null != mPrintPopupWindow) {
            mPrintPopupWindow.dismiss();
            mPrintPopupWindow = null;
        }
        if (null != mIconPopupWindow) {
            mIconPopupWindow.dismiss();
            mIconPopupWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Picks the dots-per-unit scale from the connected device name: 8.0 for names starting with
     * BAOWEI and for unknown names, 11.8 for names starting with BW. It renders, rotates, scales
     * and pads the page on the calling thread, then hands the padded bitmap to a worker thread
     * that prints it printNum times.
     */
    private void startPrint(final int printNum) {
        float mPrintScale = 8.0F;
        if (BaseApplication.getBluetoothClient().getConnectedDeviceName().startsWith("BAOWEI")) {
            // 使用默认比例
        } else if (BaseApplication.getBluetoothClient().getConnectedDeviceName().startsWith("BW")) {
            mPrintScale = 11.8F;
        } else {
            //其他厂商默认200点
            Log.e("Log", "当前选择了默认的打印数据，请确认打印机为200点的机器。");
        }

        Bitmap b = getPrintBitmap();

        // Pages in any direction other than 1 are rotated 90 degrees about their center; the
        // matrix form of createBitmap fits the rotated bounds, so width and height swap.
        if (1 != mPaperInfo.getDirection()) {
            Matrix n = new Matrix();
            n.setRotate(90, b.getWidth() / 2.0f, b.getHeight() / 2.0f);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), n, true);
        }
        Matrix m = new Matrix();
        // sx works out to mPrintScale divided by the paper scale; a paper scale of 4 with
        // mPrintScale 8 gives 2, doubling each side of the screen bitmap.
        float sx = (1.0f / (mPaperInfo.getScale() / mPrintScale));
        m.postScale(sx, sx);
        final Bitmap sb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

        // Output canvas spans paper width by tail plus length, both times mPrintScale; width 40,
        // length 30 and tail 2 at scale 8 give 320 by 256 pixels, with the page image drawn from
        // y=16 so the tail stays white above it.
        final Bitmap pb = Bitmap.createBitmap((int) (mPaperInfo.getWidth() * mPrintScale), (int) ((mPaperInfo.getTail() + mPaperInfo.getLength()) * mPrintScale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pb);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(sb, 0, mPaperInfo.getTail() * mPrintScale, null);
        Log.i(TAG, "Pw=" + pb.getWidth() + ",Ph=" + pb.getHeight() + ",Sw=" + sb.getWidth() + ",sH=" + sb.getHeight());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < printNum; i++) {
                    // Clearing the received values before each copy makes isWaitPrint judge only
                    // replies that arrive during this copy.
                    readInStreamData.clear();
                    if (mIsPrinting) {
                        printBitmap(pb, "");
                    } else {
                        break;
                    }
                }
                Log.i(TAG, "startPrint over.");
                // Cleared at the end so the confirm button can start a new job.
                mIsPrinting = false;
            }
        });

        thread.start();
    }

    /**
     * Sends one copy: a header holding the bytes per row and the row count, an optional 12-byte
     * RFID block, then the packed image in 128-byte chunks with a 5 ms pause and a busy check
     * after each. Returns 1 when printing is stopped between chunks and 0 otherwise, including
     * after an interrupt.
     */
    private int printBitmap(Bitmap bitmap, String rfid) {
        Log.i(TAG, "start printBitmap");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean rfidPrint = false;
        byte[] dat = StartBmpToPrintCode(bitmap);

        // The fifth and sixth bytes hold the bytes per row, low then high, and the last two hold
        // the row count, low then high; width 384 gives 48 and 0, height 600 gives 88 and 2.
        byte[] b = new byte[]{
                (byte) 0x1d,
                (byte) 0x76,
                (byte) 0x30,
                (byte) 0x08,
                (byte) (((width - 1) / 8 + 1) % 256),
                (byte) (((width - 1) / 8 + 1) / 256),
                (byte) (height % 256),
                (byte) (height / 256)};

        // Only a non-empty all-digit RFID string switches the fourth header byte from 8 to 9 and
        // enables the RFID block.
        if (rfid != null && !rfid.equals("") && isNumericZidai(rfid)) {
            b[3] = 9;
            rfidPrint = true;
        }
        try {
            readInStreamData.clear();
            BaseApplication.getBluetoothClient().sendByte(b, false);
            // Pauses 400 ms after the header, then blocks while the printer's newest reply is 255.
            Thread.sleep(400);
            isWaitPrint();
            if (rfidPrint) {
                StringBuilder sb = new StringBuilder(rfid);
                Log.e(TAG, "修改前的长度为：" + sb.length());
                // Right-pads with '0' to 24 characters; longer strings keep only their first 24
                // through the substrings below.
                while (sb.length() < 24) {
                    if (sb.length() < 24) {
                        sb.append("0");
                    }
                }
                String sbStr = sb.toString();
                Log.e(TAG, "修改后的rfid值为:" + sbStr);

                // Each two-character pair is parsed as hex, so 1234 padded with zeros gives bytes
                // 0x12, 0x34 and ten zero bytes.
                byte[] rfidBytes = new byte[]{(byte) Integer.parseInt(sbStr.substring(0, 2), 16),
                        (byte) Integer.parseInt(sbStr.substring(2, 4), 16),
                        (byte) Integer.parseInt(sbStr.substring(4, 6), 16),
                        (byte) Integer.parseInt(sbStr.substring(6, 8), 16),
                        (byte) Integer.parseInt(sbStr.substring(8, 10), 16),
                        (byte) Integer.parseInt(sbStr.substring(10, 12), 16),
                        (byte) Integer.parseInt(sbStr.substring(12, 14), 16),
                        (byte) Integer.parseInt(sbStr.substring(14, 16), 16),
                        (byte) Integer.parseInt(sbStr.substring(16, 18), 16),
                        (byte) Integer.parseInt(sbStr.substring(18, 20), 16),
                        (byte) Integer.parseInt(sbStr.substring(20, 22), 16),
                        (byte) Integer.parseInt(sbStr.substring(22, 24), 16)};
                BaseApplication.getBluetoothClient().sendByte(rfidBytes, false);
                Thread.sleep(400);
            }

            // Chunk count rounds up; 300 bytes give two full chunks plus one of 44 bytes.
            int pn = dat.length / 128;
            if (dat.length % 128 > 0) {
                pn += 1;
            }
            for (int i = 0; i < pn; i++) {
                if (mIsPrinting) {
                    BaseApplication.getBluetoothClient().sendByte(cutByte(i, dat), false);
                    Log.e(TAG, "发送数据！！！");
                    Thread.sleep(5);
                    isWaitPrint();
                } else {
                    return 1;
                }
            }
            Thread.sleep(400);
        } catch (InterruptedException e) {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "printBitmap over.");
        return 0;
    }

    /**
     * Blocks the print thread while the newest received value is 255, sleeping 20 ms per busy
     * check, and returns at once when nothing has been received or the newest value is anything
     * else. If the list has not grown for more than 20 consecutive checks, the value is treated as
     * 255 regardless. After more than 1000 busy checks, about 20 seconds of sleeps, it stops the
     * job and shows a busy toast on the UI thread.
     */
    public void isWaitPrint() {
        int i = 0;
        int result = 0;
        do {
            if (readInStreamData.size() > 0) {
                result = readInStreamData.get(readInStreamData.size() - 1);
                readNowPrintSize = readInStreamData.size();
                if (readInitPrintSize == readNowPrintSize) {
                    time++;
                    if (time > 20) {
                        result = 0xFF;
                    }
                } else {
                    readInitPrintSize = readNowPrintSize;
                    time = 0;
                }
                Log.e("Log", "readInStreamData的数据量为：" + readInStreamData.size() + "| 数据为：" + readInStreamData.get(readInStreamData.size() - 1));
                if (result == 255) {
                    ++i;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (i > 1000) {
                    mIsPrinting = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MToast.makeTextShort(getThisActivity(), "打印机忙碌，打印任务结束");
                        }
                    });
                    return;
                }
            }
        } while (result == 255);
    }

    /**
     * Converts the bitmap to one bit per pixel through encodeYUV420SP and packs each row into
     * rowBytes bytes, so the array length is rowBytes times height, matching the header
     * printBitmap builds. Returns null for a null bitmap.
     */
    private byte[] StartBmpToPrintCode(Bitmap mBitmap) {
        byte[] data = null;
        if (mBitmap != null) {
            int nWidth = mBitmap.getWidth();
            int nHeight = mBitmap.getHeight();
            int[] pixArray = new int[nWidth * nHeight];
            // One entry per pixel, set to 1 for ink and 0 for blank by encodeYUV420SP.
            byte[] data1 = new byte[nWidth * nHeight];
            int rowBytes = (nWidth - 1) / 8 + 1;
            mBitmap.getPixels(pixArray, 0, nWidth, 0, 0, nWidth, nHeight);
            Log.e(TAG, " result:" + Integer.toString(pixArray[0], 16));
            encodeYUV420SP(data1, pixArray, nWidth, nHeight);

            data = new byte[rowBytes * nHeight];

            // Packs one bit per pixel, most significant bit first, into rows of rowBytes bytes.
            // For width 10, rowBytes is 2, and pixel y=9 of row x sets mask 0x40 in byte x*2+1.
            for (int x = 0; x < nHeight; x++)
                for (int y = 0; y < nWidth; y++) {
                    if (data1[x * nWidth + y] > 0) {
                        int m = x * rowBytes + y / 8;
                        int n = y % 8;
                        {
                            data[m] |= (0x80 >> n);
                        }
                    } else {
                        int m = x * rowBytes + y / 8;
                        int n = y % 8;
                        {
                            data[m] &= (~(0x80 >> n));
                        }
                    }
                }
        }
        return data;
    }

    /**
     * Writes one entry per pixel: the integer BT.601 luma of the pixel's red, green and blue
     * bytes, with alpha masked out, thresholded to 1 or 0. The output array must hold at least
     * width times height entries.
     */
    private void encodeYUV420SP(byte[] yuv420sp, int[] rgba, int width, int height) {
        final int frameSize = width * height;

        int[] U, V;
        U = new int[frameSize];
        V = new int[frameSize];
        final int uvwidth = width / 2;
        int r, g, y;
        int b, pID;

        pID = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                r = (rgba[i + j * width] & 0xff0000) >> 16;
                g = (rgba[i + j * width] & 0xff00) >> 8;
                b = rgba[i + j * width] & 0xff;
                // 亮度二值化
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                if (y < 0) y = 0;
                if (y > 255) y = 255;
                // The byte cast turns this into a threshold at 128: values 16 to 127 stay positive
                // and become 1 (ink), while 128 to 255 wrap negative and become 0 (blank). Pure
                // black gives 16 and prints, and pure white gives 235 and stays blank.
                yuv420sp[pID++] = (byte) y > 0 ? (byte) 1 : (byte) 0;
            }
        }
    }

    /**
     * Copies chunk pn, the bytes from pn*128 up to the next multiple of 128 or the array end; for
     * 300 bytes, chunk 2 holds bytes 256 to 299.
     */
    private byte[] cutByte(int pn, byte[] dat) {
        int start = pn * 128;
        int end = (pn + 1) * 128;
        if (end > dat.length) {
            end = dat.length;
        }
        byte[] buff = new byte[end - start];
        int j = 0;
        for (int i = start; i < end; i++) {
            buff[j] = dat[i];
            j++;
        }
        return buff;
    }

    /**
     * True when every character passes Character.isDigit, which accepts digits from any Unicode
     * script, and also for an empty string; each character is printed to standard output as it is
     * checked.
     */
    public boolean isNumericZidai(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
