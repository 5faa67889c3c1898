/*
 * Runs the settings screen: onClicked sends each tap, by view id, to login, dialogs, web pages,
 * text screens or logout. Actions that need runtime permissions go through requestMorePermissions,
 * whose granted callback branches on the same view id to call the service number, show the help
 * tips or start the update flow. The update flow uses the Bluetooth client taken in initView and
 * the application's connection state to choose between the Bluetooth screen and the update screen.
 * Login state comes from the stored custom token, which drives the user name text and the logout
 * button in initView and onResume.
 */
package com.zalmenia.bwprint.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.akexorcist.bluetotohspp.Control.BwBleSPP;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.AboutVersionActivity;
import com.zalmenia.bwprint.activity.BlueToothActivity;
import com.zalmenia.bwprint.activity.LoginActivity;
import com.zalmenia.bwprint.activity.MoreTipsActivity;
import com.zalmenia.bwprint.activity.ServiceTextActivity;
import com.zalmenia.bwprint.activity.uploadActivity;
import com.zalmenia.bwprint.base.ActivityManager;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.base.BaseFragment;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.PermissionUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment {

    private Context mContext;
    TextView userName;
    TextView mTvLogout;
    /**
     * Taken from BaseApplication in initView and read only in the update branch of
     * requestMorePermissions.
     */
    private BwBleSPP mBwBleSPP;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initData() {
        // Registers the host activity with ActivityManager and sets the inherited application
        // field to the BaseApplication instance, which is later read for the connection state.
        ActivityManager.getInstance().addActivity(getActivity());
        mContext = getActivity();
        application = (BaseApplication) BaseApplication.getMyApplication();
    }

    @Override
    protected void initView() {
        mBwBleSPP = BaseApplication.getBluetoothClient();
        // The logout button is visible only when a custom token is stored; onResume repeats this
        // check.
        mTvLogout.setVisibility(TextUtils.isEmpty(KBSpreferences.getCustomToken()) ? View.GONE: View.VISIBLE);
    }

    /**
     * 设置界面控件点击监听
     *
     * @param view
     */
    public void onClicked(View view) {
        // Ids that are not listed match no case and do nothing.
        switch (view.getId()) {
            case R.id.iv_user_head:
            case R.id.tv_user_name:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            /**
             * 联系我们_打电话
             */
            case R.id.Contact_us:
                // The call is placed only from the granted callback, where requestMorePermissions
                // routes R.id.Contact_us to CallTelPhone.
                requestMorePermissions(PermissionsConstants.CALL_PHONE_PERMISSION,R.id.Contact_us);
                break;
            /**
             * 分享应用
             */
            case R.id.Share_Applications:
                // The dialog layout is inflated without a parent, and the single positive button
                // only dismisses the dialog.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_qrcode,null);
                AlertDialog dialog=new AlertDialog.Builder(mContext)
                        .setView(dialogView)
                        .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                break;
            /**
             * 关于
             */
            case R.id.About_Powerway:
                startActivity(new Intent(getActivity(), AboutVersionActivity.class));
                break;
            /**
             * 使用帮助
             */
            case R.id.read_me:
                requestMorePermissions(PermissionsConstants.FILE_STORAGE_PERMISSION, R.id.read_me);
                break;
            /**
             * 在线更新
             */
            case R.id.oneline_update:
                // SDK level S and later need a different Bluetooth permission set, so the set is
                // chosen by SDK level; both requests end in the same update branch.
                if (PermissionUtils.getSDKVersionNumber() < Build.VERSION_CODES.S) {
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION, R.id.oneline_update);
                } else {
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION_SDK_31, R.id.oneline_update);
                }
                break;
            /**
             * 终端购买 有两个选择 一个是天猫、一个是京东
             */
            case R.id.tv_buy:
                // The confirm and cancel buttons of this dialog each open a different shop page
                // through startUrl, and touching outside closes it without opening either.
                BwDialogUtils utils = new BwDialogUtils(mContext, R.style.Teldialog, "SettingFragment");
                utils.setMessage(mContext.getString(R.string.dialog_title),
                        mContext.getString(R.string.dialog_shopping_link_content),
                        mContext.getString(R.string.dialog_shopping_link_tian_mao_confirm),
                        mContext.getString(R.string.dialog_shopping_link_jing_dong_cancel));
                utils.setCanceledOnTouchOutside(true);
                //天猫
                utils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils utils) {
                        startUrl("https://store-one.example/shop/view_shop.htm");
                    }
                });
                //京东
                utils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils utils) {
                        startUrl("https://store-two.example/index.html");
                    }
                });
                utils.show();
                break;
            /**
             * 隐私政策
             */
            case R.id.tv_privacy_policy :
                Intent privacyIntent = new Intent(mContext, ServiceTextActivity.class);
                privacyIntent.putExtra("textType", "privacyText");
                startActivity(privacyIntent);
                break;
            /**
             * 服务协议
             */
            case R.id.tv_service_agreement:
                Intent prodIntent = new Intent(mContext, ServiceTextActivity.class);
                prodIntent.putExtra("textType", "serviceAgreement");
                startActivity(prodIntent);
                break;
            /**
             * 退出登录
             */
            case R.id.tv_user_log_out:
                // Logout clears the stored token and sends the local broadcast f_to_f with
                // log_out_user set to yes for receivers elsewhere. It then calls onResume directly
                // so the user name and logout button refresh at once.
                if(!TextUtils.isEmpty(KBSpreferences.getCustomToken())) {
                    //清空token
                    KBSpreferences.setCustomToken("");
                    //发送本地广播 退出登录用户
                    Intent exitLogIntent = new Intent("f_to_f"); //设置退出登录标志为yes
                    exitLogIntent.putExtra("log_out_user", "yes");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(exitLogIntent);
                    //重新执行resume
                    onResume();

                }else{
                    ToastUtils.showToast(mContext, "当前未登录账号，请登录账号后，再尝试退出登录。");
                }
                break;
        }
    }

    /**
     * 链接购买地址
     *
     * @param url
     */
    public void startUrl(String url) {
        // Opens the URL with ACTION_VIEW, leaving the choice of app to the system.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * 拨打客服电话
     */
    private void CallTelPhone() {
        // The dialog content is the service number string, and the confirm action dials that same
        // string, so the number shown is the one called.
        BwDialogUtils utils = new BwDialogUtils(mContext, R.style.Teldialog,"SettingCallPhone");
        //设置dialog内容
        utils.setMessage(mContext.getResources().getString(R.string.dialog_setting_call_phone_title),
                mContext.getResources().getString(R.string.dialog_setting_call_phone_content),
                mContext.getResources().getString(R.string.dialog_setting_call_phone_confirm),
                mContext.getResources().getString(R.string.dialog_setting_call_phone_cancel));
        //点击确定
        utils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {

            @Override
            public void onClick(BwDialogUtils utils) {
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse(
                        "tel:"+mContext.getResources().getString(R.string.dialog_setting_call_phone_content)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ACTION_CALL places the call directly and needs CALL_PHONE, so the permission is
                // checked again here; without it, the confirm tap does nothing.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Only a call that is made switches the audio to it.
                toggleSpeaker(mContext);
                mContext.startActivity(intent);
            }
        });
        //点击取消动作
        utils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {

            @Override
            public void onClick(BwDialogUtils utils) {
                utils.dismiss();
            }
        });
        utils.show();
    }

    /**
     * 扬声器操作
     * @param mcontext
     */
    private void toggleSpeaker(Context mcontext) {
        AudioManager audioManager = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
        // Sets the in-call audio mode, then inverts the current speakerphone state, so each call
        // flips it: off becomes on and on becomes off.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
    }

    private void requestMorePermissions(String[] permissions, final int id) {
        PermissionUtils.checkPermissionsShowToUser(mContext, permissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                // id is the view id passed in by onClicked, and it decides which action runs once
                // permission is held.
                if (id == R.id.oneline_update) {
                    //获取蓝牙连接状态（3 为已连接）
                    if ((application.getConnectstate()  == 0 || application.getConnectstate() == 1)
                            && mBwBleSPP.getServiceState() != 3) {
                        //如果没有连接蓝牙设备，跳转到蓝牙连接界面
                        Intent intent = new Intent();
                        // The Bluetooth screen opens, with the setFragment extra set to true, when
                        // the application's connection state is 0 or 1 and the client service
                        // state is not 3. For example, state 1 with service state 2 opens it,
                        // while state 1 with service state 3, or any state of 2 or above, opens
                        // the update screen.
                        intent.putExtra("setFragment",true);
                        intent.setClass(mContext, BlueToothActivity.class);
                        startActivity(intent);
                    } else {
                        //跳转到在线更新界面
                        startActivity(new Intent(getActivity(), uploadActivity.class));
                    }
                }else if(id == R.id.Contact_us){
                    CallTelPhone();
                }
                else if(id == R.id.read_me){
                    //显示提示教程界面
                    Intent intent = new Intent();
                    intent.setClass(mContext, MoreTipsActivity.class);
                    startActivity(intent);
                }else {
                    // Reached only for ids other than the three above, which onClicked never
                    // passes.
                    Log.e("Log","暂无相关权限！！！");
                }
            }
        });
    }

    /**
     * 设置界面显示登录状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and again after logout; concatenation with an empty string converts
        // the stored user name to text.
        if (TextUtils.isEmpty(KBSpreferences.getCustomToken())) {
            userName.setText("未登录");
        } else {
            userName.setText(""+ KBSpreferences.getCustomUserName());
        }
        mTvLogout.setVisibility(TextUtils.isEmpty(KBSpreferences.getCustomToken()) ? View.GONE: View.VISIBLE);
    }
}
