/*
 * Holds one entry of an Excel file list: a boolean state, a date string, a file name and a URL.
 * Extending LitePalSupport lets LitePal persist it, with these private fields mapped to table
 * columns and save and delete called on the instance itself.
 */
package com.zalmenia.bwprint.model;

import org.litepal.crud.LitePalSupport;

/**
 * 描述：excel列表数据
 */

public class ExcelModel extends LitePalSupport {
    private boolean state;
    private String tvDate; //日期

    private String tvExcleName;
    private String tvExcelUrl;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getTvDate() {
        return tvDate;
    }

    public void setTvDate(String tvDate) {
        this.tvDate = tvDate;
    }

    public String getTvExcleName() {
        return tvExcleName;
    }

    public void setTvExcleName(String tvExcleName) {
        this.tvExcleName = tvExcleName;
    }

    public String getTvExcelUrl() {
        return tvExcelUrl;
    }

    public void setTvExcelUrl(String tvExcelUrl) {
        this.tvExcelUrl = tvExcelUrl;
    }
}
