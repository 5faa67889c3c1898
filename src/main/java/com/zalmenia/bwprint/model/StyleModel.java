package com.zalmenia.bwprint.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：保存的模板。字段名即云端模板 JSON 的键名；背景图不参与序列化。
 */
public class StyleModel implements Serializable {
    private String name;                        //模板文件名（时间戳），也是缩略图名
    private String modelName;                   //用户填写的模板名称
    private PaperStyleModel labelStyle;
    private List<SaveParmasModel> parmaslist;
    private boolean iscanvasRoation;
    private boolean isNew;
    private String backid;
    private String font;
    private String position;
    private String imgUrl;
    private String typeName;
    private transient Bitmap paperBackBitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public PaperStyleModel getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(PaperStyleModel labelStyle) {
        this.labelStyle = labelStyle;
    }

    public List<SaveParmasModel> getParmaslist() {
        return parmaslist;
    }

    public void setParmaslist(List<SaveParmasModel> parmaslist) {
        this.parmaslist = parmaslist;
    }

    public boolean IscanvasRoation() {
        return iscanvasRoation;
    }

    public void setIscanvasRoation(boolean iscanvasRoation) {
        this.iscanvasRoation = iscanvasRoation;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getBackid() {
        return backid;
    }

    public void setBackid(String backid) {
        this.backid = backid;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setPaperBackBitmap(Bitmap paperBackBitmap) {
        this.paperBackBitmap = paperBackBitmap;
    }
}
