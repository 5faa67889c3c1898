/*
 * Connects ExcelActivity to its layout by looking up each view by id and storing it in the
 * matching activity field. The tv_execl and tv_print views also get click listeners that forward
 * to the activity's onClick. The binding must be made after the activity's layout is in place.
 * unbind clears the fields and listeners and can run only once.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.kelin.scrollablepanel.library.ScrollablePanel;

public class ExcelActivity_ViewBinding implements Unbinder {
  private ExcelActivity target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners.
   */
  private View tvExcelClick;

  private View tvPrintClick;

  /**
   * Uses the window's decor view as the root in which every id is looked up.
   */
  public ExcelActivity_ViewBinding(ExcelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if its id is missing from source or if the view has another
   * type, so a layout change that drops a view fails at bind time.
   */
  public ExcelActivity_ViewBinding(final ExcelActivity target, View source) {
    this.target = target;

    View view;
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_execl, "field 'tvExcel' and method 'onClick'");
    target.tvExcel = Utils.castView(view, R.id.tv_execl, "field 'tvExcel'", TextView.class);
    tvExcelClick = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a fast double tap on print runs startPrint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print, "field 'tvPrint' and method 'onClick'");
    target.tvPrint = Utils.castView(view, R.id.tv_print, "field 'tvPrint'", TextView.class);
    tvPrintClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spExcel = Utils.findRequiredViewAsType(source, R.id.sp_execl, "field 'spExcel'", ScrollablePanel.class);
    target.etLine = Utils.findRequiredViewAsType(source, R.id.et_line, "field 'etLine'", EditText.class);
    target.etStart = Utils.findRequiredViewAsType(source, R.id.et_start, "field 'etStart'", EditText.class);
    target.etEnd = Utils.findRequiredViewAsType(source, R.id.et_end, "field 'etEnd'", EditText.class);
    target.etQr = Utils.findRequiredViewAsType(source, R.id.et_qr, "field 'etQr'", EditText.class);
    target.etBar = Utils.findRequiredViewAsType(source, R.id.et_bar, "field 'etBar'", EditText.class);
    target.etRfid = Utils.findRequiredViewAsType(source, R.id.et_rfid, "field 'etRfid'", EditText.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spType'", Spinner.class);
  }

  @Override
  public void unbind() {
    ExcelActivity target = this.target;
    // A second unbind throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHead = null;
    target.tvExcel = null;
    target.tvPrint = null;
    target.spExcel = null;
    target.etLine = null;
    target.etStart = null;
    target.etEnd = null;
    target.etQr = null;
    target.etBar = null;
    target.etRfid = null;
    target.spType = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    tvExcelClick.setOnClickListener(null);
    tvExcelClick = null;
    tvPrintClick.setOnClickListener(null);
    tvPrintClick = null;
  }
}
