/*
 * Gathers the app's shared keys and codes as static constants: preference and storage keys,
 * activity codes, print-data source codes, a default Wi-Fi endpoint, download status codes, cloud
 * label cache keys, object tags and drawing tool codes. Nothing here holds state or runs logic.
 * Each value means something only where callers compare or store it, and some int values repeat
 * across groups.
 */
package com.zalmenia.bwprint.model.constant;

/**
 * desc 常量类
 */
public class AppConstants {
    /**
     * The strings from here to CUSTOM_TOKEN act as keys, so their text has to stay stable for
     * anything already keyed by it.
     */
    public static final String CONNECT_STATE = "connect_state";
    public static final String DOWNLOAD_APK_NAME = "bw_print.apk";
    public static final String PRIVACY_NUM = "privacy_num";
    //隐私政策标识
    public static final String PRIVACY_TAG = "privacy_tag";
    public static final String FIRST_APPLY_PERMISSION = "first_apply_for_permission";
    public static final String CUSTOM_PASSWORD = "custom_password";
    public static final String LOGIN_TO_ACTIVITY = "login_to_activity";
    public static final String CUSTOM_PHONE_NUM = "custom_phone";
    public static final String CUSTOM_USERID = "custom_userid";
    public static final String CUSTOM_TOKEN = "custom_http_token";

    /**
     * 100 and 101 sit apart from the codes 105 to 116 further down, so none of these int codes
     * collide with one another.
     */
    public static final int BLUETHOOTH_ACTIVITY = 100;
    public static final int WIFI_ACTIVITY = 101;

    /**
     * These two share 0 and 1 with DOWNLOAD_START and DOWNLOAD_SUCCESS, so an int alone does not
     * show which group it belongs to.
     */
    public static final int PRINT_DATA_FROM_XML = 0;
    public static final int PRINT_DATA_FROM_EXCEL = 1;
    public static final String IMPORT_TEMPLATE_TAG = "import_template";

    public static final String BLUE_ADDRESS = "blue_address";

    /**
     * A fixed default address that goes with WIFI_PORT below; both are final, so neither can
     * change at run time.
     */
    public static final String WIFI_ADDRESS = "192.168.1.1";

    public static final int WIFI_PORT = 8080;


    //数据下载相关标识
    public static final int DOWNLOAD_START = 0; //开始
    /**
     * Together with DOWNLOAD_START above, the status codes run from 0 to 5 with no gaps, one value
     * per state.
     */
    public static final int DOWNLOAD_SUCCESS = 1; //下载成功
    public static final int DOWNLOAD_ING = 2;   //下载中
    public static final int DOWNLOAD_CANCEL = 3; //取消安装
    public static final int DOWNLOAD_STOP = 4;   //停止下载
    public static final int DOWNLOAD_FAIL = 5;   //下载失败


    //标签编辑界面，数据存储相关
    public static final String TYPEFACE = "typeface";
    /**
     * One key per kind of stored data, each with its own distinct text.
     */
    public static final String FILE_PATH_LOCAL_SAVE_DATA = "file_save_data";//保存的标签数据
    public static final String FILE_PATH_LOCAL_DEFAULT_DATA = "file_default_data";//默认标签数据
    public static final String FILE_PATH_LOCAL_APK_DATA = "file_apk_data";//app更新版本数据
    public static final String FILE_PATH_LOCAL_PRINT_RECORD = "file_print_record_data";
    public static final String FILE_PATH_TYPEFACE_DATA = "file_typeface_data";//自定义字体数据

    /**
     * One cache key per cloud label source, six in all, each with its own distinct text.
     */
    public static final String CLOUD_USER_JSON_TEXT = "response_user_text";//写入最新云标签-用户标签
    public static final String CLOUD_GZ_JSON_TEXT = "response_gz_text";//写入最新云标签-官方标签
    public static final String CLOUD_POWER_JSON_TEXT = "response_power_text";//写入最新云标签-电力标签
    public static final String CLOUD_MOBLIE_JSON_TEXT = "response_moblie_text";//写入最新云标签-移动标签
    public static final String CLOUD_UNICOM_JSON_TEXT = "response_unicom_text";//写入最新云标签-联通标签
    public static final String CLOUD_TELECOM_JSON_TEXT = "response_telecom_text";//写入最新云标签-电信标签


    /**
     * These tags are Strings, so comparisons on them should use equals on their content, and a
     * mistyped value is caught only at run time, not at compile time.
     */
    public static final String OBJECT_CLOUD_USER_FRAGMENT = "CloudUserFragment";
    public static final String OBJECT_ADD_LABEL_ACTIVITY = "AddLabelActivity";
    public static final String OBJECT_SETTING_FRAGMENT = "SettingFragment";
    public static final String OBJECT_STYLE_ADAPTER = "MyStyleListAdapter";
    public static final String OBJECT_HOME_ACTIVITY = "HomeActivity";
    public static final String OBJECT_PRINT_EDIT_ACTIVITY = "PrintEditActivity";
    public static final String OBJECT_UPLOAD_ACTIVITY = "UploadActivity";
    public static final String OBJECT_LOAD_ACTIVITY = "LoadActivity";
    public static final String OBJECT_SETTING_FRAGMENT_CALL_PHONE = "SettingCallPhone";
    public static final String OBJECT_HOME_COPY_LABEL_DATA = "HomeCopyLabelData";
    public static final String OBJECT_STYLE_ADAPTER_DELETE = "MyStyleAdapterDelete";
    public static final String OBJECT_STYLE_ADAPTER_INFORMATION = "MyStyleLabel";
    public static final String OBJECT_PRINT_EDIT_ADD_BARCODE = "PrintAddBarcode";
    public static final String OBJECT_PRINT_EDIT_SAVE_STYLE = "PrintSaveStyle";
    public static final String OBJECT_PRINT_EDIT_INPUT_RFID = "PrintInputRFID";

    public static final String UPDATA_SHOW = "isUpdateVersion"; //是否显示弹窗提示更新

    /**
     * 105 sits just below the drawing codes, which continue from 106.
     */
    public final static int ASSET = 105; //字库页面

    //画笔样式
    public static final int ICON = 106;
    /**
     * The drawing codes go up by one per tool until 116, eleven codes in all when ICON above is
     * counted.
     */
    public static final int TABLE = 107;
    public static final int RECT = 108;
    public static final int VHINE = 109;
    public static final int HLINE = 110;
    public static final int TEXTTYPE = 111;
    public static final int BARCODE = 112;
    public static final int QETYPE = 113;
    public static final int IMAGETYPE = 114;
    public static final int FRAME = 115;
    public static final int VTEXTTYPE = 116;

}
