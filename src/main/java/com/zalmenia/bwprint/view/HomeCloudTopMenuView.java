/*
 * Adds no behaviour to ViewPager and only forwards the constructors used from code and from XML
 * layouts.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 云端页顶部菜单对应的页面容器，可点击切换也可左右滑动
 */
public class HomeCloudTopMenuView extends ViewPager {

    public HomeCloudTopMenuView(Context context) {
        super(context);
    }

    public HomeCloudTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
