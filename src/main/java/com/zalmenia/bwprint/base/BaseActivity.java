package com.zalmenia.bwprint.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.DialogLoadBox;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Views are bound before initData and initView run, and initData always runs before initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
	public BaseApplication application;
	public DialogLoadBox dialogLoadBox;
	Unbinder unbinder;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		unbinder = ButterKnife.bind(this);
		// This cast requires the app's Application class to be BaseApplication.
		application = (BaseApplication) getApplication();
		dialogLoadBox = new DialogLoadBox(this, R.style.DialogLoadBoxStyle);
		ActivityManager.getInstance().addActivity(this);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		// unbinder is null if onCreate stopped before binding.
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected Activity getThisActivity() {
		return this;
	}

	protected abstract int getLayoutId();
	protected abstract void initData();
	protected abstract void initView();

}
