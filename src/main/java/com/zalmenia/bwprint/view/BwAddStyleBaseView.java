/*
 * A movable, resizable text label: a FrameLayout that stacks a TextView under an overlay inflated
 * from edit_label_view. Dragging the label body moves the whole view and saves the new spot as
 * RelativeLayout margins. Dragging the overlay's iv_move image changes the text width and reports
 * it through textWithOnDataListener. Both touch handlers share lastX and lastY. The setters push
 * text, colour, size, rotation, typeface and bold straight onto the TextView and keep copies in
 * fields. The typeface, size and width getters read back from the TextView instead.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmenia.bwprint.R;

public class BwAddStyleBaseView extends FrameLayout {
    /**
     * Always this view; set in initView so the anonymous touch code and onTouchEvent can name the
     * label.
     */
    private BwAddStyleBaseView labelView;
    private TextView textView;
    private boolean fakeBold;
    /**
     * Filled from the parent's current size on each measure pass; zero until the parent has been
     * laid out.
     */
    private float maxWidth;
    private float maxHeight;
    private float downX;
    private float moveDistance;
    private int downWidth;
    /**
     * Touch-down point in the coordinates of whichever view got the down event; written by both
     * the handle and the body handlers.
     */
    private int lastX, lastY;
    private View viewXicon;
    private int textwidth;
    private String text;
    private int color;
    private float textSize;
    private static final String TAG = "BwAddStyleBaseView";
    private int roration;
    private int xlocation;
    private int ylocation;
    private ImageView slide;

    private Typeface typeface;

    public BwAddStyleBaseView(Context context) {
        super(context);
        initView(context);

    }

    public BwAddStyleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BwAddStyleBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View getViewXicon() {
        return viewXicon;
    }


    public void setViewXicon(View viewXicon) {
        this.viewXicon = viewXicon;
    }

    public boolean isFakeBold() {
        return fakeBold;
    }

    public void setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
        textView.getPaint().setFakeBoldText(fakeBold);
    }

    public Typeface getTypeface() {
        // Reads the TextView rather than the typeface field, so it also reflects styles set by
        // setTypeTextView.
        return textView.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        textView.setTypeface(typeface);
    }

    public int getTextwidth() {
        // The laid-out width, so it is 0 before the first layout and lags a setTextwidth call
        // until the next layout pass.
        return textView.getWidth();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        textView.setTextColor(color);
    }

    public void setTextwidth(int textwidth) {
        this.textwidth = textwidth;
        textView.setWidth(textwidth);
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Pixels rather than sp, so a value from getTextSize, which is also in pixels, can be
        // passed back in unchanged.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setRoration(int roration) {
        this.roration = roration;
        // Only the TextView turns; the frame and the handle overlay keep their orientation.
        textView.setRotation(roration);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);

    }

    public String getText() {
        // The cached string, null until setText is called, even though the TextView starts out
        // showing a default caption.
        return text;
    }

    private void initView(Context context) {
        // Inflated with no root, so the root's layout params in the XML are dropped. Added after
        // the text, it draws on top of it.
        viewXicon = LayoutInflater.from(context).inflate(R.layout.edit_label_view, null);
        labelView = this;
        textView = new TextView(context);
        textView.setText("新建标签");
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setPadding(5, 5, 5, 5);

        this.addView(textView);
        this.addView(viewXicon);
        ImageView iv_move = viewXicon.findViewById(R.id.iv_move);
        iv_move.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Coordinates are relative to the handle image, not to the label.
                int x = (int) event.getX();
                int y = (int) event.getY();
                Log.e(TAG, "按下图标缩放触发！！！");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = x - lastX;
                        int width = textView.getWidth() + dx;
                        textView.setWidth(width);
                        // No null check: a listener must be set through setWithOnDataListener
                        // before the handle is dragged.
                        withOnDataListener.textWithData(textView.getWidth() + dx);
                        break;
                }
                // Consuming every event keeps the rest of the gesture on the handle, so resizing
                // does not also move the label.
                return true;
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 means UNSPECIFIED with size 0, so the frame measures to its content and
        // ignores the limits the parent passed in.
        super.onMeasure(0, 0);
        ViewParent parent = getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            maxWidth = parentView.getWidth();
            maxHeight = parentView.getHeight();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Relative to this view. Because each move shifts the view, the grab point stays near the
        // same local x and y.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is not reset, yet dx is still the step since the last event. Example: grab
                // at x=20 and move the finger 5 px right, so x=25, dx=5, and the view shifts 5 px.
                // The next event at the same screen spot reads x=20 again, giving dx=0.
                int dx = x - lastX;
                int dy = y - lastY;

                // Moves the view at once without a layout pass.
                layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
                RelativeLayout.LayoutParams paramsl;
                // Saving the new position as margins lets the parent's next layout pass keep the
                // label where it was dropped instead of snapping it back.
                paramsl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsl.leftMargin = labelView.getLeft();
                paramsl.topMargin = labelView.getTop();

                // Repeats the left and top just set and zeroes the right and bottom margins.
                paramsl.setMargins(labelView.getLeft(), labelView.getTop(), 0, 0);
                labelView.setLayoutParams(paramsl);
                break;
        }
        // Returning true for every action keeps the following move events coming to this view.
        return true;
    }

    //设置字体样式
    public void setTypeTextView(boolean fakeBold, boolean italic, boolean underline) {
        if (italic) {
            // setTypeface(null, style) replaces any typeface set through setTypeface, and resets
            // fake bold, so bold is set after it.
            textView.setTypeface(null, Typeface.ITALIC);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
        if (fakeBold) {
            textView.getPaint().setFakeBoldText(fakeBold);
        } else {
            textView.getPaint().setFakeBoldText(fakeBold);
        }
        // Only the underline flag changes; the other paint flags (fake bold, anti-aliasing) stay.
        if (underline) {
            textView.getPaint().setUnderlineText(true);
        } else {
            textView.getPaint().setUnderlineText(false);
        }
    }

    // 宽度变化回调接口
    public interface textWithOnDataListener {
        /**
         * Receives a pixel width computed during a handle drag.
         */
        void textWithData(int width);
    }

    private textWithOnDataListener withOnDataListener;

    public void setWithOnDataListener(textWithOnDataListener listener) {
        this.withOnDataListener = listener;
    }
}
