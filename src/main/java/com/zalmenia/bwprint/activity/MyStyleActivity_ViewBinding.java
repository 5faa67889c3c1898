/*
 * Connects MyStyleActivity to its layout: the constructor looks up the toolbar, list, empty-state
 * panel and search box into the activity's fields, then routes clicks on six type buttons to its
 * onClick. Each button view is kept in a field only so unbind can detach its listener. unbind
 * clears every field it set and may run once; a second call throws.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class MyStyleActivity_ViewBinding implements Unbinder {
  private MyStyleActivity target;

  /**
   * Held only so unbind can remove the listener set on each button.
   */
  private View btnAllType;
  private View btnFType;
  private View btnJType;
  private View btnGType;
  private View btnSType;
  private View btnAnotherStyle;

  public MyStyleActivity_ViewBinding(MyStyleActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MyStyleActivity_ViewBinding(final MyStyleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field or method if the id is missing
    // or the view has another type, so a layout change that drops one breaks binding at once.
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.rvStyle = Utils.findRequiredViewAsType(source, R.id.rv_style, "field 'rvStyle'", RecyclerView.class);
    target.llEmptyIcon = Utils.findRequiredViewAsType(source, R.id.ll_empty_icon, "field 'llEmptyIcon'", LinearLayout.class);
    target.searchStyleEdit = Utils.findRequiredViewAsType(source, R.id.tv_search_style, "field 'searchStyleEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_all_type, "method 'onClick'");
    btnAllType = view;
    // DebouncingOnClickListener suppresses further clicks until the current one has been handled,
    // so a fast double tap runs onClick once; all six buttons share the one handler, and onClick
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_f_type, "method 'onClick'");
    btnFType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_j_type, "method 'onClick'");
    btnJType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_g_type, "method 'onClick'");
    btnGType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_s_type, "method 'onClick'");
    btnSType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_another_style, "method 'onClick'");
    btnAnotherStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and nulled first, so a second unbind finds null and throws instead of
    // clearing twice.
    MyStyleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHead = null;
    target.rvStyle = null;
    target.llEmptyIcon = null;
    target.searchStyleEdit = null;

    // Listeners are removed before the references are dropped so the buttons no longer hold
    // callbacks into the finished activity.
    btnAllType.setOnClickListener(null);
    btnAllType = null;
    btnFType.setOnClickListener(null);
    btnFType = null;
    btnJType.setOnClickListener(null);
    btnJType = null;
    btnGType.setOnClickListener(null);
    btnGType = null;
    btnSType.setOnClickListener(null);
    btnSType = null;
    btnAnotherStyle.setOnClickListener(null);
    btnAnotherStyle = null;
  }
}
