/*
 * QR-code variant of the barcode view: it reuses the parent's fields and resetBarcode, and changes
 * only the defaults, the saved-model type it accepts and how copies are built. init,
 * setParamsModel and copySubView each fill the shared fields first and call resetBarcode last.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.constant.AppConstants;

/**
 * 二维码
 */
public class BwQrcode extends BwBarcode {
    public BwQrcode(Context context) {
        super(context);
    }

    public BwQrcode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BwQrcode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets a 300 by 300 starting square, a 50 by 50 minimum and QR format with the text hidden,
     * and calls resetBarcode only after all of these are set.
     */
    @Override
    protected void init(Context context) {
        for (String barcodeFormatStr : BARCODE_FORMAT_MAP.values()) {
            BARCODE_FORMAT_LISST.add(barcodeFormatStr);
        }
        mContext = context;
        mTitleString = "二维码属性";

        mMinWidth = 50;
        mMinHeight = 50;

        mInitRect.left = 0;
        mInitRect.top = 0;
        mInitRect.right = 300;
        mInitRect.bottom = 300;
        setScaleType(ImageView.ScaleType.FIT_XY);
        mViewType = AppConstants.QETYPE;
        mTextSize = 70;

        mIsShowText = false;// 默认二维码对应的文字不显示
        mFormat = BarcodeFormat.QR_CODE;

        resetBarcode();
    }

    @Override
    public void setParamsModel(SaveParmasModel params) {
        if (params.getType() != AppConstants.QETYPE) return;
        mInitRect.left = (int) params.getX();
        mInitRect.top = (int) params.getY();
        mInitRect.right = (int) params.getRight();
        mInitRect.bottom = (int) params.getBottom();
        mContent = params.getContent();
        mIsShowText = params.isbold();
        mContent = params.getContent();
        mTextSize = params.getViewSize();
        // The saved format is an ordinal into BarcodeFormat.values(), so a number outside that
        // array throws ArrayIndexOutOfBoundsException.
        mFormat = BarcodeFormat.values()[params.getFormat()];
        mRotation = params.getRotation();

        resetBarcode();
    }

    @Override
    public BwBaseView copySubView(SaveParmasModel saveParamsModel) {
        // The copy gets this instance's activity and root view before its parameters are applied.
        BwQrcode newBwQrcode = new BwQrcode(mContext);
        newBwQrcode.setActivity(mActivity);
        newBwQrcode.setRootView(mRootView);
        // All four edges move by ViewOffset, so the copy keeps its size and sits that far right and
        // down. The caller's model is changed in place.
        saveParamsModel.setX(saveParamsModel.getX() + ViewOffset);
        saveParamsModel.setY(saveParamsModel.getY() + ViewOffset);
        saveParamsModel.setRight(saveParamsModel.getRight() + ViewOffset);
        saveParamsModel.setBottom(saveParamsModel.getBottom() + ViewOffset);

        newBwQrcode.setParamsModel(saveParamsModel);
        return newBwQrcode;
    }

    @Override
    public boolean isFixedWhRatio() {
        return true;
    }
}
