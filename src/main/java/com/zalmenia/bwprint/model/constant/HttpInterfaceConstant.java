package com.zalmenia.bwprint.model.constant;

/**
 * desc 服务器请求接口地址
 */
public class HttpInterfaceConstant {


    public static final String BW_USER_LOGON = "http://style.labelvendor.example:8086/index.php/api/user/userlogin.html";

    public static final String BW_UPLOAD_STYLE_IMAGE = "http://style.labelvendor.example:8086/index.php/api/style/upload1.html";

    public static final String BW_UPLOAD_STYLE_DATA = "http://style.labelvendor.example:8086/index.php/api/Style1/InsertPrintStyle1.html";

    public static final String BW_USER_REGISTER = "http://style.labelvendor.example:8086/index.php/api/user/useradd.html";

    public static final String BW_GET_CLOUD_STYLE_USER = "http://style.labelvendor.example:8086/index.php/api/Style1/getcloudstyle.html";

    public static final String BW_GET_CLOUD_STYLE_GU_ZHI = "http://style.labelvendor.example:8086/index.php/api/style/getcloudstyle";

    public static final String BW_UPLOAD_APP = "http://update.labelvendor.example:8086/";

    public static final String BW_UPLOAD_PRINTER_FIRMWARE = System.getProperty("bwprint.api.url", "http://update.labelvendor.example:8086/") + "api/update/getupdateinfo.html";

}
