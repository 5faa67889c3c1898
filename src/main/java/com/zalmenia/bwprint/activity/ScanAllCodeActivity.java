/*
 * Camera scanning screen: ScanManager runs the preview on the SurfaceView within the crop area and
 * reports decoded codes through ScanListener. A successful scan opens ScanResultActivity with the
 * decoded text under "AllCode", and a failure shows the exception message as a toast. onResume,
 * onPause and the light icon's click are all forwarded to scanManager, so initData must create it
 * before any of those calls arrive.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.zxing.ScanListener;
import com.zalmenia.bwprint.zxing.ScanManager;

/**
 * 扫码界面
 */

public class ScanAllCodeActivity extends BaseActivity {

    SurfaceView surfaceView;
    RelativeLayout topMask;
    ImageView ivLight;
    Toolbar tbAbout;
    RelativeLayout bottomLayout;
    ImageView ivLeftMask;
    ImageView ivRightMask;
    ImageView scanLine;
    RelativeLayout rlCropView;
    RelativeLayout rootView;
    private ScanManager scanManager;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_bar_code;
    }

    @Override
    protected void initData() {
        context = this;
        // The integer expression 1024 * 3 / 4 evaluates to 768 and is passed on unchanged.
        scanManager = new ScanManager(this, surfaceView, rootView, rlCropView, scanLine, 1024 * 3 / 4, new ScanListener() {
            @Override
            public void scanResult(Result result, Bundle bundle) {
                // This screen is not finished here, so it stays under the result screen.
                Intent intent = new Intent(ScanAllCodeActivity.this, ScanResultActivity.class);
                intent.putExtra("AllCode", result.getText());
                startActivity(intent);
            }

            @Override
            public void scanError(Exception e) {
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    @Override
    protected void initView() {
        tbAbout.setTitle(R.string.qrcode_scan);
        tbAbout.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tbAbout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_light) {  //切换闪光灯
            scanManager.switchLight();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scanner's resume and pause follow the activity's, each called after the matching
        // super method.
        scanManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
