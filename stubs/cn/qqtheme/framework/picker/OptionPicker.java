/*
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker, not served by any registry):
 * a dialog listing the options, the selected one shaded; tapping an option (or submit, for the selected
 * one) closes it and reports the index and text to the OnOptionPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPicker extends ConfirmPicker {
    private final List<String> items;
    private int selectedIndex;
    private int textSize = 16;
    private int shadowColor = Color.TRANSPARENT;
    private float dividerRatio;
    private OnOptionPickListener onOptionPickListener;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    /** Width of the line between options, as a share of the screen width (0: no line). */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    /** Shade behind the selected option. */
    public void setShadowColor(int color, int alpha) {
        shadowColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Option text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected void fillList() {
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * dividerRatio);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0 && width > 0) {
                View line = new View(activity);
                line.setBackgroundColor(Color.LTGRAY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 1);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                list.addView(line, params);
            }
            final int index = i;
            TextView row = addRow(items.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index);
                }
            });
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (i == selectedIndex) {
                row.setBackgroundColor(shadowColor);
            }
        }
    }

    @Override
    protected boolean hasSubmit() {
        return true;
    }

    @Override
    protected void onSubmit() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            pick(selectedIndex);
        } else {
            dialog.dismiss();
        }
    }

    private void pick(int index) {
        dialog.dismiss();
        selectedIndex = index;
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(index, items.get(index));
        }
    }
}
