/*
 * Connects ServiceTextActivity's WebView and toolbar fields to the views with matching ids, and
 * later releases them. Lookup starts from the activity window's decor view unless the caller
 * passes another root view. After unbind the binder keeps no activity, so a repeated unbind raises
 * IllegalStateException.
 */
package com.zalmenia.bwprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class ServiceTextActivity_ViewBinding implements Unbinder {
  private ServiceTextActivity target;

  @UiThread
  public ServiceTextActivity_ViewBinding(ServiceTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceTextActivity_ViewBinding(ServiceTextActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the searched views or the
    // view found is not of the expected class.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_service_text, "field 'mWebView'", WebView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling both fields lets the activity drop its view references once the bindings end.
    target.mWebView = null;
    target.mToolbar = null;
  }
}
