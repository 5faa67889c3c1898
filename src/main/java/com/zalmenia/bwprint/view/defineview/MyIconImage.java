/*
 * Pairs an icon's drawable resource id, fixed at construction, with a key that stays 0 until
 * setKey assigns one.
 */
package com.zalmenia.bwprint.view.defineview;

/**
 * 图标列表中的一项：图标的 drawable 资源 id 与它在边框/LOGO 表中的键
 */
public class MyIconImage {
    private final int iconImageId;
    private int key;

    public MyIconImage(int iconImageId) {
        this.iconImageId = iconImageId;
    }

    public int getIconImageId() {
        return iconImageId;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
