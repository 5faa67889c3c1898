/*
 * Login screen that signs a user in with either phone number plus password or phone number plus
 * SMS code, and lets a logged-in user log off. LoginActivity_ViewBinding fills the view fields and
 * routes every bound click to onViewClicked, which validates input and dispatches. `mIsSmsLogin`
 * selects the mode: showLoginType redraws the form for it, and sendRequeset picks the matching
 * login call. In SMS mode the code returned by the server is kept in `mSmsCodeString` and compared
 * locally before the login request is sent. A 60-second CodeCountDownTimer locks the send button
 * after each request, and is reset early when sending fails.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.api.bean.SmsData;
import com.zalmenia.bwprint.api.bean.UserInfo;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.StringUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.maning.mndialoglibrary.MToast;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class LoginActivity extends BaseActivity {
    /**
     * Package-private so LoginActivity_ViewBinding can assign them directly; they are null until
     * binding has run.
     */
    EditText etLoginPwd;
    EditText etLoginUsername;
    Button mBtnSendMsm;
    TextView mTvChangType;
    Button mBtnLogoff;

    TextView tvLoginForgetPwd;

    /**
     * False means password mode; it is toggled by the switch text and forced to true once an SMS
     * code is requested.
     */
    private boolean mIsSmsLogin=false;
    /**
     * 60 000 ms with 1 000 ms ticks; the label uses whole seconds, for example 59 500 ms left
     * shows "59秒".
     */
    private CodeCountDownTimer mCountTimeer=new CodeCountDownTimer(60*1000,1000);
    /**
     * Empty until the server returns a code; cleared at the start of every send, so an old code
     * cannot pass while a new one is pending.
     */
    private String mSmsCodeString="";
    private Context mContext;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // Registers this activity with the Snake library, which the @EnableDragToClose annotation
        // on the class relies on.
        Snake.host(this);
        mContext=this;



    }
    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View. SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //状态栏颜色透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The log-off button is shown only while a custom token is stored.
        mBtnLogoff.setVisibility(TextUtils.isEmpty(KBSpreferences.getCustomToken())?View.GONE:View.VISIBLE);
        showLoginType();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, and called directly after logging off, so the button and the
        // form reflect the current token and mode.
        mBtnLogoff.setVisibility(TextUtils.isEmpty(KBSpreferences.getCustomToken())?View.GONE:View.VISIBLE);
        showLoginType();

    }

    /**
     * In SMS mode the second field holds the code and is shown as plain text; in password mode its
     * input is masked.
     */
    private void showLoginType(){
        if(mIsSmsLogin){
            mTvChangType.setText("密码登录");
            mBtnSendMsm.setVisibility(View.VISIBLE);
            etLoginPwd.setHint("验证码");
            etLoginPwd.setTransformationMethod(HideReturnsTransformationMethod. getInstance());

        }else{
            mTvChangType.setText("验证码登录");
            mBtnSendMsm.setVisibility(View.GONE);
            etLoginPwd.setHint("密码");
            etLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


    /**
     * Receives clicks from all twelve views bound in LoginActivity_ViewBinding, but only seven ids
     * have a case; the two input fields, the two delete icons and ll_login_pull fall through to
     * the error log in default.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login_submit:
                String account = null;
                String password = null;
                // Both fields are checked after trimming, so input of only spaces counts as empty
                // and stops with a toast.
                if(etLoginUsername!=null&&etLoginPwd!=null){
                    if (etLoginUsername.getText().toString().trim().equals("")) {
                        ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_username));
                        return;
                    }
                    account = etLoginUsername.getText().toString().trim();

                    if (etLoginPwd.getText().toString().trim().equals("")) {
                        if(mIsSmsLogin)
                            ToastUtils.showToast(this, "请输入验证码");
                        else
                            ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_password));
                        return;
                    }
                    password = etLoginPwd.getText().toString().trim();
                }
                // The phone-format check applies in both login modes.
                if(!StringUtils.isPhoneNo(account)){
                    Toast.makeText(mContext,"电话号码的格式有误",Toast.LENGTH_SHORT).show();
                    return;
                }
                // In SMS mode the typed code must equal the stored server code exactly, after
                // trimming the input; an empty stored code means no code has arrived yet.
                if(mIsSmsLogin){
                    if(mSmsCodeString.isEmpty()){
                        ToastUtils.showToast(this, "请先获取短信验证码");
                        return;
                    }
                    else if(!mSmsCodeString.equals(password)){
                        ToastUtils.showToast(this, "输入验证码不正确");
                        return;
                    }
                }

                sendRequeset(account,password);

                break;
            case R.id.bt_login_log_off:
                // Logging off clears the token, broadcasts "f_to_f" with log_out_user=yes through
                // LocalBroadcastManager, and then calls onResume to hide the log-off button.
                if(!TextUtils.isEmpty(KBSpreferences.getCustomToken())){
                    KBSpreferences.setCustomToken("");
                    Intent i = new Intent("f_to_f");
                    i.putExtra("log_out_user", "yes");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                    onResume();
                }else{
                    ToastUtils.showToast(mContext,"当前未登录注册账号，请注册登录账号后，再尝试注销账号。");
                }

                break;
            case R.id.bt_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.ib_navigation_back:
                finish();
                break;
            case R.id.tv_chang_type:
                // Switching modes empties the second field first, so text typed in one mode is not
                // carried into the other.
                mIsSmsLogin=!mIsSmsLogin;
                if(!TextUtils.isEmpty(etLoginPwd.getText())){
                    etLoginPwd.setText("");
                }
                showLoginType();
                break;
            case R.id.btn_sendsms:
                // The stored code is cleared even when the phone number then fails validation.
                mSmsCodeString="";
                String phone=etLoginUsername.getText().toString().trim();
                if(!StringUtils.isPhoneNo(phone)){
                    Toast.makeText(mContext,"电话号码的格式有误",Toast.LENGTH_SHORT).show();
                }
                else{
                    mIsSmsLogin=true;
                    sendSmsCode(phone);
                    // The countdown starts right away without waiting for the server reply; the
                    // failure callback in sendSmsCode cancels it.
                    mCountTimeer.start();
                }
                break;
            case R.id.tv_login_forget_pwd:
                startActivity(new Intent(this,ForgetPwdActivity.class));
                break;
            default:
                Log.e("ERROR","LoginActivity的onclick方法错误！！！");
                break;

        }
    }

    /**
     * A single listener serves both login calls: a negative code shows an exception toast, a null
     * user shows a failure toast, and a user object closes this screen.
     */
    private void sendRequeset(String phone,String pwd){
        ApiFactory.OnResultLisenter<UserInfo> onResultLisenter=new ApiFactory.OnResultLisenter<UserInfo>() {
            @Override
            public void onResult(int code, UserInfo data) {
                if(code<0){
                    ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.server_user_login_exception));
                    return;
                }
                if(data == null){
                    runOnUiThread(() -> {
                        MToast.makeTextShort(mContext, "登录失败。");
                    });
                }else {
                    runOnUiThread(() -> {
                        MToast.makeTextShort(mContext, "登录成功");
                        finish();
                    });



                }
            }
        };
        // The mode is read when the request is sent, so it must not be toggled between validation
        // and this call.
        if(mIsSmsLogin){
            ApiFactory.getInstance().requestPhoneLogin(phone,pwd,onResultLisenter);
        }
        else {
            ApiFactory.getInstance().requestLogin(phone,pwd, onResultLisenter);
        }
    }
    private void sendSmsCode(String phone){
        ApiFactory.getInstance().requestSendSmsCode(phone, new ApiFactory.OnResultLisenter<SmsData>() {
            @Override
            public void onResult(int code, SmsData data) {
                // cancel alone does not invoke onFinish, so it is called by hand to restore the
                // button text and make it clickable again at once.
                if(code<0){
                    ToastUtils.showToast(LoginActivity.this, "发送验证码失败，请重试");
                    mCountTimeer.cancel();
                    mCountTimeer.onFinish();
                    return;
                }
                // On success the returned code becomes the value that the submit branch compares
                // against.
                mSmsCodeString=data.getCode();
            }
        });

    }

    /**
     * Inner class, so each tick updates this activity's send button directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks stay disabled for the whole countdown, and only onFinish enables them again.
            mBtnSendMsm.setClickable(false);
            mBtnSendMsm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mBtnSendMsm.setText("重新获取");
            mBtnSendMsm.setClickable(true);
        }
    }

}
