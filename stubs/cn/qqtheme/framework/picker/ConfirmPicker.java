/*
 * Part of the AndroidPicker stand-in (cn.qqtheme.framework, not served by any registry): the dialog both
 * pickers show. A top bar (cancel, title, submit) in the top background colour, an optional line under
 * it, and a scrolling list the picker fills with tappable rows.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * show() must run before a row listener or subclass touches dialog or list, since both stay null
 * until then; each call rebuilds the whole view and a new Dialog, and runs fillList() before
 * dialog is assigned, so fillList() must not use dialog. Setters take effect only at the next
 * show(). When hasSubmit() is false, the submit label stays in the bar as an invisible view, so
 * the title keeps its place.
 */
public abstract class ConfirmPicker {
    protected final Activity activity;
    protected Dialog dialog;
    protected LinearLayout list;
    private CharSequence titleText = "";
    private int titleTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int topBackgroundColor = Color.WHITE;
    private boolean topLineVisible = true;
    private boolean cancelable = true;

    protected ConfirmPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        int pad = dp(12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(activity.getString(android.R.string.cancel), cancelTextColor, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = text(titleText, titleTextColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(activity.getString(android.R.string.ok), submitTextColor, pad);
        submit.setVisibility(hasSubmit() ? View.VISIBLE : View.INVISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(Color.LTGRAY);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));
        fillList();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setContentView(root);
        dialog.show();
    }

    /** Puts the picker's rows into list (called again when they change). */
    protected abstract void fillList();

    protected abstract boolean hasSubmit();

    protected abstract void onSubmit();

    /** Adds a tappable row to the list. */
    protected TextView addRow(CharSequence text, View.OnClickListener onClick) {
        TextView row = text(text, Color.BLACK, dp(12));
        row.setGravity(Gravity.CENTER);
        row.setOnClickListener(onClick);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(CharSequence text, int color, int pad) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
