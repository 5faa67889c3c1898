/*
 * Builds in code a row of a minus button, an editable value field and a plus button, stepping
 * through a list of strings by index. setValueArray supplies the list, and setCurrentIndex moves
 * within it without notifying. The buttons and a typed value go through changeIndex, which alone
 * calls the listener. showValue is the one place that writes the field and enables the buttons,
 * and every change of currentIndex is followed by it.
 */
package com.zalmenia.bwprint.view.newviews;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加减选择器：“−”、当前值、“+”。值取自 setValueArray 给出的列表，按序号加减，
 * 序号变化时回调 OnValueChangeListener.onValueChange(新序号)
 */
public class AddSubView extends LinearLayout implements View.OnClickListener {

    private Button btnSub;
    private Button btnAdd;
    private EditText etValue;
    private List<String> valueArray = new ArrayList<>();
    private int currentIndex = 0;
    private OnValueChangeListener mListener;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 40 dp in pixels, rounded; at density 2.0 each button is 80 px square.
        int size = Math.round(40 * getResources().getDisplayMetrics().density);

        btnSub = new Button(context);
        btnSub.setText("−");
        btnSub.setOnClickListener(this);
        addView(btnSub, new LayoutParams(size, size));

        etValue = new EditText(context);
        etValue.setGravity(Gravity.CENTER);
        etValue.setSingleLine();
        etValue.setTextColor(Color.parseColor("#333333"));
        etValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A typed value that is in the list selects it; anything else restores the shown value.
                int index = valueArray.indexOf(v.getText().toString().trim());
                if (index >= 0) {
                    changeIndex(index);
                } else {
                    showValue();
                }
                // Returning false leaves the IME action to the field's default handling as well.
                return false;
            }
        });
        // Width 0 with weight 1 gives the field all the width left between the two fixed-size
        // buttons.
        addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnAdd = new Button(context);
        btnAdd.setText("+");
        btnAdd.setOnClickListener(this);
        addView(btnAdd, new LayoutParams(size, size));
        // Number input is the default until setInputType(true) is called.
        setInputType(false);
    }

    /**
     * true: the value can be typed as text (named sizes such as "五号"); false: as a number.
     */
    public void setInputType(boolean isText) {
        etValue.setInputType(isText ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
    }

    public void setValueArray(List<String> values) {
        // A null list becomes an empty one. The given list is kept itself, not copied, and the
        // index is clamped to its new size without calling the listener.
        valueArray = values == null ? new ArrayList<String>() : values;
        setCurrentIndex(currentIndex);
    }

    /**
     * Shows the value at index without calling the listener.
     */
    public void setCurrentIndex(int index) {
        // Clamps into range: with 5 values, 9 becomes 4 and -2 becomes 0. With an empty list, min
        // gives -1 and max lifts it to 0, which showValue treats as no value.
        currentIndex = Math.max(0, Math.min(index, valueArray.size() - 1));
        showValue();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSub) {
            changeIndex(currentIndex - 1);
        } else if (v == btnAdd) {
            changeIndex(currentIndex + 1);
        }
    }

    private void changeIndex(int index) {
        // Out-of-range steps are ignored, so at either end nothing changes and the listener is not
        // called.
        if (index < 0 || index >= valueArray.size()) {
            return;
        }
        currentIndex = index;
        showValue();
        if (mListener != null) {
            mListener.onValueChange(currentIndex);
        }
    }

    private void showValue() {
        etValue.setText(valueArray.isEmpty() ? "" : valueArray.get(currentIndex));
        // With an empty list both buttons end up disabled, since 0 > 0 and 0 < -1 are both false.
        btnSub.setEnabled(currentIndex > 0);
        btnAdd.setEnabled(currentIndex < valueArray.size() - 1);
    }

    public interface OnValueChangeListener {
        void onValueChange(int index);
    }
}
