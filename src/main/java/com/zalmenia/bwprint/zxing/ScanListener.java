package com.zalmenia.bwprint.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫码结果回调，均在主线程调用
 */
public interface ScanListener {

    /**
     * 识别成功；bundle 中 "crop_rect" 为识别所用的预览帧区域
     */
    void scanResult(Result result, Bundle bundle);

    /**
     * 相机无法打开或设置失败
     */
    void scanError(Exception e);
}
