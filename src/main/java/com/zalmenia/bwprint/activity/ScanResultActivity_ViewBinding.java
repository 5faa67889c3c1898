/*
 * Binds ScanResultActivity's two view fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the activity window's whole decor view, while the two-argument
 * one searches any given root. A binder can be unbound once, because unbind drops the stored
 * activity.
 */
package com.zalmenia.bwprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class ScanResultActivity_ViewBinding implements Unbinder {
  private ScanResultActivity target;

  @UiThread
  public ScanResultActivity_ViewBinding(ScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanResultActivity_ViewBinding(ScanResultActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view has another type, so a layout
    // lacking these views fails at bind time.
    target.tbAbout = Utils.findRequiredViewAsType(source, R.id.tb_about, "field 'tbAbout'", Toolbar.class);
    target.scanResult = Utils.findRequiredViewAsType(source, R.id.scan_result, "field 'scanResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind hit the check above.
    this.target = null;

    target.tbAbout = null;
    target.scanResult = null;
  }
}
