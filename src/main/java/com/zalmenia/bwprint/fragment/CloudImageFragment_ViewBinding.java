/*
 * Connects CloudImageFragment's two @BindView fields to views in its layout and later clears them.
 * The constructor looks up srl_cloud_template and rv_cloud_template under the given root and fails
 * if either is missing or of the wrong type. unbind nulls both fields, and calling it a second
 * time throws IllegalStateException.
 */
package com.zalmenia.bwprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class CloudImageFragment_ViewBinding implements Unbinder {
  private CloudImageFragment target;

  @UiThread
  public CloudImageFragment_ViewBinding(CloudImageFragment target, View source) {
    this.target = target;

    target.srlTemp = Utils.findRequiredViewAsType(source, R.id.srl_cloud_template, "field 'srlTemp'", SwipeRefreshLayout.class);
    target.rvCloudTemplate = Utils.findRequiredViewAsType(source, R.id.rv_cloud_template, "field 'rvCloudTemplate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlTemp = null;
    target.rvCloudTemplate = null;
  }
}
