package com.zalmenia.bwprint.activity;

import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;

/**
 * 忘记密码：服务端没有重置密码的接口，页面提示用短信验证码登录
 */
public class ForgetPwdActivity extends BaseActivity {

    /**
     * Filled in by ForgetPwdActivity_ViewBinding.
     */
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.login_forget_pwd);
        findViewById(R.id.ib_navigation_back).setOnClickListener(v -> finish());
    }
}
