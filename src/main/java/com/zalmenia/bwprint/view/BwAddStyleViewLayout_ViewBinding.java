/*
 * Binds the Toolbar with id tb_head into BwAddStyleViewLayout's tbHead field and clears it on
 * unbind. The one-argument constructor searches the layout itself for the view.
 */
package com.zalmenia.bwprint.view;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class BwAddStyleViewLayout_ViewBinding implements Unbinder {
    private BwAddStyleViewLayout target;

    public BwAddStyleViewLayout_ViewBinding(BwAddStyleViewLayout target) {
        this(target, target);
    }

    public BwAddStyleViewLayout_ViewBinding(BwAddStyleViewLayout target, View source) {
        this.target = target;
        target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BwAddStyleViewLayout target = this.target;
        // The first call nulls target, so any second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tbHead = null;
    }
}
