/*
 * Looks up the cancel and save TextViews and the two EditTexts by id and stores them in
 * BwAddTableViewDialog's package-private fields. findRequiredViewAsType fails when a view is
 * absent or of another type. The one-argument constructor searches the dialog window's decor view,
 * so it needs the content view already set, as in onCreate.
 */
package com.zalmenia.bwprint.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class BwAddTableViewDialog_ViewBinding implements Unbinder {
    private BwAddTableViewDialog target;

    public BwAddTableViewDialog_ViewBinding(BwAddTableViewDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public BwAddTableViewDialog_ViewBinding(BwAddTableViewDialog target, View source) {
        this.target = target;
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.edtline = Utils.findRequiredViewAsType(source, R.id.edt_line, "field 'edtline'", EditText.class);
        target.edtlist = Utils.findRequiredViewAsType(source, R.id.edt_list, "field 'edtlist'", EditText.class);
    }

    @Override
    public void unbind() {
        BwAddTableViewDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat call fail the check above instead of nulling the
        // fields twice.
        this.target = null;
        target.tvCancel = null;
        target.tvSave = null;
        target.edtline = null;
        target.edtlist = null;
    }
}
