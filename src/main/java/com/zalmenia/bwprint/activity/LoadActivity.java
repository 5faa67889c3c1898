/*
 * Splash screen that first re-applies the language picked on the home screen and then, after a
 * one-second wait, either shows the privacy notice or moves on to HomeActivity. initData restores
 * the saved locale and sets `res` and `mContext`, which showPrivacy later relies on. initView
 * makes the status bar transparent and posts the delayed start on `mHandler`. onDestroy clears
 * that handler, so the delayed start is dropped if the screen closes first. The privacy dialog's
 * confirm button records acceptance and opens the home screen; its cancel button just closes the
 * app's entry screen.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;

import java.util.Locale;

public class LoadActivity extends BaseActivity {
    private Context mContext;
    private Resources res;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity;
     * onDestroy removes everything still queued on it.
     */
    private Handler mHandler = new Handler();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_load;
    }

    @Override
    protected void initData() {
        // Must run before the delayed check reads the privacy flag from KBSpreferences.
        KBSpreferences.initPreferences(this);
        res = getResources();
        mContext = this;
        // 上次在首页选择的语言（HomeActivity.switchLanguage 保存）
        String language = getSharedPreferences("language", MODE_PRIVATE).getString("language", null);
        // A null value means no language was ever saved, so the system locale and the
        // application's language settings are left untouched.
        if (language != null) {
            Configuration config = res.getConfiguration();
            // Only the exact string "en" selects English; any other saved value, such as "zh" or
            // "fr", falls back to simplified Chinese.
            config.locale = language.equals("en") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
            res.updateConfiguration(config, res.getDisplayMetrics());
            application.setLanguage(language);
            // The dialog index follows the same rule: "en" gives 1, anything else gives 0.
            application.setDialogIndex(language.equals("en") ? 1 : 0);
        }
    }

    @Override
    protected void initView() {
        // Status bar colour can only be set from API 21 on, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View. SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //状态栏颜色透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //默认等待
        mHandler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A false tag means the notice has never been accepted, so the dialog is
                        // shown and the screen stays open until the user chooses.
                        if(!KBSpreferences.getPrivacyShowTag()){
                            showPrivacy(true);
                        }else{
                            // With false, showPrivacy does nothing; the home screen opens directly
                            // with a fade.
                            showPrivacy(false);
                            Intent intent = new Intent();
                            intent.setClass(LoadActivity.this, HomeActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                            // Finishing removes the splash from the back stack, so Back on the
                            // home screen does not return here.
                            finish();
                        }

                    }
                });

            }
        }, 1000);
    }

    /**
     * 处理蓝牙连接请求的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 385 is handled; a refused result shows a toast and stays here, and an
        // OK result opens the home screen without the fade used elsewhere.
        switch (requestCode){
            case 385:
                if (resultCode != RESULT_OK){
                    ToastUtils.showToast(LoadActivity.this, getResources().getString(R.string.please_connect_bluetooth));
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // A start still waiting when the screen ends (back pressed during the wait) is dropped.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 展示启动的隐私说明
     */
    private void showPrivacy(boolean isShow){
        // A false argument leaves the method with no effect.
        if(isShow){
            BwDialogUtils bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "LoadActivity");
            bwDialogUtils.setMessage(res.getString(R.string.dialog_policy_title), res.getString(R.string.dialog_privacy_content),
                    res.getString(R.string.dialog_privacy_confirm), res.getString(R.string.dialog_privacy_cancel));
            bwDialogUtils.setCanceledOnTouchOutside(false); // 点击外部不可取消
            bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                @Override
                public void onClick(BwDialogUtils dialog) {
                    dialog.dismiss();
                    // The tag is saved only on confirm, so a user who cancels sees the notice
                    // again on the next launch.
                    KBSpreferences.setPrivacyShowTag(true);
                    Intent intent = new Intent();
                    intent.setClass(mContext, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            bwDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                @Override
                public void onClick(BwDialogUtils dialog) {
                    // 取消按钮执行的动作
                    LoadActivity.this.finish();
                    dialog.dismiss();
                }
            });
            bwDialogUtils.show();
        }
    }

}
