/*
 * Links HomeActivity's view fields to the views in its layout. It sends clicks on the Bluetooth
 * label and the three bottom-bar tabs to onViewClicked. The constructor looks up each view by id
 * under the source view, and keeps the four clickable views so unbind can detach their listeners.
 * unbind clears every field it set and can run only once.
 */
package com.zalmenia.bwprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.HomeBottomMenuView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View viewBluetoothConnect;

  private View viewHome;

  private View viewCloud;

  private View viewSetting;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so every id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing or the view has another type.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'mDrawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", HomeBottomMenuView.class);
    // This view is looked up once, then used both as the typed field and as the click target.
    view = Utils.findRequiredView(source, R.id.tv_bluetooth_connect, "field 'tvBluedevice' and method 'onViewClicked'");
    target.tvBluedevice = Utils.castView(view, R.id.tv_bluetooth_connect, "field 'tvBluedevice'", TextView.class);
    viewBluetoothConnect = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nv_left, "field 'navigationView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud, "field 'llCloud' and method 'onViewClicked'");
    target.llCloud = Utils.castView(view, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
    viewCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivcloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'ivcloud'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.toolbar = null;
    target.vpContent = null;
    target.tvBluedevice = null;
    target.navigationView = null;
    target.llHome = null;
    target.llCloud = null;
    target.llSetting = null;
    target.ivHome = null;
    target.ivcloud = null;
    target.ivSetting = null;

    // Removing the listeners stops the views from keeping the cleared activity reachable.
    viewBluetoothConnect.setOnClickListener(null);
    viewBluetoothConnect = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewCloud.setOnClickListener(null);
    viewCloud = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
