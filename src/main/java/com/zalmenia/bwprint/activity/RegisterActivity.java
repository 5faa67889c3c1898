/*
 * Registration screen: it checks the agreement box and three text fields, sends the phone number
 * and password through ApiFactory, and closes on success. onViewClicked is the single click entry
 * point. RegisterActivity_ViewBinding wires it to four views, and it dispatches on view id. The
 * submit branch runs the validation chain and hands valid input to sendRequest, whose callback
 * picks a message from the result code. The service and privacy links open ServiceTextActivity,
 * with a textType extra choosing the text.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.maning.mndialoglibrary.MToast;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * 注册页。
 */


@EnableDragToClose
public class RegisterActivity extends BaseActivity {


    EditText userName;
    EditText passWord;
    EditText passwordComfirm;
    CheckBox agreeCb;
    TextView tv_service;
    TextView tv_privacy;
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_step_one;
    }

    @Override
    protected void initData() {
        // Passes this activity to Snake; the class itself is annotated @EnableDragToClose.
        Snake.host(this);
        mContext = this;
        KBSpreferences.initPreferences(this);
    }

    @Override
    protected void initView() {
        // 5.0以上设置状态栏为全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the status bar,
            // and the transparent color set next shows it through.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_navigation_back:
                finish();
                break;
            case R.id.bt_register_submit:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // message: agreement, username, password, confirmation, phone length, then
                // matching passwords.
                if (!agreeCb.isChecked()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.register_Please_enter_service_privacy));
                    return;
                } else {
                    if (!userName.getText().toString().trim().equals("")) {
                        String mAccount = userName.getText().toString().trim();
                        if (!passWord.getText().toString().trim().equals("")) {
                            String mPassword = passWord.getText().toString().trim();
                            if (!passwordComfirm.getText().toString().trim().equals("")) {
                                String mPasswordComfirm = passwordComfirm.getText().toString().trim();
                                // Only the length of the trimmed text is checked, so any 11
                                // characters pass while 10 or 12 are rejected. This check runs
                                // only after all three fields are non-empty.
                                if (mAccount.length() != 11) {
                                    Toast.makeText(mContext, "电话号码的格式有误", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Both passwords are compared after trimming, so surrounding
                                // spaces never cause a mismatch. A mismatch shows a dialog rather
                                // than a toast and sends nothing.
                                if (mPassword.equals(mPasswordComfirm)) {
                                    sendRequest(mAccount, mPassword);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                                    builder.setTitle("提示");
                                    builder.setMessage("两次输入的密码不一致");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            } else {
                                ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_password_comfirm));
                                return;
                            }
                        } else {
                            ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_password));
                            return;
                        }
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_username));
                        return;
                    }
                }
                break;
            case R.id.tv_register_service:
                // The two links differ only in the textType extra, which ServiceTextActivity reads
                // to choose its text.
                Intent serviceIntent = new Intent(mContext, ServiceTextActivity.class);
                serviceIntent.putExtra("textType", "serviceAgreement");
                mContext.startActivity(serviceIntent);
                break;
            case R.id.tv_register_privacy:
                Intent privacyIntent = new Intent(mContext, ServiceTextActivity.class);
                privacyIntent.putExtra("textType", "privacyText");
                mContext.startActivity(privacyIntent);
                break;
            default:
                break;
        }
    }

    //发送注册的请求
    private void sendRequest(String mAccount, String mPassword) {
        ApiFactory.getInstance().requestRegister(mAccount, mPassword, new ApiFactory.OnResultLisenter<Boolean>() {
            @Override
            public void onResult(int code, Boolean data) {
                // Codes -1 and -3 both show the server-error message, and -2 with data false
                // reports the account as already registered. Every other code, and -2 with data
                // true, falls through to the success message and finish().
                if (code == -1) {
                    ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.server_exception));
                    return;
                }
                if (code == -2) {
                    if (!data) {
                        // MToast messages are posted through runOnUiThread, while ToastUtils is
                        // called directly from the callback.
                        runOnUiThread(() -> MToast.makeTextShort(RegisterActivity.this, "账号已注册，或已在示例打印小程序注册，请使用短信验证码登录。"));
                        return;
                    }
                }
                if (code == -3) {
                    ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.server_exception));
                    return;
                }
                runOnUiThread(() -> MToast.makeTextShort(RegisterActivity.this, "注册成功"));
                finish();
            }
        });
    }
}
