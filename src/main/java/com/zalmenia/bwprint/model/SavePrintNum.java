/*
 * Holds a single print copy count behind a getter and setter.
 */
package com.zalmenia.bwprint.model;

/**
 * 描述：保存打印份数
 */

public class SavePrintNum {
    private int printNum;

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }
}
