package com.zalmenia.bwprint.model.bean;

/**
 * 模板 JSON 中的 labelStyle：纸张宽、高、尾长、类型、业务、方向与颜色
 */
public class LabelStyleBean {

    private int width;
    private int height;
    private int tail;
    private int type;
    private int business;
    private int direction;
    private int color;
}
