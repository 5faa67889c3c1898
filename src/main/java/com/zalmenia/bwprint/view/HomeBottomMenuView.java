/*
 * A ViewPager that adds nothing of its own; it only provides the code and XML constructors, so it
 * behaves exactly as ViewPager.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页底部菜单对应的页面容器（首页、云端、设置），可点击切换也可左右滑动
 */
public class HomeBottomMenuView extends ViewPager {

    public HomeBottomMenuView(Context context) {
        super(context);
    }

    public HomeBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
