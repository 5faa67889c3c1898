/*
 * Stores the parameters of one editing view in a Serializable form: type code, position, rotation,
 * text size, line widths, table rows and columns, content, width, and right and bottom
 * coordinates. It mirrors ViewParmasModel but has no bitmap, typeface or point fields. Its
 * getViewType rewrites the stored type code on read, while getType returns the code unchanged.
 */
package com.zalmenia.bwprint.model;

import java.io.Serializable;

/**
 * 描述：保存的参数model
 */

public class SaveParmasModel implements Serializable {
    /**
     * Fixed so that saved instances stay readable; changing it prevents reading data written with
     * the old value.
     */
    private static final long serialVersionUID = 2254270518697430145L;


    private int format;          //序列化字段，用于打印时数据库
    public int getBackGroundID() {
        return backGroundID;
    }
    private int backGroundID;    //背景id
    private boolean isBarCode;
    private int viewType;          //序列化view的id

    private float rotation;     //旋转角度序列化
    private float viewSize;     //字体大小序列化
    private float linewidth;     //横线粗细
    private float Rectlinewidth;     //矩形线粗细
    private int tableline;       //表格行
    private int tablelist;       //表格列
    private String content;     //内容的序列化
    private String viewWidth;             //view的宽度

    private float x;
    private float y;
    private boolean isbold;
    /**
     * right and bottom have no counterpart field in ViewParmasModel.
     */
    private float right;
    private float bottom;

    public boolean isBarCode() {
        return isBarCode;
    }

    public void setBarCode(boolean barCode) {
        isBarCode = barCode;
    }

    public void setBackGroundID(int backGroundID) {
        this.backGroundID = backGroundID;
    }


    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Returns viewType as stored, without the remapping done by getViewType; once getViewType has
     * run, this reflects the rewritten value.
     */
    public int getType() {
        return viewType;
    }




    /**
     * The rewrite is written back into the field, so it persists after the first call. Tracing it:
     * stored 112 with isBarCode false becomes 113, any stored value with isBarCode true becomes
     * 112, and stored 113 with isBarCode false stays 113, so the barcode flag always wins over the
     * stored code.
     */
    public int getViewType() {
        //类型112改为113，条形码统一为112
        if (viewType == 112) {
            viewType = 113;
        }
        if (isBarCode) {
            viewType = 112;
        }
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }


    public void setlinewidth(float linewidth) {
        this.linewidth = linewidth;
    }

    public int getTableline() {
        return tableline;
    }

    public void setTableline(int tableline) {
        this.tableline = tableline;
    }

    public int getTablelist() {
        return tablelist;
    }

    public void setTablelist(int tablelist) {
        this.tablelist = tablelist;
    }

    public float getLinewidth() {
        return linewidth;
    }


    public float getRectlinewidth() {
        return Rectlinewidth;
    }

    public void setRectlinewidth(float rectlinewidth) {
        Rectlinewidth = rectlinewidth;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(String viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getViewSize() {
        return viewSize;
    }

    public void setViewSize(float viewSize) {
        this.viewSize = viewSize;
    }

    public boolean isbold() {
        return isbold;
    }

    public void setIsbold(boolean isbold) {
        this.isbold = isbold;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
