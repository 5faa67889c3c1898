/*
 * Binds the activity's views and click handling through ButterKnife. The constructor looks up each
 * required view under the given root and stores typed references in the activity's fields. It also
 * attaches a debouncing click listener to each view whose description names method 'onClick', and
 * every one of those listeners forwards to the activity's single onClick method. Views that carry
 * listeners are also kept in this object's own fields, because many of them are never stored on
 * the activity. unbind is the counterpart: it clears the activity's fields, detaches every
 * listener and drops the reference to the activity.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.BwAddStyleViewLayout;
import com.zalmenia.bwprint.view.ObservableScrollView;

/**
 * Implements Unbinder so the owner can keep the returned object and release everything in one
 * call. State is held between the constructor and unbind, so each instance serves exactly one
 * activity instance.
 */
public class PrintEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and unbind clears it; unbind also uses null here
   * to detect a second call.
   */
  private PrintEditActivity target;

  /**
   * This field and the ones after it each keep a view that received a click listener in the
   * constructor, so unbind can detach it later. For views bound with method 'onClick' only, this
   * is the sole reference held outside the view tree.
   */
  private View view2131296551;

  private View view2131296560;

  private View view2131296562;

  private View view2131296578;

  private View view2131296831;

  private View view2131296836;

  private View view2131296825;

  private View view2131296828;

  private View view2131296838;

  private View view2131296835;

  private View view2131296827;

  private View view2131296829;

  private View view2131296539;

  private View view2131296585;

  private View view2131296626;

  private View view2131296628;

  private View view2131296635;

  private View view2131296535;

  private View view2131296552;

  private View view2131296563;

  private View view2131296523;

  private View view2131296522;

  private View view2131296565;

  private View view2131296524;

  private View view2131296575;

  private View view2131296574;

  private View view2131296576;

  private View view2131296529;

  private View view2131296531;

  private View view2131296824;

  private View view2131296840;

  private View view2131296571;

  private View view2131296572;

  private View view2131296570;

  private View view2131296564;

  private View view2131296532;

  private View view2131296826;

  private View view2131296837;

  private View view2131296642;

  private View view2131296579;

  private View view2131296577;

  private View view2131296830;

  private View view2131296834;

  private View view2131296569;

  private View view2131296641;

  /**
   * Convenience form for binding an activity directly: it uses the window's decor view as the
   * lookup root, so each ID is searched across the whole window. The activity's content must
   * already be in place, otherwise the required lookups fail.
   */
  public PrintEditActivity_ViewBinding(PrintEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs every lookup and listener attachment eagerly. target is final because the anonymous
   * listeners capture it. A missing ID or wrong view type makes ButterKnife throw an
   * IllegalStateException whose message includes the quoted description string. In that case the
   * bind stops midway, with the earlier fields already set on the target.
   */
  public PrintEditActivity_ViewBinding(final PrintEditActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each lookup that needs a listener, before the view is copied
    // into a binding field.
    View view;
    // Field-only bindings: findRequiredViewAsType finds and casts in one step. These views get no
    // listener here, so unbind only has to null their fields.
    target.ivBusiness = Utils.findRequiredViewAsType(source, R.id.iv_business, "field 'ivBusiness'", ImageView.class);
    target.ivBusiness1 = Utils.findRequiredViewAsType(source, R.id.iv_business1, "field 'ivBusiness1'", ImageView.class);
    target.ivLeftNext = Utils.findRequiredViewAsType(source, R.id.iv_left_next, "field 'ivLeftNext'", ImageView.class);
    // A view that is both a field and a click source is looked up once as a plain View and then
    // cast, so the field and the listener share the same instance. The description names both
    // uses, so a lookup failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.iv_multi_select, "field 'ivMultiSelect' and method 'onClick'");
    // castView checks the type against ImageView, so a layout that declares a different class
    // under this ID fails here rather than at a later use in the activity.
    target.ivMultiSelect = Utils.castView(view, R.id.iv_multi_select, "field 'ivMultiSelect'", ImageView.class);
    // Kept here instead of being read back from target.ivMultiSelect, because unbind nulls the
    // activity fields before it detaches listeners.
    view2131296551 = view;
    // ButterKnife's DebouncingOnClickListener accepts a click and then ignores further clicks
    // until it re-enables itself on a later main-thread pass. Its enabled flag is shared by all
    // instances, so quick taps on two different buttons here can yield a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener in this class passes the clicked view itself to the same target.onClick.
        // Any distinction between the buttons therefore has to come from the view that method
        // receives.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rfid, "field 'ivRfid' and method 'onClick'");
    target.ivRfid = Utils.castView(view, R.id.iv_rfid, "field 'ivRfid'", ImageView.class);
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_next, "field 'ivRightNext' and method 'onClick'");
    target.ivRightNext = Utils.castView(view, R.id.iv_right_next, "field 'ivRightNext'", ImageView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_style, "field 'ivTextStyle' and method 'onClick'");
    target.ivTextStyle = Utils.castView(view, R.id.iv_text_style, "field 'ivTextStyle'", ImageView.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // More field-only views, each cast checked against the stated class: the edit layouts, the
    // custom BwAddStyleViewLayout and ObservableScrollView, the toolbar and a text view.
    target.llEdit3 = Utils.findRequiredViewAsType(source, R.id.ll_edit3, "field 'llEdit3'", LinearLayout.class);
    target.llEdit4 = Utils.findRequiredViewAsType(source, R.id.ll_edit4, "field 'llEdit4'", LinearLayout.class);
    target.llEdit5 = Utils.findRequiredViewAsType(source, R.id.ll_edit5, "field 'llEdit5'", LinearLayout.class);
    target.llEdit6 = Utils.findRequiredViewAsType(source, R.id.ll_edit6, "field 'llEdit6'", LinearLayout.class);
    target.mrlPrint = Utils.findRequiredViewAsType(source, R.id.mrl_print, "field 'mrlPrint'", BwAddStyleViewLayout.class);
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'mObservableScrollView'", ObservableScrollView.class);
    target.ryPaperback = Utils.findRequiredViewAsType(source, R.id.rl_paper_back, "field 'ryPaperback'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'toolbar'", Toolbar.class);
    target.tvPaperStyle = Utils.findRequiredViewAsType(source, R.id.tv_paper_style, "field 'tvPaperStyle'", TextView.class);
    // findRequiredView without a type leaves these three as plain View fields, so any View
    // subclass in the layout satisfies them.
    target.vBackgroundFrame = Utils.findRequiredView(source, R.id.v_background_frame, "field 'vBackgroundFrame'");
    target.vHorizontalLine = Utils.findRequiredView(source, R.id.v_horizontal_line, "field 'vHorizontalLine'");
    target.vVerticalLine = Utils.findRequiredView(source, R.id.v_vertical_line, "field 'vVerticalLine'");
    // The lookup follows R.id.ry_Screenshot_area, not the field name, so renaming the ID in the
    // layout requires changing it here as well.
    target.mrlScreenshot = Utils.findRequiredViewAsType(source, R.id.ry_Screenshot_area, "field 'mrlScreenshot'", RelativeLayout.class);
    // From here on, views are bound with method 'onClick' only. No activity field receives them,
    // so the binding field is the only code reference to each one, and unbind relies on it to
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.tiv_new_text, "method 'onClick'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_qrcode, "method 'onClick'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_barcode, "method 'onClick'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_excel, "method 'onClick'");
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_save, "method 'onClick'");
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_picture, "method 'onClick'");
    view2131296835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_date, "method 'onClick'");
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_font, "method 'onClick'");
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_horizontal_line and iv_vertical_line are click targets with IDs distinct from the
    // v_horizontal_line and v_vertical_line fields bound above; the two pairs must stay separate
    // in the layout.
    view = Utils.findRequiredView(source, R.id.iv_horizontal_line, "method 'onClick'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vertical_line, "method 'onClick'");
    view2131296585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_paper, "method 'onClick'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_print, "method 'onClick'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_style, "method 'onClick'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_enlarge, "method 'onClick'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_narrow, "method 'onClick'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotation, "method 'onClick'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align_left, "method 'onClick'");
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align_center, "method 'onClick'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set_line_width, "method 'onClick'");
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align_right, "method 'onClick'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_align_left, "method 'onClick'");
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_align_center, "method 'onClick'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_align_right, "method 'onClick'");
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onClick'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_alignment, "method 'onClick'");
    view2131296824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_shape, "method 'onClick'");
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_table_zoom_in, "method 'onClick'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_table_zoom_out, "method 'onClick'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_table_delete, "method 'onClick'");
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_align, "method 'onClick'");
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_align, "method 'onClick'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Looked up by R.id.tiv_canvas_roation exactly as spelled, so the layout must declare that
    // same ID or the constructor throws at this point.
    view = Utils.findRequiredView(source, R.id.tiv_canvas_roation, "method 'onClick'");
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tiv_rfid is a separate view from the iv_rfid bound near the top. Both reach the same
    // onClick, which receives whichever one was tapped.
    view = Utils.findRequiredView(source, R.id.tiv_rfid, "method 'onClick'");
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ly_text_zoom_in sits among image-button IDs, but method-only bindings do no cast, so its
    // view type does not matter for click handling.
    view = Utils.findRequiredView(source, R.id.ly_text_zoom_in, "method 'onClick'");
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_zoom_out, "method 'onClick'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_delete, "method 'onClick'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_mirror, "method 'onClick'");
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_paper_settings, "method 'onClick'");
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_table, "method 'onClick'");
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last binding. Once the constructor reaches the end, every listener field declared above is
    // non-null, and unbind's unguarded setOnClickListener calls depend on that.
    view = Utils.findRequiredView(source, R.id.ly_insert_logo, "method 'onClick'");
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Releases the binding. It must run at most once per instance, and only after the constructor
   * completed, since the listener fields are dereferenced without null checks.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the rest of the teardown runs.
    PrintEditActivity target = this.target;
    // A second call sees null here and fails with IllegalStateException instead of silently doing
    // nothing, which exposes double-unbind mistakes in the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step threw, a repeated call would still be rejected rather
    // than repeating part of the teardown.
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding the view hierarchy after
    // unbind. Activity code that touches these fields afterwards gets null.
    target.ivBusiness = null;
    target.ivBusiness1 = null;
    target.ivLeftNext = null;
    target.ivMultiSelect = null;
    target.ivRfid = null;
    target.ivRightNext = null;
    target.ivTextStyle = null;
    target.llEdit3 = null;
    target.llEdit4 = null;
    target.llEdit5 = null;
    target.llEdit6 = null;
    target.mrlPrint = null;
    target.mObservableScrollView = null;
    target.ryPaperback = null;
    target.toolbar = null;
    target.tvPaperStyle = null;
    target.vBackgroundFrame = null;
    target.vHorizontalLine = null;
    target.vVerticalLine = null;
    target.mrlScreenshot = null;

    // Each anonymous listener captured target, so leaving one attached would let that view keep
    // the activity reachable. After each removal the binding field is nulled, so this object ends
    // up holding no views either.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    // Last listener removal. After this the object holds no references and cannot be reused, since
    // only the constructor sets them.
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
  }
}
