/*
 * Adds nothing to BleDeviceListView but the constructor used when inflating from XML.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 使用帮助列表，放在可滚动的父布局中时显示全部条目，自身不滚动（与蓝牙列表相同）
 */
public class MoreTipsListView extends BleDeviceListView {

    public MoreTipsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
