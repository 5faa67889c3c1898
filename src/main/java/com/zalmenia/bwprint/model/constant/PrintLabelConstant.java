package com.zalmenia.bwprint.model.constant;

/**
 * desc 打印相关的常量类
 */
public class PrintLabelConstant {
    /**
     * 1mm=8dpi分辨率 详情参考PrintTSPL中的PRINT_DPI
     */
    public static final int PIXEL_RATIO_FOR_200 = 8;

    /**
     * 1mm=12dpi分辨率 详情参考PrintTSPL中的PRINT_DPI
     */
    public static final int PIXEL_RATIO_FOR_300 = 12;

}
