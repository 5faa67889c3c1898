/*
 * Butter Knife binding for PrintLogFragment: the constructor finds rv_print_log as a RecyclerView
 * and ll_print_log as a LinearLayout and writes them into the fragment's fields. unbind nulls them
 * again, and because it also clears the target reference, a second unbind throws
 * IllegalStateException.
 */
package com.zalmenia.bwprint.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class PrintLogFragment_ViewBinding implements Unbinder {
  private PrintLogFragment target;

  public PrintLogFragment_ViewBinding(PrintLogFragment target, View source) {
    this.target = target;

    target.rvPrintLog = Utils.findRequiredViewAsType(source, R.id.rv_print_log, "field 'rvPrintLog'", RecyclerView.class);
    target.llPrintLog = Utils.findRequiredViewAsType(source, R.id.ll_print_log, "field 'llPrintLog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrintLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPrintLog = null;
    target.llPrintLog = null;
  }
}
