/*
 * Binds MoreTipsActivity's toolbar and its two image buttons by id into the activity's fields,
 * searching the decor view when no source is given. It attaches no click listeners. unbind clears
 * the three fields and refuses a second call.
 */
package com.zalmenia.bwprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class MoreTipsActivity_ViewBinding implements Unbinder {
  private MoreTipsActivity target;

  @UiThread
  public MoreTipsActivity_ViewBinding(MoreTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreTipsActivity_ViewBinding(MoreTipsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing under source or the view is not of
    // the stated type.
    target.tb_more_setting = Utils.findRequiredViewAsType(source, R.id.tb_more_setting, "field 'tb_more_setting'", Toolbar.class);
    target.btn_1508 = Utils.findRequiredViewAsType(source, R.id.i_btn_1508, "field 'btn_1508'", ImageButton.class);
    target.btn_2663 = Utils.findRequiredViewAsType(source, R.id.i_btn_2663, "field 'btn_2663'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreTipsActivity target = this.target;
    // The target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the views have no listeners to remove.
    target.tb_more_setting = null;
    target.btn_1508 = null;
    target.btn_2663 = null;
  }
}
