/*
 * Holds the parameters of one view being edited: its tag and type code, content, position and
 * center point, rotation, text size and bold flag, line widths, table rows and columns, an image
 * bitmap and a typeface. Every member is a plain getter or setter, so values come back exactly as
 * set. Unlike SaveParmasModel's getViewType, nothing here remaps the type code. Fields left unset
 * keep Java defaults: null for objects, 0 for numbers, false for flags.
 */
package com.zalmenia.bwprint.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;

import java.io.Serializable;

/**
 * 描述：编辑视图包含的参数model
 */

public class ViewParmasModel implements Serializable {


    private int format;          //序列化字段，用于打印时数据库
    /**
     * The Point object itself is stored, so changing it after setMidPoint also changes what
     * getMidPoint returns.
     */
    private Point midPoint;                          //中心位置
    public int getBackGroundID() {
        return backGroundID;
    }
    private int backGroundID;    //背景id
    private boolean isBarCode;


    /**
     * viewTag names the view kind as a string while viewType holds a numeric code, and nothing in
     * this class keeps the two consistent.
     */
    private String viewTag;      //视图的类型 文本还是image还是表格等
    private int viewType;          //序列化view的id
    /**
     * Stored by reference like the other object fields; this model neither copies nor recycles the
     * bitmap.
     */
    private Bitmap photo;       //图片序列化
    private float rotation;     //旋转角度序列化
    private float viewSize;     //字体大小序列化
    private float linewidth;     //横线粗细
    private float rectlinewidth;     //矩形线粗细
    private int tableline;       //表格行
    private int tablelist;       //表格列
    private String content;     //内容的序列化
    private String viewWidth;             //view的宽度

    private float x;
    private float y;
    private boolean isbold;
    /**
     * Typeface, like the bitmap and midpoint, has no counterpart in SaveParmasModel, which keeps
     * only primitive and string values.
     */
    private Typeface typeface;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Point getMidPoint() {
        return midPoint;
    }

    public void setMidPoint(Point midPoint) {
        this.midPoint = midPoint;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * The setter is spelled setlinewidth while the getter is getLinewidth, matching the same pair
     * in SaveParmasModel.
     */
    public void setlinewidth(float linewidth) {
        this.linewidth = linewidth;
    }

    public float getLinewidth() {
        return linewidth;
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

    public float getRectlinewidth() {
        return rectlinewidth;
    }

    public void setRectlinewidth(float rectlinewidth) {
        this.rectlinewidth = rectlinewidth;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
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

    public String getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(String viewWidth) {
        this.viewWidth = viewWidth;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
