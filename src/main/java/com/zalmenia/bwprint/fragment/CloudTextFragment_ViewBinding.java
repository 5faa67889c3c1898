/*
 * Fills CloudTextFragment's recycler and swipe-refresh fields from its layout and sends clicks on
 * five buttons to the fragment's single onClick(View). That one method receives the clicked view
 * and must tell the buttons apart by it. Each listener is a ButterKnife DebouncingOnClickListener,
 * which ignores a click that follows another too closely. Every button is kept in a field only so
 * that unbind can detach its listener later.
 */
package com.zalmenia.bwprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class CloudTextFragment_ViewBinding implements Unbinder {
  private CloudTextFragment target;

  private View chinaMobileView;

  private View chinaTelecomView;

  private View chinaUnicomView;

  private View chinaTowerView;

  private View customStyleView;

  @UiThread
  public CloudTextFragment_ViewBinding(final CloudTextFragment target, View source) {
    this.target = target;

    target.rvCloudText = Utils.findRequiredViewAsType(source, R.id.rv_cloud_text, "field 'rvCloudText'", RecyclerView.class);
    target.srlTemp = Utils.findRequiredViewAsType(source, R.id.srl_cloud_template, "field 'srlTemp'", SwipeRefreshLayout.class);
    // One local is reused for each lookup, and the matching field keeps the view for unbind. A
    // missing id fails here, naming onClick in the message.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_china_mobile, "method 'onClick'");
    chinaMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_china_telecom, "method 'onClick'");
    chinaTelecomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.china_unicom, "method 'onClick'");
    chinaUnicomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.china_the_tower, "method 'onClick'");
    chinaTowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_custom_style, "method 'onClick'");
    customStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudTextFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCloudText = null;
    target.srlTemp = null;

    // Removing each listener drops the button's reference to the fragment through its listener.
    // Nulling the field then leaves the binding holding no views.
    chinaMobileView.setOnClickListener(null);
    chinaMobileView = null;
    chinaTelecomView.setOnClickListener(null);
    chinaTelecomView = null;
    chinaUnicomView.setOnClickListener(null);
    chinaUnicomView = null;
    chinaTowerView.setOnClickListener(null);
    chinaTowerView = null;
    customStyleView.setOnClickListener(null);
    customStyleView = null;
  }
}
