/*
 * Describes a label paper: width, height, tail, direction and color, plus two integer codes, one
 * for the paper shape and one for a business category. The codes are stored as numbers and turned
 * into display text on demand by getPaperType and getBusiness, which toString combines into a
 * one-line summary. getTypeNum and getBusinessNum return the raw codes instead. The object can be
 * filled by the seven-argument constructor or later by setPaperStyle, which take the same
 * arguments in the same order.
 */
package com.zalmenia.bwprint.model;

import java.io.Serializable;

public class PaperStyleModel implements Serializable {
    /**
     * Changing this value stops objects serialized earlier from being read back.
     */
    private static final long serialVersionUID = 2254270518697430558L;

    private int width;
    private int height;
    private int tail;
    private int type;
    private int business;
    private int direction;
    public int color;

    /** 挂牌 **/
    public static final int G_STYLE = 0x0000;
    /** 矩型 **/
    public static final int J_STYLE = 0x0010;
    /** T型 **/
    public static final int T_STYLE = 0x0020;
    /** F型 **/
    public static final int F_STYLE = 0x0030;
    /** 连续纸 **/
    public static final int S_STYLE = 0x0040;
    /** 电信 **/
    public static int DX_BUSINESS = 0x0001;
    /** 移动 **/
    public static int TD_BUSINESS = 0x0002;
    /** 联通 **/
    public static int LT_BUSINESS = 0x0003;
    /**
     * Like the three business codes above, these are not final, so they cannot serve as switch
     * labels; getBusiness repeats their values as literals, and the two must be kept in step.
     */
    public static int TD_QC_BUSINESS = 0x0004;
    public static int TD_QC_BUSINESS1 = 0x0005;
    public static int TD_20_60 = 0x0006;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTail() {
        return tail;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    /**
     * Returns the display label, not the code; getTypeNum gives the stored number.
     */
    public String getType() {
        return getPaperType(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeNum() {
        return type;
    }

    /**
     * Same split as getType: this returns the label, and getBusinessNum the stored code.
     */
    public String getBusiness() {
        return getBusiness(business);
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getBusinessNum() {
        return business;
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

    public PaperStyleModel() {
        super();
    }

    public PaperStyleModel(int width, int height, int tail, int type,
                           int business, int color , int direction) {
        super();
        this.width = width;
        this.height = height;
        this.tail = tail;
        this.type = type;
        this.business = business;
        this.color=color;
        this.direction = direction;
    }

    /**
     * 设置张纸样式
     *
     * @param width
     * @param height
     * @param tail
     * @param type
     */
    public void setPaperStyle(int width, int height, int tail, int type,
                              int business, int color,int direction) {
        this.width = width;
        this.height = height;
        this.tail = tail;
        this.type = type;
        this.business = business;
        this.color=color;
        this.direction=direction;
    }

    /**
     * For example, width 40, height 30 and tail 10 with type J_STYLE give "矩型: 40 * 30 + 10", and
     * with business 2 they give "矩型(移动): 40 * 30 + 10". getBusiness never returns null, so the
     * empty-string test selects the first form, both for code 0 and for any unknown code.
     */
    @Override
    public String toString() {

        String result = "";

        if (getBusiness(business) == null || getBusiness(business).equals("")) {
            result = getPaperType(type) + ": " + width + " * " + height + " + "
                    + tail ;
        } else {
            result = getPaperType(type) + "(" + getBusiness(business) + "): "
                    + width + " * " + height + " + " + tail;
        }
        return result;

    }

    /**
     * 获得张纸类型
     *
     * @param paperType
     */
    public String getPaperType(int paperType) {

        String paper_type = "";
        // Shape codes are multiples of 0x10; the value 1 is also read as the hanging-tag shape,
        // and any other unlisted value yields an empty label, so toString then starts with ": ".
        switch (paperType) {
            case G_STYLE:
            case 1:
                paper_type = "挂牌";

                break;
            case J_STYLE:
                paper_type = "矩型";
                break;

            case T_STYLE:
                paper_type = "T型";
                break;
            case F_STYLE:
                paper_type = "F型";
                break;
            case S_STYLE:
                paper_type = "连续纸";
                break;
            default:
                paper_type = "";
                break;
        }

        return paper_type;

    }

    /**
     * 获得用户类型
     *
     * @param businessType
     */
    public String getBusiness(int businessType) {
        String business = "";
        // Codes 4 and 5 share one label; 0 and any code without a case return the empty string,
        // which makes toString leave out the parentheses.
        switch (businessType) {
            case 0x0000:
                business = "";
                break;
            case 0x0001:
                business = "电信";
                break;

            case 0x0002:
                business = "移动";
                break;
            case 0x0003:
                business = "联通";
                break;
            case 0x0004:
            case 0x0005:
                business = "移动QC";
                break;

            case 0x0006:
                business = "20x60";
                break;
        }
        return business;
    }

}
