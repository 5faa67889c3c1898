/*
 * Holds the server endpoint URLs as string constants, all fixed at compile time except the
 * firmware one.
 */
package com.zalmenia.bwprint.model.constant;

/**
 * desc 服务器请求接口地址
 */
public class HttpInterfaceConstant {


    public static final String BW_USER_LOGON = "https://style.labelvendor.example:8086/index.php/api/user/userlogin.html";

    public static final String BW_UPLOAD_STYLE_IMAGE = "https://style.labelvendor.example:8086/index.php/api/style/upload1.html";

    public static final String BW_UPLOAD_STYLE_DATA = "https://style.labelvendor.example:8086/index.php/api/Style1/InsertPrintStyle1.html";

    public static final String BW_USER_REGISTER = "https://style.labelvendor.example:8086/index.php/api/user/useradd.html";

    public static final String BW_GET_CLOUD_STYLE_USER = "https://style.labelvendor.example:8086/index.php/api/Style1/getcloudstyle.html";

    public static final String BW_GET_CLOUD_STYLE_GU_ZHI = "https://style.labelvendor.example:8086/index.php/api/style/getcloudstyle";

    public static final String BW_UPLOAD_APP = "https://update.labelvendor.example:8086/";

    /**
     * Built once when the class loads: it reads the bwprint.api.url system property, falls back to
     * the default base, then appends the path. A base without a trailing slash runs straight into
     * api/, and setting the property after the class has loaded has no effect.
     */
    public static final String BW_UPLOAD_PRINTER_FIRMWARE = System.getProperty("bwprint.api.url", "https://update.labelvendor.example:8086/") + "api/update/getupdateinfo.html";

}
