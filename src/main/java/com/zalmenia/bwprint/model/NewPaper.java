package com.zalmenia.bwprint.model;

import android.content.Context;

import com.zalmenia.bwprint.R;

import java.io.Serializable;

/**
 * 描述：新编辑界面的纸张信息（类型、宽、长、尾长、颜色、方向与显示缩放）
 */
public class NewPaper implements Serializable {
    private int type;
    private int width;
    private int length;
    private int tail;
    private int color;
    private int direction;
    private float scale;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTail() {
        return tail;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 按纸张颜色取背景，颜色分组与我的标签列表相同；其他颜色按白色显示
     */
    public static int getColorRid(int color) {
        switch (color) {
            case 80:
            case 81:
            case 82:
                return R.drawable.backyellow_r5;
            case 32:
            case 33:
            case 34:
                return R.drawable.backred_r5;
            case 64:
            case 65:
            case 66:
                return R.drawable.backblue_r5;
            case 48:
            case 49:
            case 50:
                return R.drawable.backgreen_r5;
            default:
                return R.drawable.backwhite_r5;
        }
    }

    /**
     * 获得纸张类型名称，类型码同 PaperStyleModel；未知类型为空字符串
     */
    public static String getTypeString(Context context, NewPaper paper) {
        switch (paper.getType()) {
            case PaperStyleModel.G_STYLE:
            case 1:
                return context.getString(R.string.paper_type_g);
            case PaperStyleModel.J_STYLE:
                return context.getString(R.string.paper_type_j);
            case PaperStyleModel.T_STYLE:
                return context.getString(R.string.paper_type_t);
            case PaperStyleModel.F_STYLE:
                return context.getString(R.string.paper_type_f);
            case PaperStyleModel.S_STYLE:
                return context.getString(R.string.paper_type_serial);
            default:
                return "";
        }
    }
}
