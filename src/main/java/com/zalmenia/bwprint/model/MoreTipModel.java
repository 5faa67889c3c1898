/*
 * Holds one tip as a title string and a body string, with plain getters and setters and no other
 * behavior.
 */
package com.zalmenia.bwprint.model;

/**
 * 描述：更多提示数据
 */

public class MoreTipModel {
    private String tipStr;
    private String tipTitle;



    public String getTipStr() {
        return tipStr;
    }

    public void setTipStr(String tipStr) {
        this.tipStr = tipStr;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }
}
