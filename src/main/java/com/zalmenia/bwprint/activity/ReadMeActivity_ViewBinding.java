/*
 * Looks up the toolbar, tip list and change button in the activity's view tree and stores them in
 * its package-visible fields. Utils fails at once if a required view is absent or has the wrong
 * type. The one-argument constructor searches the window's decor view, so the content view must
 * already be set.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.MoreTipsListView;

public class ReadMeActivity_ViewBinding implements Unbinder {
    private ReadMeActivity target;

    public ReadMeActivity_ViewBinding(ReadMeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReadMeActivity_ViewBinding(ReadMeActivity target, View source) {
        this.target = target;

        target.tb_read_me = Utils.findRequiredViewAsType(source, R.id.tb_read_me, "field 'tb_read_me'", Toolbar.class);
        target.lv_more_tips = Utils.findRequiredViewAsType(source, R.id.lv_more_tips, "field 'lv_more_tips'", MoreTipsListView.class);
        target.btn_change_data = Utils.findRequiredViewAsType(source, R.id.i_btn_change_data, "field 'btn_change_data'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ReadMeActivity target = this.target;
        // Calling unbind a second time throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tb_read_me = null;
        target.lv_more_tips = null;
        target.btn_change_data = null;
    }
}
