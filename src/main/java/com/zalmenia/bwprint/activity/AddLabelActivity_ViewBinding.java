/*
 * Connects the view fields of AddLabelActivity to the views in its layout, and sends taps on the
 * type row and the save text to the activity's onClick. The constructor looks up each view by id
 * and assigns it to the matching field. unbind later clears those fields and removes the two click
 * listeners, and it may be called only once for each binding object.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
  private AddLabelActivity target;

  private View rlTypeView;
  private View tvSaveView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs; otherwise the required lookups throw.
   */
  public AddLabelActivity_ViewBinding(AddLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.label_height, "field 'tvHeight'", TextView.class);
    target.tvTail = Utils.findRequiredViewAsType(source, R.id.label_tail, "field 'tvTail'", TextView.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.etTail = Utils.findRequiredViewAsType(source, R.id.et_tail, "field 'etTail'", EditText.class);
    target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", EditText.class);
    target.rgColor = Utils.findRequiredViewAsType(source, R.id.rg_color, "field 'rgColor'", RadioGroup.class);
    // Clickable views are first fetched as a plain View. The same object is then cast into the
    // rlType field and also kept in rlTypeView, because unbind still needs it after the field has
    // been cleared.
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onClick'");
    target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    rlTypeView = view;
    // The debouncing listener ignores a tap that follows the previous one too closely, so a double
    // tap does not call onClick twice. The activity tells rlType and tvSave apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_add_label_type, "field 'tvType'", TextView.class);
    target.llDirection = Utils.findRequiredViewAsType(source, R.id.ll_direction, "field 'llDirection'", LinearLayout.class);
    target.rbtnH = Utils.findRequiredViewAsType(source, R.id.rbtnh, "field 'rbtnH'", RadioButton.class);
    target.rbtnV = Utils.findRequiredViewAsType(source, R.id.rbtnv, "field 'rbtnV'", RadioButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind call
    // throws IllegalStateException instead of touching views that were already released.
    AddLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeight = null;
    target.tvTail = null;
    target.etHeight = null;
    target.etTail = null;
    target.etWidth = null;
    target.rgColor = null;
    target.rlType = null;
    target.tbHead = null;
    target.tvSave = null;
    target.tvType = null;
    target.llDirection = null;
    target.rbtnH = null;
    target.rbtnV = null;

    // The anonymous listeners hold the final target, so removing them ensures the views no longer
    // reference the activity.
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
