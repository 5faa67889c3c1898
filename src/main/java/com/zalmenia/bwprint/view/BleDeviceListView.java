/*
 * A ListView that measures its height against a limit far beyond any screen, so it takes the full
 * height of all its rows and never needs a scrollbar of its own.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于展示蓝牙列表的ListView，重写了onMeasure方法，不允许出现滚动条
 */

public class BleDeviceListView extends ListView {
    public BleDeviceListView(Context context) {
        super(context);
    }

    public BleDeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BleDeviceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec;
        // anything larger would overwrite the two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void removeViewAt(AtomicInteger index) {
    }

}
