/*
 * Describes a label template: a name, three flags, a LabelStyleBean and a list of ParmaslistBean
 * elements. Each element carries its own content, position, size, rotation, line widths and table
 * values. Both classes are plain holders with no validation or side effects, since each getter and
 * setter only reads or writes its matching field. Nothing in this code ties the outer flags to the
 * values inside the elements.
 */
package com.zalmenia.bwprint.model.bean;

import java.util.List;

public class ModelBean {

    /**
     * The three boolean flags default to false, so a model that was never set reads false from all
     * three of its is-getters.
     */
    private boolean isNew;

    private boolean isBold;
    private boolean iscanvasRoation;
    private LabelStyleBean labelStyle;
    private String name;
    /**
     * The setter keeps the list reference it is given and the getter hands back that same
     * reference, so a change made through either one shows through the other; the field stays null
     * until set.
     */
    private List<ParmaslistBean> parmaslist;


    public boolean isIsBold() {
        return isBold;
    }

    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isIscanvasRoation() {
        return iscanvasRoation;
    }

    public void setIscanvasRoation(boolean iscanvasRoation) {
        this.iscanvasRoation = iscanvasRoation;
    }

    public LabelStyleBean getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(LabelStyleBean labelStyle) {
        this.labelStyle = labelStyle;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ParmaslistBean> getParmaslist() {
        return parmaslist;
    }

    public void setParmaslist(List<ParmaslistBean> parmaslist) {
        this.parmaslist = parmaslist;
    }

    /**
     * One element on the label; its numeric fields default to 0 and its two String fields to null
     * until set.
     */
    public static class ParmaslistBean {
        private int backGroundID;
        private String content;
        private int format;
        private boolean isBarCode;
        private boolean isbold;
        private double linewidth;
        /**
         * Its accessors are named getRectlinewidth and setRectlinewidth while the field starts
         * with a capital letter; the setter can assign it without this because the parameter name
         * differs in case.
         */
        private double Rectlinewidth;
        private double rotation;
        /**
         * tableline and tablelist are plain ints with no range check, so zero or negative values
         * are stored as given.
         */
        private int tableline;
        private int tablelist;
        private double viewSize;
        private int viewType;
        /**
         * Stored as a String while x, y, viewSize and both line widths are doubles, so any
         * arithmetic on it needs a conversion first.
         */
        private String viewWidth;
        private double x;
        private double y;

        public double getRectlinewidth() {
            return Rectlinewidth;
        }

        public void setRectlinewidth(double rectlinewidth) {
            Rectlinewidth = rectlinewidth;
        }

        public int getBackGroundID() {
            return backGroundID;
        }

        public void setBackGroundID(int backGroundID) {
            this.backGroundID = backGroundID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getFormat() {
            return format;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public boolean isIsBarCode() {
            return isBarCode;
        }

        public void setIsBarCode(boolean isBarCode) {
            this.isBarCode = isBarCode;
        }

        public boolean isIsbold() {
            return isbold;
        }

        public void setIsbold(boolean isbold) {
            this.isbold = isbold;
        }

        public double getLinewidth() {
            return linewidth;
        }

        public void setLinewidth(double linewidth) {
            this.linewidth = linewidth;
        }

        public double getRotation() {
            return rotation;
        }

        public void setRotation(double rotation) {
            this.rotation = rotation;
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

        public double getViewSize() {
            return viewSize;
        }

        public void setViewSize(double viewSize) {
            this.viewSize = viewSize;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getViewWidth() {
            return viewWidth;
        }

        public void setViewWidth(String viewWidth) {
            this.viewWidth = viewWidth;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }


    }
}
