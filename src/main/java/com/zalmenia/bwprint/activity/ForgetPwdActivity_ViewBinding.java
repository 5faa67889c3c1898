/*
 * Binds the tv_navigation_label view of ForgetPwdActivity's layout to its tvTitle field, and
 * clears that field once when unbind is called.
 */
package com.zalmenia.bwprint.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    // Kept so unbind knows which activity's field to clear; the lookup throws if the id is missing
    // or is not a TextView.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_label, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second call throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
