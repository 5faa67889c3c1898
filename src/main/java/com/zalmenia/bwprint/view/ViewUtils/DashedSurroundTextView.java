/*
 * Draws a text view as a table cell. onDraw first strokes a black border on the view's edges at
 * the configured width. Then, for a row count and a column count each from 1 to 6, it splits the
 * view into equal bands with thinner inner lines. Finally it lets the superclass paint the text on
 * top. The three values are plain fields read on every draw and changed only through the setter
 * pairs. With their zero defaults only the border appears, one pixel wide.
 */
package com.zalmenia.bwprint.view.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 类说明 表格上显示的普通textview
 */
public class DashedSurroundTextView extends AppCompatTextView {

    // 表格的行数
    private int line;

    // 表格的列数
    private int list;
    //粗细
    private int stroke;

    /**
     * Code-only constructor. line, list and stroke stay at zero, so until the setters run the view
     * draws just a hairline border around its text.
     */
    public DashedSurroundTextView(Context context) {
        super(context);

    }

    /**
     * Constructor used when inflating from a layout. No attributes are read here, so the table
     * shape and stroke width still come only from the setters.
     */
    public DashedSurroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Same as the two-argument form, with a style attribute passed through to the superclass. The
     * table fields keep their zero defaults.
     */
    public DashedSurroundTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

    }

    /**
     * Draws the grid, then the text. The grid is chosen by the exact pair (line, list). The
     * branches are separate ifs, but no two share a pair, so at most one runs per draw. The pair
     * (1,1), and any pair with a value outside 1..6, match no branch and leave only the outer
     * border.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is made on each draw and shared by the border and the inner lines; only its
        // width changes between them. No anti-alias flag is set, so the lines get hard pixel
        // edges.
        Paint pt = new Paint();
        // stroke is an int, so the border width is always a whole number of pixels. Zero gives a
        // one-pixel hairline.
        pt.setStrokeWidth(stroke);// 设置画笔粗细
        pt.setColor(Color.BLACK);
        // The border lines lie exactly on the view's edges, in the order top, left, right, bottom.
        // Each stroke is centred on its line, so about half of each border's width lies beyond 0
        // or beyond getWidth()/getHeight().
        canvas.drawLine(0, 0, getWidth(), 0, pt);
        // The left and right edges span the full height. With the top and bottom lines they close
        // the frame whatever line and list hold.
        canvas.drawLine(0, 0, 0, getHeight(), pt);
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), pt);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), pt);

        //根据参数判断绘制表格的行列
        if (line == 1 && list == 2) {
            // Inner lines use 60% of the border width, stroke minus 0.4 times stroke. For stroke 5
            // this gives 3.0f. For stroke 1 it gives 0.6f, below one pixel. For stroke 0 it gives
            // 0, a hairline like the border.
            pt.setStrokeWidth(stroke-stroke*0.4f);
            // One vertical line splits the cell into two columns. It runs from bottom to top,
            // which draws the same segment as top to bottom. For an odd width such as 101, integer
            // division puts it at x=50.
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
        }

        // Three columns need two vertical lines, at one third and two thirds of the width.
        if (line == 1 && list == 3) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            // getWidth() / 3 is integer division, so a width of 100 gives 33 here.
            canvas.drawLine(getWidth() / 3, getHeight(), getWidth() / 3, 0, pt);
            // The division happens before the multiply, so width 100 gives 33*2 = 66 rather than
            // 66.67. The rightmost column takes the remainder and is 34 pixels wide.
            canvas.drawLine(getWidth() / 3 * 2, getHeight(), getWidth() / 3 * 2, 0, pt);
        }

        // Four columns put lines at a quarter, a half and three quarters. The middle one uses
        // getWidth() / 2 rather than / 4 * 2, and these can differ by a pixel: width 102 gives 51,
        // against 25*2 = 50.
        if (line == 1 && list == 4) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 4, getHeight(), getWidth() / 4, 0, pt);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(getWidth() / 4 * 3, getHeight(), getWidth() / 4 * 3, 0, pt);
        }

        // Five columns put four vertical lines at k * (width / 5) for k = 1..4. With width 103
        // they fall at 20, 40, 60 and 80, leaving a last column of 23 pixels.
        if (line == 1 && list == 5) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 5, getHeight(), getWidth() / 5, 0, pt);
            canvas.drawLine(getWidth() / 5 * 2, getHeight(), getWidth() / 5 * 2, 0, pt);
            canvas.drawLine(getWidth() / 5 * 3, getHeight(), getWidth() / 5 * 3, 0, pt);
            canvas.drawLine(getWidth() / 5 * 4, getHeight(), getWidth() / 5 * 4, 0, pt);
        }

        // Six columns put five vertical lines at k * (width / 6). With width 100, width / 6 is 16,
        // so the lines sit at 16, 32, 48, 64 and 80 and the last column is 20 wide.
        if (line == 1 && list == 6) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 6, getHeight(), getWidth() / 6, 0, pt);
            canvas.drawLine(getWidth() / 6 * 2, getHeight(), getWidth() / 6 * 2, 0, pt);
            canvas.drawLine(getWidth() / 6 * 3, getHeight(), getWidth() / 6 * 3, 0, pt);
            canvas.drawLine(getWidth() / 6 * 4, getHeight(), getWidth() / 6 * 4, 0, pt);
            canvas.drawLine(getWidth() / 6 * 5, getHeight(), getWidth() / 6 * 5, 0, pt);
        }
        // From here the row count grows. line = n adds n-1 full-width horizontal lines at k *
        // (height / n), on top of the same vertical lines used above for that column count. This
        // pair is the first case with rows but no inner columns.
        if (line == 2 && list == 1) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            // For an odd height such as 45, height / 2 is 22, so the top row is 22 pixels tall and
            // the bottom row 23.
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, pt);
        }
        // Two by two draws both midlines, which cross at the centre of the view.
        if (line == 2 && list == 2) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, pt);
        }
        // The vertical lines come first and the horizontal one after. Both use the same black
        // paint and width, so this order doesn't change the pixels.
        if (line == 2 && list == 3) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 3, getHeight(), getWidth() / 3, 0, pt);
            canvas.drawLine(getWidth() / 3 * 2, getHeight(), getWidth() / 3 * 2, 0, pt);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, pt);
        }
        if (line == 2 && list == 4) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 4, getHeight(), getWidth() / 4, 0, pt);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(getWidth() / 4 * 3, getHeight(), getWidth() / 4 * 3, 0, pt);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, pt);
        }
        // Each mixed case repeats the single-axis patterns. Changing the spacing for one count
        // means editing every branch that uses that count.
        if (line == 2 && list == 5) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 5, getHeight(), getWidth() / 5, 0, pt);
            canvas.drawLine(getWidth() / 5 * 2, getHeight(), getWidth() / 5 * 2, 0, pt);
            canvas.drawLine(getWidth() / 5 * 3, getHeight(), getWidth() / 5 * 3, 0, pt);
            canvas.drawLine(getWidth() / 5 * 4, getHeight(), getWidth() / 5 * 4, 0, pt);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, pt);
        }
        if (line == 2 && list == 6) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 6, getHeight(), getWidth() / 6, 0, pt);
            canvas.drawLine(getWidth() / 6 * 2, getHeight(), getWidth() / 6 * 2, 0, pt);
            canvas.drawLine(getWidth() / 6 * 3, getHeight(), getWidth() / 6 * 3, 0, pt);
            canvas.drawLine(getWidth() / 6 * 4, getHeight(), getWidth() / 6 * 4, 0, pt);
            canvas.drawLine(getWidth() / 6 * 5, getHeight(), getWidth() / 6 * 5, 0, pt);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, pt);
        }
        // Three rows put horizontal lines at height / 3 and height / 3 * 2. Height 50 gives 16 and
        // 32, so the bottom row is 18 pixels tall.
        if (line == 3 && list == 1) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, pt);
            canvas.drawLine(0, getHeight() / 3 * 2, getWidth(), getHeight() / 3 * 2, pt);
        }
        if (line == 3 && list == 2) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, pt);
            canvas.drawLine(0, getHeight() / 3 * 2, getWidth(), getHeight() / 3 * 2, pt);
        }
        if (line == 3 && list == 3) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 3, getHeight(), getWidth() / 3, 0, pt);
            canvas.drawLine(getWidth() / 3 * 2, getHeight(), getWidth() / 3 * 2, 0, pt);
            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, pt);
            canvas.drawLine(0, getHeight() / 3 * 2, getWidth(), getHeight() / 3 * 2, pt);
        }
        if (line == 3 && list == 4) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 4, getHeight(), getWidth() / 4, 0, pt);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(getWidth() / 4 * 3, getHeight(), getWidth() / 4 * 3, 0, pt);
            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, pt);
            canvas.drawLine(0, getHeight() / 3 * 2, getWidth(), getHeight() / 3 * 2, pt);
        }
        if (line == 3 && list == 5) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 5, getHeight(), getWidth() / 5, 0, pt);
            canvas.drawLine(getWidth() / 5 * 2, getHeight(), getWidth() / 5 * 2, 0, pt);
            canvas.drawLine(getWidth() / 5 * 3, getHeight(), getWidth() / 5 * 3, 0, pt);
            canvas.drawLine(getWidth() / 5 * 4, getHeight(), getWidth() / 5 * 4, 0, pt);
            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, pt);
            canvas.drawLine(0, getHeight() / 3 * 2, getWidth(), getHeight() / 3 * 2, pt);
        }
        if (line == 3 && list == 6) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 6, getHeight(), getWidth() / 6, 0, pt);
            canvas.drawLine(getWidth() / 6 * 2, getHeight(), getWidth() / 6 * 2, 0, pt);
            canvas.drawLine(getWidth() / 6 * 3, getHeight(), getWidth() / 6 * 3, 0, pt);
            canvas.drawLine(getWidth() / 6 * 4, getHeight(), getWidth() / 6 * 4, 0, pt);
            canvas.drawLine(getWidth() / 6 * 5, getHeight(), getWidth() / 6 * 5, 0, pt);
            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, pt);
            canvas.drawLine(0, getHeight() / 3 * 2, getWidth(), getHeight() / 3 * 2, pt);
        }
        // Four rows, unlike four columns, compute the middle line as height / 4 * 2. With height
        // 102 it sits at 50, while the vertical case's getWidth() / 2 form would give 51.
        if (line == 4 && list == 1) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(0, getHeight() / 4, getWidth(), getHeight() / 4, pt);
            canvas.drawLine(0, getHeight() / 4 * 2, getWidth(), getHeight() / 4 * 2, pt);
            canvas.drawLine(0, getHeight() / 4 * 3, getWidth(), getHeight() / 4 * 3, pt);
        }
        if (line == 4 && list == 2) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(0, getHeight() / 4, getWidth(), getHeight() / 4, pt);
            canvas.drawLine(0, getHeight() / 4 * 2, getWidth(), getHeight() / 4 * 2, pt);
            canvas.drawLine(0, getHeight() / 4 * 3, getWidth(), getHeight() / 4 * 3, pt);
        }
        if (line == 4 && list == 3) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 3, getHeight(), getWidth() / 3, 0, pt);
            canvas.drawLine(getWidth() / 3 * 2, getHeight(), getWidth() / 3 * 2, 0, pt);
            canvas.drawLine(0, getHeight() / 4, getWidth(), getHeight() / 4, pt);
            canvas.drawLine(0, getHeight() / 4 * 2, getWidth(), getHeight() / 4 * 2, pt);
            canvas.drawLine(0, getHeight() / 4 * 3, getWidth(), getHeight() / 4 * 3, pt);
        }
        if (line == 4 && list == 4) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 4, getHeight(), getWidth() / 4, 0, pt);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(getWidth() / 4 * 3, getHeight(), getWidth() / 4 * 3, 0, pt);
            canvas.drawLine(0, getHeight() / 4, getWidth(), getHeight() / 4, pt);
            canvas.drawLine(0, getHeight() / 4 * 2, getWidth(), getHeight() / 4 * 2, pt);
            canvas.drawLine(0, getHeight() / 4 * 3, getWidth(), getHeight() / 4 * 3, pt);
        }
        if (line == 4 && list == 5) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 5, getHeight(), getWidth() / 5, 0, pt);
            canvas.drawLine(getWidth() / 5 * 2, getHeight(), getWidth() / 5 * 2, 0, pt);
            canvas.drawLine(getWidth() / 5 * 3, getHeight(), getWidth() / 5 * 3, 0, pt);
            canvas.drawLine(getWidth() / 5 * 4, getHeight(), getWidth() / 5 * 4, 0, pt);
            canvas.drawLine(0, getHeight() / 4, getWidth(), getHeight() / 4, pt);
            canvas.drawLine(0, getHeight() / 4 * 2, getWidth(), getHeight() / 4 * 2, pt);
            canvas.drawLine(0, getHeight() / 4 * 3, getWidth(), getHeight() / 4 * 3, pt);
        }
        if (line == 4 && list == 6) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 6, getHeight(), getWidth() / 6, 0, pt);
            canvas.drawLine(getWidth() / 6 * 2, getHeight(), getWidth() / 6 * 2, 0, pt);
            canvas.drawLine(getWidth() / 6 * 3, getHeight(), getWidth() / 6 * 3, 0, pt);
            canvas.drawLine(getWidth() / 6 * 4, getHeight(), getWidth() / 6 * 4, 0, pt);
            canvas.drawLine(getWidth() / 6 * 5, getHeight(), getWidth() / 6 * 5, 0, pt);
            canvas.drawLine(0, getHeight() / 4, getWidth(), getHeight() / 4, pt);
            canvas.drawLine(0, getHeight() / 4 * 2, getWidth(), getHeight() / 4 * 2, pt);
            canvas.drawLine(0, getHeight() / 4 * 3, getWidth(), getHeight() / 4 * 3, pt);

        }
        // Five rows put four horizontal lines at k * (height / 5). Height 48 gives 9, so the lines
        // fall at 9, 18, 27 and 36 and the bottom row is 12 tall.
        if (line == 5 && list == 1) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() / 5, pt);
            canvas.drawLine(0, getHeight() / 5 * 2, getWidth(), getHeight() / 5 * 2, pt);
            canvas.drawLine(0, getHeight() / 5 * 3, getWidth(), getHeight() / 5 * 3, pt);
            canvas.drawLine(0, getHeight() / 5 * 4, getWidth(), getHeight() / 5 * 4, pt);
        }
        if (line == 5 && list == 2) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() / 5, pt);
            canvas.drawLine(0, getHeight() / 5 * 2, getWidth(), getHeight() / 5 * 2, pt);
            canvas.drawLine(0, getHeight() / 5 * 3, getWidth(), getHeight() / 5 * 3, pt);
            canvas.drawLine(0, getHeight() / 5 * 4, getWidth(), getHeight() / 5 * 4, pt);
        }
        if (line == 5 && list == 3) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 3, getHeight(), getWidth() / 3, 0, pt);
            canvas.drawLine(getWidth() / 3 * 2, getHeight(), getWidth() / 3 * 2, 0, pt);
            canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() / 5, pt);
            canvas.drawLine(0, getHeight() / 5 * 2, getWidth(), getHeight() / 5 * 2, pt);
            canvas.drawLine(0, getHeight() / 5 * 3, getWidth(), getHeight() / 5 * 3, pt);
            canvas.drawLine(0, getHeight() / 5 * 4, getWidth(), getHeight() / 5 * 4, pt);
        }
        if (line == 5 && list == 4) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 4, getHeight(), getWidth() / 4, 0, pt);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(getWidth() / 4 * 3, getHeight(), getWidth() / 4 * 3, 0, pt);
            canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() / 5, pt);
            canvas.drawLine(0, getHeight() / 5 * 2, getWidth(), getHeight() / 5 * 2, pt);
            canvas.drawLine(0, getHeight() / 5 * 3, getWidth(), getHeight() / 5 * 3, pt);
            canvas.drawLine(0, getHeight() / 5 * 4, getWidth(), getHeight() / 5 * 4, pt);
        }
        if (line == 5 && list == 5) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 5, getHeight(), getWidth() / 5, 0, pt);
            canvas.drawLine(getWidth() / 5 * 2, getHeight(), getWidth() / 5 * 2, 0, pt);
            canvas.drawLine(getWidth() / 5 * 3, getHeight(), getWidth() / 5 * 3, 0, pt);
            canvas.drawLine(getWidth() / 5 * 4, getHeight(), getWidth() / 5 * 4, 0, pt);
            canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() / 5, pt);
            canvas.drawLine(0, getHeight() / 5 * 2, getWidth(), getHeight() / 5 * 2, pt);
            canvas.drawLine(0, getHeight() / 5 * 3, getWidth(), getHeight() / 5 * 3, pt);
            canvas.drawLine(0, getHeight() / 5 * 4, getWidth(), getHeight() / 5 * 4, pt);
        }
        if (line == 5 && list == 6) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 6, getHeight(), getWidth() / 6, 0, pt);
            canvas.drawLine(getWidth() / 6 * 2, getHeight(), getWidth() / 6 * 2, 0, pt);
            canvas.drawLine(getWidth() / 6 * 3, getHeight(), getWidth() / 6 * 3, 0, pt);
            canvas.drawLine(getWidth() / 6 * 4, getHeight(), getWidth() / 6 * 4, 0, pt);
            canvas.drawLine(getWidth() / 6 * 5, getHeight(), getWidth() / 6 * 5, 0, pt);
            canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() / 5, pt);
            canvas.drawLine(0, getHeight() / 5 * 2, getWidth(), getHeight() / 5 * 2, pt);
            canvas.drawLine(0, getHeight() / 5 * 3, getWidth(), getHeight() / 5 * 3, pt);
            canvas.drawLine(0, getHeight() / 5 * 4, getWidth(), getHeight() / 5 * 4, pt);
        }
        // Six rows put five horizontal lines at k * (height / 6). With height 60 they fall every
        // 10 pixels and the rows come out equal.
        if (line == 6 && list == 1) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, pt);
            canvas.drawLine(0, getHeight() / 6 * 2, getWidth(), getHeight() / 6 * 2, pt);
            canvas.drawLine(0, getHeight() / 6 * 3, getWidth(), getHeight() / 6 * 3, pt);
            canvas.drawLine(0, getHeight() / 6 * 4, getWidth(), getHeight() / 6 * 4, pt);
            canvas.drawLine(0, getHeight() / 6 * 5, getWidth(), getHeight() / 6 * 5, pt);
        }
        if (line == 6 && list == 2) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, pt);
            canvas.drawLine(0, getHeight() / 6 * 2, getWidth(), getHeight() / 6 * 2, pt);
            canvas.drawLine(0, getHeight() / 6 * 3, getWidth(), getHeight() / 6 * 3, pt);
            canvas.drawLine(0, getHeight() / 6 * 4, getWidth(), getHeight() / 6 * 4, pt);
            canvas.drawLine(0, getHeight() / 6 * 5, getWidth(), getHeight() / 6 * 5, pt);
        }
        if (line == 6 && list == 3) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 3, getHeight(), getWidth() / 3, 0, pt);
            canvas.drawLine(getWidth() / 3 * 2, getHeight(), getWidth() / 3 * 2, 0, pt);
            canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, pt);
            canvas.drawLine(0, getHeight() / 6 * 2, getWidth(), getHeight() / 6 * 2, pt);
            canvas.drawLine(0, getHeight() / 6 * 3, getWidth(), getHeight() / 6 * 3, pt);
            canvas.drawLine(0, getHeight() / 6 * 4, getWidth(), getHeight() / 6 * 4, pt);
            canvas.drawLine(0, getHeight() / 6 * 5, getWidth(), getHeight() / 6 * 5, pt);
        }
        if (line == 6 && list == 4) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 4, getHeight(), getWidth() / 4, 0, pt);
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, 0, pt);
            canvas.drawLine(getWidth() / 4 * 3, getHeight(), getWidth() / 4 * 3, 0, pt);
            canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, pt);
            canvas.drawLine(0, getHeight() / 6 * 2, getWidth(), getHeight() / 6 * 2, pt);
            canvas.drawLine(0, getHeight() / 6 * 3, getWidth(), getHeight() / 6 * 3, pt);
            canvas.drawLine(0, getHeight() / 6 * 4, getWidth(), getHeight() / 6 * 4, pt);
            canvas.drawLine(0, getHeight() / 6 * 5, getWidth(), getHeight() / 6 * 5, pt);
        }
        if (line == 6 && list == 5) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 5, getHeight(), getWidth() / 5, 0, pt);
            canvas.drawLine(getWidth() / 5 * 2, getHeight(), getWidth() / 5 * 2, 0, pt);
            canvas.drawLine(getWidth() / 5 * 3, getHeight(), getWidth() / 5 * 3, 0, pt);
            canvas.drawLine(getWidth() / 5 * 4, getHeight(), getWidth() / 5 * 4, 0, pt);
            canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, pt);
            canvas.drawLine(0, getHeight() / 6 * 2, getWidth(), getHeight() / 6 * 2, pt);
            canvas.drawLine(0, getHeight() / 6 * 3, getWidth(), getHeight() / 6 * 3, pt);
            canvas.drawLine(0, getHeight() / 6 * 4, getWidth(), getHeight() / 6 * 4, pt);
            canvas.drawLine(0, getHeight() / 6 * 5, getWidth(), getHeight() / 6 * 5, pt);
        }
        // This is the largest grid handled, six by six with ten inner lines. A value of 7 or more
        // on either axis falls through every branch and shows only the border.
        if (line == 6 && list == 6) {
            pt.setStrokeWidth(stroke-stroke*0.4f);
            canvas.drawLine(getWidth() / 6, getHeight(), getWidth() / 6, 0, pt);
            canvas.drawLine(getWidth() / 6 * 2, getHeight(), getWidth() / 6 * 2, 0, pt);
            canvas.drawLine(getWidth() / 6 * 3, getHeight(), getWidth() / 6 * 3, 0, pt);
            canvas.drawLine(getWidth() / 6 * 4, getHeight(), getWidth() / 6 * 4, 0, pt);
            canvas.drawLine(getWidth() / 6 * 5, getHeight(), getWidth() / 6 * 5, 0, pt);
            canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, pt);
            canvas.drawLine(0, getHeight() / 6 * 2, getWidth(), getHeight() / 6 * 2, pt);
            canvas.drawLine(0, getHeight() / 6 * 3, getWidth(), getHeight() / 6 * 3, pt);
            canvas.drawLine(0, getHeight() / 6 * 4, getWidth(), getHeight() / 6 * 4, pt);
            canvas.drawLine(0, getHeight() / 6 * 5, getWidth(), getHeight() / 6 * 5, pt);
        }

        // The superclass is called last so the text is painted over the grid lines. Calling it
        // before the grid would let lines be drawn across the text.
        super.onDraw(canvas);
    }

    /**
     * Returns the row count that onDraw uses to choose the horizontal lines.
     */
    public int getTableline(){
        return line;
    }

    /**
     * Accepts any int. Values outside 1..6 are stored as given but make onDraw skip the inner
     * lines. No redraw is requested here, so the new grid shows on the view's next draw.
     */
    public void setTableline(int line){
        this.line = line;
    }

    /**
     * Returns the column count that onDraw uses to choose the vertical lines.
     */
    public int getTablelist(){
        return list;
    }

    /**
     * Follows the same rules as setTableline: 1..6 give inner columns, any other value gives none,
     * and no redraw is requested.
     */
    public void setTablelist(int list){
        this.list = list;
    }

    /**
     * Returns the border width in whole pixels. The inner line width is not stored; onDraw derives
     * it from this value each time.
     */
    public int getStoke(){
        return this.stroke;
    }

    /**
     * Sets the border width. Inner lines become 60% of it on the next draw. The value is stored
     * unchecked, so negative numbers pass straight to the paint.
     */
    public void setStoke(int stroke){
        this.stroke = stroke;
    }

}
