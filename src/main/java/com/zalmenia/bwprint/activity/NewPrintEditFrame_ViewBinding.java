/*
 * Binds the views of a NewPrintEditFrame layout into that activity's fields, and clears those
 * fields again, following the ButterKnife binding pattern. The constructor looks up each id in the
 * source view and casts the result to the field's type. It fails with an exception if an id is
 * missing or the view has another class. unbind nulls the same fields. NewPrintEdit_ViewBinding
 * extends this class, runs this constructor first, and calls this unbind last.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.newviews.RulerGragView;
import com.zalmenia.bwprint.view.newviews.RulerView;

public class NewPrintEditFrame_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as already
   * cleared.
   */
  private NewPrintEditFrame target;

  public NewPrintEditFrame_ViewBinding(NewPrintEditFrame target) {
    // The window's decor view is the root that gets searched, so every bound id must already be in
    // the window's view tree when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public NewPrintEditFrame_ViewBinding(NewPrintEditFrame target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message thrown when the view is absent
    // or has an unexpected class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'mToolbar'", Toolbar.class);
    target.mMovableBgLayout = Utils.findRequiredViewAsType(source, R.id.movable_bglayout, "field 'mMovableBgLayout'", RelativeLayout.class);
    target.mMovableLayout = Utils.findRequiredViewAsType(source, R.id.movable_layout, "field 'mMovableLayout'", RelativeLayout.class);
    target.mChangeHSizeLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_hsize, "field 'mChangeHSizeLayout'", LinearLayout.class);
    target.mChangeVSizeLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_vsize, "field 'mChangeVSizeLayout'", LinearLayout.class);
    target.mContainerParentLayout = Utils.findRequiredViewAsType(source, R.id.rgv_container_parent, "field 'mContainerParentLayout'", FrameLayout.class);
    target.mHorizontalRulerView = Utils.findRequiredViewAsType(source, R.id.hruler, "field 'mHorizontalRulerView'", RulerView.class);
    target.mVerticalRulerView = Utils.findRequiredViewAsType(source, R.id.vruler, "field 'mVerticalRulerView'", RulerView.class);
    target.mRulerGragView = Utils.findRequiredViewAsType(source, R.id.rgv_container, "field 'mRulerGragView'", RulerGragView.class);
    target.mPaperStyleView = Utils.findRequiredViewAsType(source, R.id.tv_paper_style, "field 'mPaperStyleView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewPrintEditFrame target = this.target;
    // A second call throws instead of passing silently, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMovableBgLayout = null;
    target.mMovableLayout = null;
    target.mChangeHSizeLayout = null;
    target.mChangeVSizeLayout = null;
    target.mContainerParentLayout = null;
    target.mHorizontalRulerView = null;
    target.mVerticalRulerView = null;
    target.mRulerGragView = null;
    target.mPaperStyleView = null;
  }
}
