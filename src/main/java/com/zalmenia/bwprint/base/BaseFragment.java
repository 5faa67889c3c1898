/*
 * Base fragment that inflates a layout chosen by the subclass, binds its views with ButterKnife,
 * and then runs the subclass setup hooks. onCreateView fixes the order: inflate, bind, look up the
 * application, initData, then initView. onDestroyView releases the binding.
 */
package com.zalmenia.bwprint.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
	public Activity myActivity;
	public BaseApplication application;
	public View view;
	Unbinder unbinder;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = View.inflate(getContext(), getLayoutId(), null);
			myActivity = getActivity();
			unbinder = ButterKnife.bind(this,view);
			// The cast assumes the host Application is a BaseApplication; any other type throws
			// ClassCastException here.
			application = (BaseApplication) myActivity.getApplication();
			// Both hooks run after binding and after application is set, so bound views and shared
			// state are already usable; data setup comes before view setup.
			initData();
			initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		if(unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroyView();
	}

	protected abstract void initData();
	protected abstract void initView();
	protected abstract int getLayoutId();

}
