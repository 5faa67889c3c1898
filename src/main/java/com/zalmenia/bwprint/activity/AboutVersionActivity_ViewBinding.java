/*
 * Butter Knife binding that fills AboutVersionActivity's toolbar and version fields from the view
 * tree by id, and nulls them again on unbind.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class AboutVersionActivity_ViewBinding implements Unbinder {
  private AboutVersionActivity target;

  public AboutVersionActivity_ViewBinding(AboutVersionActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutVersionActivity_ViewBinding(AboutVersionActivity target, View source) {
    this.target = target;

    target.tbAbout = Utils.findRequiredViewAsType(source, R.id.tb_about, "field 'tbAbout'", Toolbar.class);
    target.tvVersionNum = Utils.findRequiredViewAsType(source, R.id.version_num, "field 'tvVersionNum'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutVersionActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbAbout = null;
    target.tvVersionNum = null;
  }
}
