/*
 * Connects MyLabelActivity's annotated fields and click handler to the views in its layout, and
 * removes those links on unbind. Views are looked up from a root view; the add button's listener
 * forwards clicks to the activity's onClick.
 */
package com.zalmenia.bwprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class MyLabelActivity_ViewBinding implements Unbinder {
    private MyLabelActivity target;

    private View tvLabelAddView;

    @UiThread
    public MyLabelActivity_ViewBinding(MyLabelActivity target) {
        // Uses the window's decor view as the root, so every bound id is looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyLabelActivity_ViewBinding(final MyLabelActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not of the requested type, naming the field
        // in the message.
        target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
        target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_label_add, "method 'onClick'");
        tvLabelAddView = view;
        // The debouncing listener drops a click that arrives too soon after the previous one
        // before calling the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLabelActivity target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbHead = null;
        target.rvLabel = null;

        // Removes the listener so the button no longer holds a reference to the activity.
        tvLabelAddView.setOnClickListener(null);
        tvLabelAddView = null;
    }
}
