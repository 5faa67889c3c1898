/*
 * Looks up the loading dialog's two views in a source view and assigns them to its package-visible
 * fields, then clears them again on unbind.
 */
package com.zalmenia.bwprint.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class DialogLoadBox_ViewBinding implements Unbinder {
  private DialogLoadBox target;

  public DialogLoadBox_ViewBinding(DialogLoadBox target) {
    // The single-argument form searches the dialog's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DialogLoadBox_ViewBinding(DialogLoadBox target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, and names the field
    // in the message.
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvLoadingmsg = Utils.findRequiredViewAsType(source, R.id.tv_loadingmsg, "field 'tvLoadingmsg'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogLoadBox target = this.target;
    // Unbinding twice throws, since the target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoading = null;
    target.tvLoadingmsg = null;
  }
}
