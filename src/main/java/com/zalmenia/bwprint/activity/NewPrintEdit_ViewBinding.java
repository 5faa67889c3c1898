/*
 * Extends the frame binding for NewPrintEdit, the activity that owns the editing screen's buttons.
 * The parent constructor first binds the shared frame views. This class then binds mTvPaperFrame
 * and attaches click listeners to sixteen views, and each listener forwards the click to a handler
 * method on the activity. Every clicked view is kept in a field so that unbind can detach its
 * listener. unbind removes the listeners, nulls the fields and then hands off to the parent's
 * unbind, which clears the frame fields.
 */
package com.zalmenia.bwprint.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.TextImageView;

public class NewPrintEdit_ViewBinding extends NewPrintEditFrame_ViewBinding {
  /**
   * Shadows the parent's target with the subclass type so the handler calls need no casts. The
   * parent keeps its own reference, which super.unbind clears.
   */
  private NewPrintEdit target;

  /**
   * These view fields exist so that unbind can remove each listener. Of these views, only the
   * paper-frame view is also written into an activity field.
   */
  private View tivPaperFrameView;
  private View ivEnlargeView;
  private View ivNarrowView;
  private View ivTextStyleView;
  private View ivRotationView;
  private View ivCopyView;
  private View ivDeleteView;
  private View tivNewTextView;
  private View tivNewVtextView;
  private View tivBarcodeView;
  private View tivQrcodeView;
  private View tivSaveView;
  private View lyInsertLogoView;
  private View llNewPaperView;
  private View llPrintView;
  private View llStyleView;

  public NewPrintEdit_ViewBinding(NewPrintEdit target) {
    // Uses the same decor-view root as the parent binding, so all ids must be present in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public NewPrintEdit_ViewBinding(final NewPrintEdit target, View source) {
    // The parent runs first, so the frame fields are set before any listener here can fire.
    super(target, source);

    this.target = target;

    View view;
    // This view is both a field and a click target. It is found once with an untyped lookup and
    // then cast with castView, so one view object serves both roles.
    view = Utils.findRequiredView(source, R.id.tiv_paper_frame, "field 'mTvPaperFrame' and method 'onPaperFrameClick'");
    target.mTvPaperFrame = Utils.castView(view, R.id.tiv_paper_frame, "field 'mTvPaperFrame'", TextImageView.class);
    tivPaperFrameView = view;
    // DebouncingOnClickListener uses a flag shared by all such listeners and re-enables it through
    // a post to the view. A second tap on any bound view is dropped until that post runs, which
    // keeps a double tap from calling a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, so the listener
        // keeps reaching the activity until unbind removes it.
        target.onPaperFrameClick(p0);
      }
    });
    // This view and the ones after it are bound only for clicks, so no activity field receives
    // them. The quoted text names only the handler, for the missing-view message.
    view = Utils.findRequiredView(source, R.id.iv_enlarge, "method 'onZoomInClick'");
    ivEnlargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoomInClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_narrow, "method 'onZoomOutClick'");
    ivNarrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoomOutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_style, "method 'onBoldClick'");
    ivTextStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoldClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotation, "method 'onRotationClick'");
    ivRotationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onCopyClick'");
    ivCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDeleteClick'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_new_text, "method 'onNewTextClick'");
    tivNewTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_new_vtext, "method 'onNewVtextClick'");
    tivNewVtextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewVtextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_barcode, "method 'onNewBarcode'");
    tivBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewBarcode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_qrcode, "method 'onNewQrcode'");
    tivQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewQrcode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_save, "method 'onSaveClick'");
    tivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_insert_logo, "method 'onInsertLogoClick'");
    lyInsertLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsertLogoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_paper, "method 'onNewClick'");
    llNewPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_print, "method 'onPrintClick'");
    llPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_style, "method 'onStyleClick'");
    llStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStyleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPrintEdit target = this.target;
    // Guards against a double unbind in the same way as the parent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mTvPaperFrame is the only activity field this class sets. The other fields belong to the
    // parent and are cleared by super.unbind.
    target.mTvPaperFrame = null;

    // Clearing each listener drops the anonymous class that captured the activity, so a view that
    // outlives the binding no longer calls into it.
    tivPaperFrameView.setOnClickListener(null);
    tivPaperFrameView = null;
    ivEnlargeView.setOnClickListener(null);
    ivEnlargeView = null;
    ivNarrowView.setOnClickListener(null);
    ivNarrowView = null;
    ivTextStyleView.setOnClickListener(null);
    ivTextStyleView = null;
    ivRotationView.setOnClickListener(null);
    ivRotationView = null;
    ivCopyView.setOnClickListener(null);
    ivCopyView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tivNewTextView.setOnClickListener(null);
    tivNewTextView = null;
    tivNewVtextView.setOnClickListener(null);
    tivNewVtextView = null;
    tivBarcodeView.setOnClickListener(null);
    tivBarcodeView = null;
    tivQrcodeView.setOnClickListener(null);
    tivQrcodeView = null;
    tivSaveView.setOnClickListener(null);
    tivSaveView = null;
    lyInsertLogoView.setOnClickListener(null);
    lyInsertLogoView = null;
    llNewPaperView.setOnClickListener(null);
    llNewPaperView = null;
    llPrintView.setOnClickListener(null);
    llPrintView = null;
    llStyleView.setOnClickListener(null);
    llStyleView = null;

    // Runs last so the frame fields and the parent's own target are cleared after the subclass
    // state. It throws if the parent was already unbound on its own.
    super.unbind();
  }
}
