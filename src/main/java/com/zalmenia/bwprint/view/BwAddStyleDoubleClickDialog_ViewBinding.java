/*
 * Links the dialog's @BindView fields to views in its window. ButterKnife.bind finds this class by
 * the dialog's class name plus _ViewBinding. The constructor looks up each id in a source view,
 * checks its type and assigns the matching field. unbind nulls the same fields so the dialog drops
 * its view references, and it may run only once per binder.
 */
package com.zalmenia.bwprint.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class BwAddStyleDoubleClickDialog_ViewBinding implements Unbinder {
  private BwAddStyleDoubleClickDialog target;

  public BwAddStyleDoubleClickDialog_ViewBinding(BwAddStyleDoubleClickDialog target) {
    // Uses the dialog's decor view, so it only works after setContentView has been called.
    this(target, target.getWindow().getDecorView());
  }

  public BwAddStyleDoubleClickDialog_ViewBinding(BwAddStyleDoubleClickDialog target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup fail, with the quoted field name in the
    // error.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.etSize = Utils.findRequiredViewAsType(source, R.id.et_size, "field 'etSize'", EditText.class);
    target.etRotation = Utils.findRequiredViewAsType(source, R.id.et_rotation, "field 'etRotation'", EditText.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.tvWidth = Utils.findRequiredViewAsType(source, R.id.tv_width, "field 'tvWidth'", TextView.class);
    target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", EditText.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
    target.llFormat = Utils.findRequiredViewAsType(source, R.id.ll_format, "field 'llFormat'", LinearLayout.class);
    target.llQrformat = Utils.findRequiredViewAsType(source, R.id.ll_qrformat, "field 'llQrformat'", LinearLayout.class);
    target.textchange = Utils.findRequiredViewAsType(source, R.id.textchange, "field 'textchange'", TextView.class);
    target.textsize = Utils.findRequiredViewAsType(source, R.id.textsize, "field 'textsize'", TextView.class);
  }

  @Override
  public void unbind() {
    BwAddStyleDoubleClickDialog target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder lets go of the dialog before the field references are cleared.
    this.target = null;

    target.etContent = null;
    target.tvDel = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.etSize = null;
    target.etRotation = null;
    target.llEdit = null;
    target.tvWidth = null;
    target.etWidth = null;
    target.llContent = null;
    target.tvFormat = null;
    target.llFormat = null;
    target.llQrformat = null;
    target.textchange = null;
    target.textsize = null;
  }
}
