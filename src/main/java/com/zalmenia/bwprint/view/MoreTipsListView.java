package com.zalmenia.bwprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 使用帮助列表，放在可滚动的父布局中时显示全部条目，自身不滚动
 */
public class MoreTipsListView extends ListView {

    public MoreTipsListView(Context context) {
        super(context);
    }

    public MoreTipsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTipsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
