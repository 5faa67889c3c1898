/*
 * Connects the toolbar, status texts, device list, current-device panel and swipe layout of
 * BlueToothActivity to views in the bound layout. It also forwards taps on the current-device
 * panel, the refresh button and printedit_skin to the activity's onClick. The refresh and
 * printedit_skin views get a listener but no field, so the View references kept here are the only
 * handles on them. unbind undoes all of this once: it clears the eight fields and removes the
 * three listeners.
 */
package com.zalmenia.bwprint.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.BleDeviceListView;

public class BlueToothActivity_ViewBinding implements Unbinder {
  private BlueToothActivity target;

  private View rlNowdeviceView;
  private View bluetoothRefreshView;
  private View printeditSkinView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the lookups throw.
   */
  public BlueToothActivity_ViewBinding(BlueToothActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlueToothActivity_ViewBinding(final BlueToothActivity target, View source) {
    this.target = target;

    View view;
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.tb_ble_head, "field 'mtoolbar'", Toolbar.class);
    target.tvNulldevice = Utils.findRequiredViewAsType(source, R.id.tv_nulldevice, "field 'tvNulldevice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.tvNulldevices = Utils.findRequiredViewAsType(source, R.id.tv_nulldevices, "field 'tvNulldevices'", TextView.class);
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", BleDeviceListView.class);
    // The description names both the field and the method, so if the panel is missing, the thrown
    // error names everything that depended on it.
    view = Utils.findRequiredView(source, R.id.rl_nowdevice, "field 'rlNowdevice' and method 'onClick'");
    target.rlNowdevice = Utils.castView(view, R.id.rl_nowdevice, "field 'rlNowdevice'", RelativeLayout.class);
    rlNowdeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slBlue = Utils.findRequiredViewAsType(source, R.id.sl_blue, "field 'slBlue'", SwipeRefreshLayout.class);
    // This is a method-only binding: the view is never stored on the activity, so
    // bluetoothRefreshView is the only handle unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.bluetooth_refresh, "method 'onClick'");
    bluetoothRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.printedit_skin, "method 'onClick'");
    printeditSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BlueToothActivity target = this.target;
    // Nulling the target after the check makes a second call throw instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtoolbar = null;
    target.tvNulldevice = null;
    target.tvName = null;
    target.tvMac = null;
    target.tvNulldevices = null;
    target.lvDevices = null;
    target.rlNowdevice = null;
    target.slBlue = null;

    // Each listener captures the final target, so detaching it here stops the three views from
    // keeping the activity reachable.
    rlNowdeviceView.setOnClickListener(null);
    rlNowdeviceView = null;
    bluetoothRefreshView.setOnClickListener(null);
    bluetoothRefreshView = null;
    printeditSkinView.setOnClickListener(null);
    printeditSkinView = null;
  }
}
