package com.zalmenia.bwprint.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.MoreTipModel;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MToastConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static helpers for the app's Download folder. Most methods share static state. SD_BW_DOWN_PATHS
 * must be set through setAppVersionToUtil first. Every isBwFileExist and createBwFile call
 * overwrites fileTypeName, and the save and parse methods then read it, so the selecting call has
 * to come first.
 */
public final class BwFileUtils {
    public BaseApplication application;
    private static final String TAG = "BwFileUtils";
    /**
     * This ends in "//" and callers append "/jbw/". java.io.File collapses repeated separators, so
     * the result still names <external root>/jbw.
     */
    private static final String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "//"; // SD卡的根目录
    private static final String SD_DOWN_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(); // SD卡中的下载目录
    /**
     * Holds the name of the file picked by the last isBwFileExist or createBwFile call.
     * analysisStyleList, saveDefaultLabelType and saveLabelList read it, so the selecting call
     * must run right before them.
     */
    private static String fileTypeName = ""; // 文件的类型名称
    /**
     * Used only as the file name for the "file_typeface_data" key and set through
     * setFileTypefaceName.
     */
    private static String fileTypefaceName = ""; // 保存使用过的字库名称
    /**
     * Empty until setAppVersionToUtil runs. Afterwards it ends with "/", so file names are
     * appended to it directly.
     */
    private static String SD_BW_DOWN_PATHS = ""; // SD卡中指定应用内Download目录路径
    /**
     * Reset by getFileSize(String) before each measurement; getSize sums each directory into a
     * local total of its own.
     */
    private static float fileSize = 0; // 文件大小

    /**
     * These are the units FormetFileSize accepts; any other value yields 0.0.
     */
    public static final int SIZETYPE_B = 1; // 获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2; // 获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3; // 获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4; // 获取文件大小单位为GB的double值

    /**
     * Sums a directory recursively or measures a single file, then converts the result to
     * sizeType. Any exception is logged and the size is reported as 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long fileSize = 0;

        try {
            if (file.isDirectory()) {
                fileSize = getFileSizes(file);
            } else {
                // A missing path is created here as an empty file by getFileSize and counts as 0.
                fileSize = getFileSize(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return FormetFileSize(fileSize, sizeType);
    }

    /**
     * Size of one file. As a side effect a missing file is created empty on disk and reported as
     * 0, so callers that only want to measure should check that it exists first.
     */
    public static long getFileSize(File file) throws Exception {
        // 获取指定的文件大小
        long fileSize = 0;

        if (file.exists()) {
            fileSize = new FileInputStream(file).available();
        } else {
            file.createNewFile(); // 不存在文件，则创建新的文件
            Log.e("获取文件大小", "文件不存在!");
        }

        return fileSize;
    }

    /**
     * Recursive total over every file below directory. listFiles returns null for an unreadable
     * directory, which makes the loop throw. getFileOrFilesSize catches that and reports 0.
     */
    public static long getFileSizes(File directory) throws Exception {
        // 获取目录下的所有文件大小
        long fileSize = 0;

        // 读取此目录的文件列表(Retrieve the file list of this directory)
        File[] fileList = directory.listFiles();

        for (File child : fileList) {
            if (child.isDirectory()) {
                fileSize = fileSize + getFileSizes(child);
            } else {
                fileSize = fileSize + getFileSize(child);
            }
        }

        return fileSize;
    }

    /**
     * Converts bytes to the chosen unit and rounds to two decimals through DecimalFormat. Example:
     * 1536 bytes as SIZETYPE_KB is 1536 / 1024 = 1.5, and 1,610,612,736 bytes as SIZETYPE_GB is
     * also 1.5.
     */
    public static double FormetFileSize(long fileLen, int sizeType) {
        double fileSizeLong = 0.00;
        // "#.00" keeps two fraction digits and drops the leading zero, so 0.5 prints as ".50".
        // Double.parseDouble still accepts that form; the point is kept in every locale for it.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = Double.parseDouble(df.format((double) fileLen));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.parseDouble(df.format((double) fileLen / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.parseDouble(df.format((double) fileLen / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.parseDouble(df.format((double) fileLen / 1073741824));
                break;
            // Unknown size types fall through and return 0.0.
            default:
                break;
        }

        return fileSizeLong;
    }

    /**
     * Returns the SHA-1 digest of the file as a 40-character lowercase hex string. It returns null
     * when the algorithm is unavailable, the file cannot be opened, or a read fails.
     */
    public static String getFileSignature(File file) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception while getting FileInputStream");
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads in 8 KB chunks so a large file is never held in memory at once. An empty file
            // still yields the digest of empty input.
            while ((read = inputStream.read(buffer)) > 0) {
                sha1.update(buffer, 0, read);
            }
            byte[] digest = sha1.digest();
            Log.e("Log", "md5sum的数据为：" + Arrays.toString(digest));
            // Signum 1 makes the 20 digest bytes an unsigned value, so toString(16) has no minus
            // sign. It does drop leading zero bytes.
            BigInteger bigInt = new BigInteger(1, digest);
            String hex = bigInt.toString(16);
            Log.e("Log", "加密后的数据：" + hex);
            // Pads the hex back to its fixed width. Example: a digest starting with byte 0x00
            // gives at most 38 hex digits. "%32s" pads only to 32, and the loop below adds zeros
            // until all 40 digits are present.
            String output = String.format("%32s", hex).replace(' ', '0');
            while(output.length() < 40) {
                output = new StringBuffer().append("0").append(output).toString();
            }
            return output;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Unable to process file for ");
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Exception on closing inputstream:");
            }
        }
    }

    /**
     * 解析xml文件，生成按钮与提示文本对应集合(Parse XML files and generate button and hint text corresponding sets)
     * @param context             提供打开资源的方式(How to open the resource)
     * @param systemVersionJudge  提示文件的版本(Version of the tip file)
     * @return  返回按钮与提示文本对应集合     
     */
    public static List<MoreTipModel> analysisTipList(Context context, String systemVersionJudge) {
        // Picks one of four asset files by systemVersionJudge and returns one MoreTipModel per
        // Data element, in document order. It returns null when the asset cannot be opened,
        // because the IOException is caught before the list exists. It returns an empty list when
        // the file has no Data elements.
        InputStream is = null;
        MoreTipModel moreTipModel = null;
        List<MoreTipModel> list = null;

        try {
            AssetManager assetManager = context.getAssets();

            // 使用AssetManager打开assets资源文件(Open assets resource files using AssetManager)
            switch (systemVersionJudge) {
                case "app_2663":
                    is = assetManager.open("more_tip_app_2663.xml");
                    break;
                case "app_1508":
                    is = assetManager.open("more_tip_app_1508.xml");
                    break;
                case "2663":
                    is = assetManager.open("more_tip_2663.xml");
                    break;
                case "1508":
                    is = assetManager.open("more_tip_1508.xml");
                    break;
            }

            list = new ArrayList<>();

            // 获取XmlPullParserFactory实例
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            // 获取XmlPullParser的实例
            XmlPullParser xmlPullParser = factory.newPullParser();

            // 设置输入流并指定编码方式
            xmlPullParser.setInput(is, "utf-8");

            // 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 开始文档
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 开始标签
                    case XmlPullParser.START_TAG:
                        switch (xmlPullParser.getName()) {
                            case "Data":
                                // A new model starts at each Data element. Title and Text fill the
                                // most recent one, so they must appear inside a Data element.
                                moreTipModel = new MoreTipModel();
                                break;
                            case "Title":
                                // After next() the parser sits on the text event. Empty text
                                // leaves the field unset.
                                xmlPullParser.next(); // 移到标签内的文本(Move to the text inside the tag)
                                if (!TextUtils.isEmpty(xmlPullParser.getText())) {
                                    moreTipModel.setTipTitle(xmlPullParser.getText());
                                }
                                break;
                            case "Text":
                                xmlPullParser.next(); // 移到标签内的文本(Move to the text inside the tag)
                                if (!TextUtils.isEmpty(xmlPullParser.getText())) {
                                    moreTipModel.setTipStr(xmlPullParser.getText());
                                }
                                break;
                        }
                        break;

                    //结束标签
                    case XmlPullParser.END_TAG:
                        // A model is added only when its closing Data tag is reached.
                        if (xmlPullParser.getName().equals("Data")) {
                            list.add(moreTipModel);
                        }
                        break;
                }
                // The inner next() calls above have already consumed the text event, so this moves
                // on past it.
                eventType = xmlPullParser.next();
            }

            is.close();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)(Convert from dp units to px (pixels) according to mobile resolution)
     *
     * @param context  提供当前应用的具体环境(Provides a specific environment for the current app)
     * @param dpValue  dp 单位的值(Description The value in dp units)
     * @return int 类型的 px 单位的值(Description px unit value of type int)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. Example:
        // 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * 将 px 单位的值转成 int 类型的 dp 单位值(Converting the value of the px unit into an int type dp unit value)
     *
     * @param context   提供当前应用的具体环境(Provides a specific environment for the current app)
     * @param pxValue   px 单位的值(Description The value of the px unit)
     * @return int 类型的 dp 单位的值(Description The value of the dp unit of type int)
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding in reverse. Example: 28 px at density 2.75 is 10.18 + 0.5, which truncates
        // to 10 dp.
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率, 获取手机的屏幕宽度(Obtain the width of the mobile phone's screen according to the resolution of the mobile phone)
     *
     * @param context  提供当前应用的具体环境(Provides a specific environment for the current app) @return int 类型的手机的屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 读取所有默认标签
     * @param context 提供当前应用的具体环境(Provides a specific environment for the current app)
     * @return 返回List<PaperStyleModel>类型的标签集合(Return a list of labels of type List<paperStylemodel>)
     */
    public static List<PaperStyleModel> analysisDefaultLabelList(Context context) {
        // Builds the label list from labelType.ini plus the built-in labels. If the file is absent
        // it is created empty, so on first run the list holds only the built-ins.
        Log.i(TAG, "getConnectedDeviceName=" + BaseApplication.getBluetoothClient().getConnectedDeviceName());
        String labels = "";

        // This call also sets fileTypeName to "labelType.ini", which later file calls rely on.
        if (isBwFileExist("file_default_data")) {
            labels = readDefaultLabelTypes();
        } else {
            if (createBwFile("file_default_data")) {
                labels = readDefaultLabelTypes();
                // createBwFile returns true when the file was absent, so this reads an empty file
                // and labels stays "".
                Log.e(TAG, "创建labelType.ini文件成功！！！");
            } else {
                Log.e(TAG, "创建labelType.ini文件失败！！！");
            }
        }

        // 补充缺少的内置标签(Append the built-in labels that are missing)
        if (!labels.contains(context.getString(R.string.initial_label_f_28_45_moblie))) {
            // A comma goes before each appended built-in. When the file was empty this leaves an
            // empty first entry, which analysisDefaultLabel returns as null and the loop below
            // skips. Presence is a substring test on the whole text, so a built-in also counts as
            // present when it appears inside another entry.
            labels += ",";
            labels += context.getString(R.string.initial_label_f_28_45_moblie);
        }
        if (!labels.contains(context.getString(R.string.initial_label_f_30_45_unicom))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_f_30_45_unicom);
        }
        if (!labels.contains(context.getString(R.string.initial_label_f_28_50_moblie))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_f_28_50_moblie);
        }
        if (!labels.contains(context.getString(R.string.initial_label_j_50_90_moblie))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_j_50_90_moblie);
        }
        if (!labels.contains(context.getString(R.string.initial_label_g_54_86_moblie))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_g_54_86_moblie);
        }
        if (!labels.contains(context.getString(R.string.initial_label_g_54_86_unicom))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_g_54_86_unicom);
        }
        if (!labels.contains(context.getString(R.string.initial_label_j_50_20_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_j_50_20_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_f_30_45_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_f_30_45_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_9_18_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_9_18_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_12_24_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_12_24_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_18_36_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_18_36_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_24_48_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_24_48_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_36_72_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_36_72_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_9_18_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_9_18_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_12_24_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_12_24_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_18_36_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_18_36_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_24_48_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_24_48_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_36_72_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_36_72_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_9_18_white_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_9_18_white_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_12_24_white_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_12_24_white_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_18_36_white_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_18_36_white_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_24_48_white_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_24_48_white_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_36_72_white_standard))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_36_72_white_standard);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_9_18_white_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_9_18_white_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_12_24_white_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_12_24_white_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_18_36_white_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_18_36_white_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_24_48_white_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_24_48_white_portrait);
        }
        if (!labels.contains(context.getString(R.string.initial_label_serial_36_72_white_portrait))) {
            labels += ",";
            labels += context.getString(R.string.initial_label_serial_36_72_white_portrait);
        }

        // Entries are comma separated and follow the form
        // width*height+tail(type)-business&color#direction. Entries that fail the basic checks are
        // dropped. A non-numeric width, height, tail or color throws NumberFormatException out of
        // this method.
        String [] labelTypes = labels.split(",");
        List<PaperStyleModel> paperStylemodelList = new ArrayList<>();

        for (String labelTypeConnection : labelTypes) {
            PaperStyleModel paperStylemodel = analysisDefaultLabel(labelTypeConnection);

            if (paperStylemodel != null) {
                paperStylemodelList.add(paperStylemodel);
            }
        }
        Log.e(TAG, "读取本地Default的数据为：" + labels);

        return paperStylemodelList;
    }

    /**
     * 将标签连接字符串转换成对应的标签对象(Convert a label concatenation string to a corresponding tag object)
     * @param labelTypeConnection 标签连接字符串(Label connection string)
     * @return 返回与标签连接字符串对应的标签对象(Returns the tag object corresponding to the tag connection string)
     */
    public static PaperStyleModel analysisDefaultLabel(String labelTypeConnection) {
        // Parses one entry of the form width*height+tail(type)-business&color#direction. Width and
        // height are required. The other parts fall back to defaults: tail 0, type 16, business 0,
        // color 0, direction 0. Example: "40*30+2(矩型)-移动&1#1" gives width 40, height 30, tail 2,
        // type 16, business 2, color 1, direction 1. Each delimiter is found with indexOf, so only
        // its first occurrence counts.
        PaperStyleModel paperStylemodel = new PaperStyleModel();

        // null, "", a missing "*" or a "*" at index 0 all mean there is no width, and the entry is
        // rejected.
        if (labelTypeConnection == null || labelTypeConnection.equals("") ||
                labelTypeConnection.indexOf("*") <= 0) {
            return null;
        }

        // 单个标签的连接标识为：width*height+tail(type)-business&color#direction
        // (The link identifier for a single tag is: Width *height+tail (type)-business&color#direction)
        String widthStr = labelTypeConnection.substring(0, labelTypeConnection.indexOf("*"));

        if (!widthStr.equals("")) {
            paperStylemodel.setWidth(Integer.parseInt(widthStr));
        } else {
            return null;
        }

        // A missing "+" also returns null, so an entry without a tail section is rejected even
        // though the tail value itself is optional.
        if (labelTypeConnection.indexOf("*") > 0 && labelTypeConnection.indexOf("+") > 0) {
            String heightStr = labelTypeConnection.substring(labelTypeConnection.indexOf("*") + 1,
                    labelTypeConnection.indexOf("+"));
            if (!heightStr.equals("")) {
                paperStylemodel.setHeight(Integer.parseInt(heightStr));
            } else {
                return null;
            }
        } else {
            return null;
        }

        // The delimiters must appear in the order shown. If "(" comes before "+", substring
        // throws. The text between them must be digits, or parseInt throws.
        if (labelTypeConnection.indexOf("+") > 0 && labelTypeConnection.indexOf("(") > 0) {
            String tailStr = labelTypeConnection.substring(labelTypeConnection.indexOf("+") + 1,
                    labelTypeConnection.indexOf("("));
            if (!tailStr.equals("")) {
                paperStylemodel.setTail(Integer.parseInt(tailStr));
            } else {
                paperStylemodel.setTail(0);
            }
        } else {
            paperStylemodel.setTail(0);
        }

        if (labelTypeConnection.indexOf("(") > 0 && labelTypeConnection.indexOf(")") > 0) {
            String typeStr = labelTypeConnection.substring(labelTypeConnection.indexOf("(") + 1,
                    labelTypeConnection.indexOf(")"));
            if (!typeStr.equals("")) {
                // Unrecognised non-empty type text keeps 16. English names, Chinese names and
                // numeric codes map to the same codes. "连续纸" (64) is matched only by that name.
                int type = PaperStyleModel.J_STYLE;

                switch (typeStr) {
                    case "listing":
                    case "挂牌":
                    case "0":
                        type = PaperStyleModel.G_STYLE;
                        break;
                    case "rectangular":
                    case "矩型":
                    case "16":
                        type = PaperStyleModel.J_STYLE;
                        break;
                    case "T type":
                    case "T型":
                    case "32":
                        type = PaperStyleModel.T_STYLE;
                        break;
                    case "F type":
                    case "F型":
                    case "48":
                        type = PaperStyleModel.F_STYLE;
                        break;
                    case "连续纸":
                        type = PaperStyleModel.S_STYLE;
                        break;
                }

                paperStylemodel.setType(type);
            } else {
                paperStylemodel.setType(PaperStyleModel.J_STYLE);
            }
        } else {
            paperStylemodel.setType(PaperStyleModel.J_STYLE);
        }

        if (labelTypeConnection.indexOf("-") > 0 && labelTypeConnection.indexOf("&") > 0) {
            String businessStr = labelTypeConnection.substring(labelTypeConnection.indexOf("-")
                    + 1, labelTypeConnection.indexOf("&"));
            if (!businessStr.equals("")) {
                int business = 0;

                // Only the listed names map to codes 1 to 6. Any other text, including digits,
                // leaves business at 0.
                switch (businessStr) {
                    case "电信":
                        business = 1;
                        break;
                    case "移动":
                        business = 2;
                        break;
                    case "联通":
                        business = 3;
                        break;
                    case "铁塔":
                        business = 4;
                        break;
                    case "移动QC":
                        business = 5;
                        break;
                    case "30x60":
                        business = 6;
                        break;
                }

                paperStylemodel.setBusiness(business);
            } else {
                paperStylemodel.setBusiness(0);
            }
        } else {
            paperStylemodel.setBusiness(0);
        }

        // 检测连接的标签字符串中是否包含颜色(Check whether the label string to be concatenated contains color)
        if (labelTypeConnection.indexOf("&") > 0 && (labelTypeConnection.indexOf("&") + 1) <
                labelTypeConnection.length()) {
            String colorStr = "";

            // 将颜色提取出来进行判断的代码(Code for extracting colors for judgment)
            if (labelTypeConnection.indexOf("#") < labelTypeConnection.indexOf("&")) {
                // With no "#", indexOf returns -1, which is below the "&" position, so color runs
                // to the end of the string. Example: "...&1" gives color 1.
                colorStr = labelTypeConnection.substring(labelTypeConnection.indexOf(
                        "&") + 1);
            } else {
                colorStr = labelTypeConnection.substring(labelTypeConnection.indexOf(
                        "&") + 1, labelTypeConnection.indexOf("#"));
            }
            if (!colorStr.equals("")) {
                paperStylemodel.setColor(Integer.parseInt(colorStr));
            } else {
                paperStylemodel.setColor(0);
            }
        } else {
            paperStylemodel.setColor(0);
        }

        // 设置默认方向(Set Default Orientation)
        paperStylemodel.setDirection(0);

        // 检测连接的标签字符串中是否包含方向(Check whether the label string to be concatenated contains direction)
        if (labelTypeConnection.indexOf("#") > 0 && (labelTypeConnection.indexOf("#") + 1) <
                labelTypeConnection.length()) {
            // 将方向的编号提取出来进行判断是否要逆转标签样式的值(The number of the direction is extracted to determine whether to reverse the value of the label style)
            int direction = Integer.parseInt(labelTypeConnection.substring(labelTypeConnection
                    .indexOf("#") + 1));

            // Direction stays 0 unless the number after "#" is exactly 1. Other numbers are
            // ignored, and non-digits throw NumberFormatException.
            if (direction == 1) {
                paperStylemodel.setDirection(1);
            }
        }

        return paperStylemodel;
    }

    /**
     * Returns the whole labelType.ini as one string with line breaks removed. Entries on separate
     * lines therefore join with no separator, so they must be comma separated. A missing or
     * unreadable file yields "".
     */
    public static String readDefaultLabelTypes() {
        String filePath = SD_BW_DOWN_PATHS + "/labelType.ini";
        StringBuilder stringBuilder = new StringBuilder();
        File file = new File(filePath);
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;

            // 逐行读取文件数据，并将其追加到StringBuilder对象中(Read file data line by line and append it to the StringBuilder object)
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流(close the flow)
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Parses whichever file fileTypeName currently names, saveStyle.xml or printRecord.xml. The
     * matching isBwFileExist or createBwFile call must come directly before this. On a parse or
     * I/O error, the styles read so far are returned.
     */
    public static List<StyleModel> analysisStyleList(Boolean isPrintRecord) {
        List<StyleModel> styleModelList = new ArrayList<>();
        StyleModel styleModel = null;
        InputStream is = null;

        try {
            is = new FileInputStream(new File(SD_BW_DOWN_PATHS, fileTypeName));

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(is, "utf-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 开始解析的时候触发(When parsing begins)
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    // 解析某个节点的时候触发(Triggered when resolving a node)
                    case XmlPullParser.START_TAG:
                        switch (xmlPullParser.getName()) {
                            case "Style":
                                styleModel = new StyleModel();
                                // The style name is taken from the first attribute of the Style
                                // tag, by position rather than by name.
                                styleModel.setName(xmlPullParser.getAttributeValue(0));
                                break;
                            case "labelStyle":
                                xmlPullParser.next();

                                // The literal text "null" is treated as no value.
                                if (xmlPullParser.getText() != null && !xmlPullParser.getText().equals("null")) {
                                    // 将标签连接字符串转换成对应的标签对象(Convert a label concatenation string to a corresponding tag object)
                                    styleModel.setLabelStyle(analysisDefaultLabel(xmlPullParser.getText()));
                                }
                                break;
                            case "position":
                                xmlPullParser.next();

                                if (xmlPullParser.getText() != null && !xmlPullParser.getText().equals("null")) {
                                    styleModel.setPosition(xmlPullParser.getText());
                                }
                                break;
                            case "backid":
                                xmlPullParser.next();

                                if (xmlPullParser.getText() != null && !xmlPullParser.getText().equals("null")) {
                                    styleModel.setBackid(xmlPullParser.getText());
                                }
                                break;

                            case "font":
                                xmlPullParser.next();

                                if (xmlPullParser.getText() != null && !xmlPullParser.getText().equals("null")) {
                                    styleModel.setFont(xmlPullParser.getText());
                                }
                                break;
                            case "modelname":
                                xmlPullParser.next();

                                if (xmlPullParser.getText() != null && !xmlPullParser.getText().equals("null")) {
                                    styleModel.setModelName(xmlPullParser.getText());
                                }
                                break;
                            case "isBackRoation":
                                xmlPullParser.next();

                                // Only the exact text "roation" sets the flag. saveLabelList
                                // writes that same text.
                                if (xmlPullParser.getText() != null && xmlPullParser.getText().equals("roation")) {
                                    styleModel.setIscanvasRoation(true);
                                }
                                break;
                            case "Parmaslist":
                                xmlPullParser.next();

                                if (xmlPullParser.getText() != null && !xmlPullParser.getText().equals("null")) {
                                    Gson gson = new Gson();

                                    // Parmaslist holds a JSON array of SaveParmasModel, which
                                    // saveLabelList writes with Gson.
                                    styleModel.setParmaslist(gson.fromJson(xmlPullParser.getText(), new TypeToken<List<SaveParmasModel>>() {
                                    }.getType()));
                                }
                                break;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A style is added only at its closing tag, and styleModel is cleared
                        // afterwards.
                        if (xmlPullParser.getName().equals("Style")) {
                            styleModelList.add(styleModel);
                            styleModel = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            is.close();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return styleModelList;
    }

    // 设置应用内Download目录的路径(Set the path of the app's Download directory)
    public static void setAppVersionToUtil(BaseApplication application) {
        // Must run before any other path-based call. The result is <Download>/<appVersion>/ with a
        // trailing slash.
        SD_BW_DOWN_PATHS = SD_DOWN_PATH + "/" + application.getAppVersion() + "/";
    }

    /**
     * 根据Sd卡上的文件名称进行读取本地Sd卡的bitmap
     * @param fileName sd卡中保存的文件名称
     * @return 返回bitmap图像
     */
    public static Bitmap readSDLocalBitmap(String fileName) {
        // Returns null when the file is missing, cannot be read, or BitmapFactory cannot decode
        // it.
        try {
            File file = new File(SD_BW_DOWN_PATHS, fileName);

            // 确保文件是否存在(Make sure the file exists)
            if (file.exists()) {
                InputStream is = new FileInputStream(file);

                // 将InputStream转换为Bitmap(Converting an InputStream to a Bitmap)
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();

                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 设置字库字体(Set font)
    public static void setFileTypefaceName(String fileTypefaceName) {
        BwFileUtils.fileTypefaceName = fileTypefaceName;
    }

    public static String getBwFiles() {
        return SD_BW_DOWN_PATHS;
    }

    /**
     * filename is appended to the Download path with no separator, so it must begin with "/".
     * Directories are deleted recursively.
     */
    public static void deleteFile(String filename) {
        String filePath = SD_DOWN_PATH + filename;

        removeFile(filePath);
    }

    /**
     * 判断SD卡指定路径下的必须文件是否存在(Determine if the required files exist in the specified path of the SD card)
     * @param fileType 文件的类型(Type of file)
     * @return 返回文件是否存在的结果(Returns the result of whether the file exists)
     */
    public static boolean isBwFileExist(String fileType) {
        // Maps a file type key to its file name, stores that name in fileTypeName, and checks that
        // it is a regular file in the app directory. Unknown keys return false and leave
        // fileTypeName unchanged. A directory with that name counts as absent.
        switch (fileType) {
            case "file_save_data":
                fileTypeName = "saveStyle.xml";
                break;
            case "file_default_data":
                fileTypeName = "labelType.ini";
                break;
            case "file_print_record_data":
                fileTypeName = "printRecord.xml";
                break;
            case "file_typeface_data":
                fileTypeName = fileTypefaceName;
                break;
            case "file_apk_data":
                fileTypeName = "bw_print.apk";
                break;
            default:
                return false;
        }

        return isExistsFile(SD_BW_DOWN_PATHS + fileTypeName);
    }

    /**
     * 将SD卡上的数据转移到指定文件路经下(Transfer data from SD card to specified file path)
     * @param type 数据类型(0:默认样式; 1:图片)(0: Default style; 1: pictures)
     * @param mContext App上下文
     */
    public static void copyData(int type, Context mContext) {
        // Migrates data into the app directory. For type 0 it ensures labelType.ini exists,
        // creates saveStyle.xml when both old folders exist, then moves <root>/jbw. <Download>/JBW
        // is moved only when <root>/jbw existed. For type 1 it flattens the pic subfolder into the
        // app directory. Other types do nothing.
        if (type == 0) {
            // Whether the app directory is new, before labelType.ini below creates it.
            boolean isNewAppDir = !isExistsFiles(SD_BW_DOWN_PATHS);
            // Download目录下无默认样式文件时执行(Execute when there is no default style file in the Download directory)
            if (!isBwFileExist("file_default_data")) {
                createBwFile("file_default_data");
            } else {
                // 有默认标签但没有保存标签时, 判断旧的JBW和jbw文件夹是否都存在(When there are default labels but no saved labels, check whether both old JBW and jbw folders exist)
                if (!isBwFileExist("file_save_data")) {
                    // 两个目录都存在时执行(Executed when both directories exist)
                    if (isExistsFiles(SD_DOWN_PATH + "/JBW/") && isExistsFiles(SD_ROOT_PATH + "/jbw/")) {
                        createBwFile("file_save_data"); // 创建saveStyle.xml样式文件(Create the saveStyle.xml style file)
                    }
                }
            }

            // The old folders are checked above before any move, because moving deletes them.
            if (isExistsFiles(SD_ROOT_PATH + "/jbw/")) {
                MToast.makeTextLong(mContext,"数据更新中...",new MToastConfig.Builder()
                        .setGravity(MToastConfig.MToastGravity.CENTRE).build());
                // moveDir copies and then deletes. Files with the same name already in the app
                // directory are overwritten by the moved ones.
                BwFileUtils.moveDir(SD_ROOT_PATH + "/jbw/", SD_BW_DOWN_PATHS);
                Log.e(TAG, "move旧数据JBW");

                if (isExistsFiles(SD_DOWN_PATH + "/JBW/")) {
                    BwFileUtils.moveDir(SD_DOWN_PATH + "/JBW/", SD_BW_DOWN_PATHS);
                    Log.e(TAG, "move旧数据jbw");
                }
            }

            // 将Download文件夹下bwzx文件夹中的所有文件保存到应用内(Save all files in the bwzx folder under the Download folder to the APP directory)
            if (isNewAppDir) {
                // Runs only when the app directory did not exist when copyData began.
                BwFileUtils.copyDir(SD_DOWN_PATH + "/bwzx/", SD_BW_DOWN_PATHS);
                Log.e(TAG, "从bwzx文件夹中获取数据");
            }
        } else if (type == 1) {
            // 若是存在原有pic文件夹则将其的全部文件转移到应用内目录下(If there is an original pic folder, move all its files to the app directory)
            if (isExistsFiles(SD_BW_DOWN_PATHS + "/pic/")) {
                MToast.makeTextLong(mContext,"数据更新中...",new MToastConfig.Builder()
                        .setGravity(MToastConfig.MToastGravity.CENTRE).build());
                // The contents of pic land directly in the app directory, and pic is removed
                // afterwards.
                BwFileUtils.moveDir(SD_BW_DOWN_PATHS + "/pic/", SD_BW_DOWN_PATHS);
                Log.e(TAG, "move旧数据pic");
            }
        }
    }

    /**
     * 将字符串写入本地文件(Write string to local file)
     * @param content 写入的内容
     */
    public static void saveDefaultLabelType(String content) {
        // Replaces the entire labelType.ini with content and does nothing when external storage is
        // not mounted. content must already be in the comma-separated form analysisDefaultLabel
        // reads.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileOutputStream fos = null;

            try {
                // 文件不存在时则创建(Create the file when it does not exist)
                if (!isBwFileExist("file_default_data")) {
                    // The isBwFileExist call above set fileTypeName, which this line and the
                    // FileOutputStream below use.
                    newFile(SD_BW_DOWN_PATHS, fileTypeName); // 创建labelType.ini样式文件(Create the labelType.ini style file)
                }

                fos = new FileOutputStream(SD_BW_DOWN_PATHS + fileTypeName);
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                fos.write(content.getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将标签保存到本地xml文件(Save labels to local XML files)
     * @param styleModelList 传入的标签集合
     * @param bitmap 传入的标签的缩略图
     * @param bitmapName 传入的标签的缩略图的名称
     */
    public static void saveLabelList(List<StyleModel> styleModelList, Bitmap bitmap, String bitmapName,
                                     Boolean isPrintRecord) {
        // Rewrites all of saveStyle.xml from styleModelList, or printRecord.xml when isPrintRecord
        // is true, then stores the thumbnail. isPrintRecord is unboxed, so it must not be null.
        FileOutputStream fos = null;

        try {
            // 文件不存在时则创建(Create the file when it does not exist)
            if (!isPrintRecord.booleanValue()) { // 如果不是打印记录列表，则创建保存样式文件(If it is not a print record list, create the save-style file)
                // The isBwFileExist call selects fileTypeName for newFile and for the
                // FileOutputStream below.
                if (!isBwFileExist("file_save_data")) {
                        newFile(SD_BW_DOWN_PATHS, fileTypeName);
                }
            } else {
                if (!isBwFileExist("file_print_record_data")) {
                    newFile(SD_BW_DOWN_PATHS, fileTypeName);
                }
            }
            // FileOutputStream truncates the file, so any style missing from styleModelList is
            // gone from the file afterwards.
            fos = new FileOutputStream(SD_BW_DOWN_PATHS + fileTypeName);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing to write to: the file on disk is left as it was.
            return;
        }

        try {
            // 创建xml文件序列化对象来生成xml文件(Create an XML file serialization object to generate an XML file)
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();

            // 设置文档编码(Set Document Encoding)
            xmlSerializer.setOutput(fos,"UTF-8");

            xmlSerializer.startDocument("UTF-8",true);
            xmlSerializer.startTag("","saveStyle");

            for (StyleModel styleModel : styleModelList) {
                if (styleModel.getName() == null || styleModel.getName().equals("") ||
                        styleModel.getLabelStyle() == null) {
                    continue;
                }

                xmlSerializer.startTag("","Style");
                xmlSerializer.attribute("","name",""+styleModel.getName());
                xmlSerializer.startTag("","labelStyle");
                // 获取标签样式当前的值(Get the current value of the label style)
                PaperStyleModel paperStylemodel = styleModel.getLabelStyle();
                // Written with numeric codes, for example "40*30+2(16)-2&1#0". analysisStyleList
                // hands this text to analysisDefaultLabel.
                String labelTypeConnection = paperStylemodel.getWidth() + "*" +
                        paperStylemodel.getHeight() + "+" + paperStylemodel.getTail() + "(" +
                        paperStylemodel.getType() + ")-" + paperStylemodel.getBusiness() + "&" +
                        paperStylemodel.getColor() + "#" + paperStylemodel.getDirection();
                xmlSerializer.text(labelTypeConnection);
                xmlSerializer.endTag("","labelStyle");

                // 添加标签名称(Add tag name)
                if (!TextUtils.isEmpty(styleModel.getModelName())) {
                    xmlSerializer.startTag("","modelname");
                    xmlSerializer.text(styleModel.getModelName());
                    xmlSerializer.endTag("","modelname");
                }

                if (!TextUtils.isEmpty(styleModel.getBackid())) {
                    xmlSerializer.startTag("","backid");
                    xmlSerializer.text(styleModel.getBackid());
                    xmlSerializer.endTag("","backid");
                }

                // "roation" is the marker analysisStyleList looks for.
                if (styleModel.IscanvasRoation()) {
                    xmlSerializer.startTag("","isBackRoation");
                    xmlSerializer.text("roation");
                    xmlSerializer.endTag("","isBackRoation");
                }

                if (styleModel.getLabelStyle() != null) {
                    xmlSerializer.startTag("", "Parmaslist");
                    // Written as JSON even when the list is null. Gson renders that as "null",
                    // which the reader treats as no value.
                    xmlSerializer.text(new Gson().toJson(styleModel.getParmaslist()));
                    xmlSerializer.endTag("","Parmaslist");
                }
                xmlSerializer.endTag("","Style");
            }
            xmlSerializer.endTag("","saveStyle");
            xmlSerializer.endDocument();
            fos.flush();
            fos.close();

            // The thumbnail is saved only after the XML stream is closed, and only when both a
            // bitmap and a name are given.
            if (bitmap != null && !TextUtils.isEmpty(bitmapName)) {
                saveBitmap(bitmap, bitmapName);
            }
            Log.e("Log", "执行保存样式文件执行结束！");
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将图片保存到应用内存放标签图片的文件夹(Save the picture to the app folder that stores label pictures)
     * @param bitmap     要保存的图片
     * @param bitmapName 保存的图片的名称
     */
    public static void saveBitmap(Bitmap bitmap, String bitmapName) {
        // Saves to <app dir>/<bitmapName>.png, overwriting any file of that name. If the app
        // directory does not exist, fos stays null; the resulting NullPointerException is caught
        // and nothing is written.
        try {
            FileOutputStream fos = null;

            // 目录存在时创建输出流(Open the output stream when the directory exists)
            if (isExistsFiles(SD_BW_DOWN_PATHS)) {
                String bitmapPath = SD_BW_DOWN_PATHS + bitmapName + ".png";

                fos = new FileOutputStream(bitmapPath);
            }

            // PNG is lossless, and the quality argument 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
            fos.flush();
            fos.close();
        }  catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建FileType类型指定的文件(Creates the file specified by the FileType type in the Download directory)
     * @param fileType  文件的类型(Type of file)
     * @return 是否新建了文件(Whether the file was created)
     */
    public static boolean createBwFile(String fileType) {
        // Uses the same key mapping as isBwFileExist and also sets fileTypeName. Returns true
        // whenever the file was absent and creation was attempted, even if newFile then failed.
        // Returns false when the file already existed or the key is unknown.
        switch (fileType) {
            case "file_save_data":
                fileTypeName = "saveStyle.xml";
                break;
            case "file_default_data":
                fileTypeName = "labelType.ini";
                break;
            case "file_print_record_data":
                fileTypeName = "printRecord.xml";
                break;
            case "file_typeface_data":
                fileTypeName = fileTypefaceName;
                break;
            case "file_apk_data":
                fileTypeName = "bw_print.apk";
                break;
            default:
                return false;
        }
        String filePath = SD_BW_DOWN_PATHS + fileTypeName;

        if (!isExistsFile(filePath)) {
            // 文件不存在时则创建(Create the file when it does not exist)
            newFile(SD_BW_DOWN_PATHS, fileTypeName);

            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断指定路径下的文件是否存在(judgment specifies whether the file under the path exists)
     *
     * @param path 指定的目录的路径(Path to the specified directorye)
     * @return 返回判断结果(Return the judgement)
     */
    public static boolean isExistsFiles(String path) {
        // Uses exists(), so directories count. isExistsFile below accepts regular files only.
        File file = new File(path);

        return file.exists();
    }

    /**
     * 判断指定路径的文件是否存在(judgment specifies whether the file under the path exists)
     *
     * @param path 指定的文件路径(Specified file path)
     * @return 返回判断结果(Return the judgement)
     */
    public static boolean isExistsFile(String path) {
        File file = new File(path);

        return file.isFile();
    }

    /**
     * 创建指定目录下的指定文件(Create the specified file in the specified directory)
     *
     * @param dirPath    指定的文件目录的路径(The path to the newly created file directory is specified)
     * @param fileName   指定的文件的名称(The name of the newly created file is specified)
     * @return 文件(File)
     */
    public static File newFile(String dirPath, String fileName) {
        // Creates missing parent directories, then the file. An existing file is returned as is,
        // without truncation. Returns null for null or empty arguments or on an exception. A
        // failed mkdirs or createNewFile is only logged, and the File is still returned.
        if (dirPath == null || dirPath.length() == 0 ||
                fileName == null || fileName.length() == 0) {
            return null;
        }
        try {
            File dir = new File(dirPath);

            // 目录不存在时创建目录, 这里可以创建多级目录(Create the directory when the directory does not exist, where multi-level directories can be created)
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    Log.d(TAG, "创建目录成功！！！");
                } else {
                    Log.d(TAG, "创建目录失败！！！");
                }
            }

            StringBuilder filePath = new StringBuilder(dirPath);

            // 如果指定的路径中没有以/结尾, 则需要添加"/"(If the specified path does not end with a/, you need to add"/")
            if (!dirPath.endsWith("/")) {
                filePath.append("/");
            }
            filePath.append(fileName);

            File file = new File(filePath.toString());

            // 不存在要创建的文件时, 创建文件(When the file to be created does not exist, the file is created)
            if (!file.exists()) {
                if (file.createNewFile()) {
                    Log.d(TAG, "创建文件成功！！！");
                } else {
                    Log.d(TAG, "创建文件失败！！！");
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除指定路径下的指定文件(Delete the specified file under the specified path)
     *
     * @param filePath 指定文件的路径(Path to the specified file)
     */
    public static void removeFile(String filePath) {
        // Deletes a file, or a directory with everything below it. Null, empty or missing paths
        // are ignored.
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        try {
            File file = new File(filePath);

            // 文件不存在时, 无法删除(The file cannot be deleted if it does not exist)
            if (!file.exists()) {
                return;
            }
            removeFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定目录或文件(Delete the specified directory or file)
     *
     * @param file 指定文件或目录的目录名或文件名(the directory or file name of the specified file or directory)
     */
    private static void removeFile(File file) {
        // 如果是一个文件, 则删除(If is a file, delete)
        if (file.isFile()) {
            if (file.delete()) {
                Log.d(TAG, "删除单个文件成功！！！");
            } else {
                Log.d(TAG, "删除单个文件失败！！！");
            }

            return;
        }
        // 如果是一个目录, 先删除该目录下的所有元素(If it is a directory, delete all the elements in it first)
        if (file.isDirectory()) {
            // 获取此目录下的文件和目录(Get the files and directories in this directory)
            File[] files = file.listFiles();

            // Children are removed first because File.delete fails on a directory that is not
            // empty.
            if (files != null && files.length != 0) {
                for (File value : files) {
                    removeFile(value);
                }

                // 该目录已被清空, 删除它(The directory has been cleared, delete it)
                if (file.delete()) {
                    Log.d(TAG, "删除单个文件成功！！！");
                } else {
                    Log.d(TAG, "删除单个文件失败！！！");
                }
            } else {
                // 如果该目录为空目录或该目录为空, 则直接删除(If the directory is an empty directory or the directory is empty, delete it directly)
                if (file.delete()) {
                    Log.d(TAG, "删除单个文件夹成功！！！");
                } else {
                    Log.d(TAG, "删除单个文件夹失败！！！");
                }
            }
        }
    }

    /**
     * 获取指定文件的大小(Get the size of the specified file)
     *
     * @param filePath 文件的路径(path to the file)
     * @return 指定文件的大小(The size of the specified file)
     */
    public static float getFileSize(String filePath) {
        // Size in bytes of a file, or the total of a directory tree. Returns 0 for null, empty or
        // missing paths.
        if (filePath == null || filePath.length() == 0) {
            return 0;
        }
        try {
            File file = new File(filePath);

            // 文件不存在时, 无法获取大小(Cannot get the size if the file does not exist)
            if (!file.exists()) {
                return 0;
            }
            // 清楚成员记录变量原始值, 重新初始化(Clear member record variable original value, reinitialization)
            fileSize = 0;

            return getSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取指定目录或指定文件的大小(Gets the size of the specified directory or the specified file)
     *
     * @param file 需要计算大小的目录或文件(Directory or files that need to be sized)
     * @return 目录或指定文件的大小(The size of the directory or the specified file)
     */
    private static float getSize(File file) {
        // For a file, returns its length. For a directory, returns the sum of its entries, each
        // subdirectory counted once. If listFiles returns null, the exception is caught and the
        // total so far is returned.
        long folderSize = 0;

        try {
            // 如果是一个文件, 则直接返回文件大小(If is a file, the file size is returned directly)
            if (!file.isDirectory()) {
                folderSize = file.length();
            } else {
                // 如果是一个目录, 则递归该目录文件下的所有元素(If it is a directory, recursively the contents of the directory)
                for (File value : file.listFiles()) {
                    folderSize += getSize(value);
                }

                return folderSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return folderSize;
        }
        return folderSize;
    }

    /**
     * 从指定的源目录中拷贝所有非空目录到目标目录中(Copies all non-empty directories from the specified source directory to the destination directory)
     *
     * @param srcPath 需要拷贝的源目录的路径(The path of the source directory to be copied)
     * @param destPath 拷贝后的源目录的新的路径(New path to the source directory after copying)
     */
    public static void copyDir(String srcPath, String destPath) {
        // Copies the tree under srcPath into destPath, overwriting same-named files. A missing or
        // empty source directory is skipped, so empty directories are not recreated at the
        // destination.
        if (srcPath == null || srcPath.length() == 0 || destPath == null || destPath.length() == 0) {
            return;
        }
        try {
            File file = new File(srcPath);

            // 当源目录不存在时, 结束操作(When the source directory does not exist, end the operation)
            if (!file.exists() && !file.isDirectory()) {
                return;
            }
            // 获取此目录下的文件和目录, 为空时结束操作(Get the files and directories in this directory, end the operation when there are none)
            File[] fileList = file.listFiles();

            if (fileList == null || fileList.length == 0) {
                return;
            }
            // mkdirs also returns false when destPath already exists, so the failure message is
            // logged on every copy into an existing directory.
            if (new File(destPath).mkdirs()) {
                Log.d(TAG, "拷贝目录时，创建文件成功！！！");
            } else {
                Log.d(TAG, "拷贝目录时，创建文件失败！！！");
            }

            // 循环读取此目录下的文件或目录, 判断文件目录递归调用(Read the files or directories in this directory cyclically and determine the recursive calls of the file directories)
            for (File value : fileList) {
                if (value.isDirectory()) {
                    // 当前源目录是目录, 目标目录也创建新的目录(If the current source directory is a directory, a new directory is created for the target directory)
                    copyDir(value.getPath(), destPath + "/" + value.getName());
                } else {
                    // 如果当前源是文件, 拷贝至指定目录(If the current source is a file, copy it to the specified directory)
                    copyFile(value.getPath(), destPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制一个文件到指定目录下(Copies a file into the specified directory)
     *
     * @param srcPath 复制的源文件(Source file)
     * @param destPath 复制的目标目录(Destination directory for copy)
     */
    public static void copyFile(String srcPath, String destPath) {
        // destPath is a directory. The copy keeps the source file name and replaces any existing
        // file with that name.
        if (srcPath == null || srcPath.length() == 0) {
            return;
        }
        try {
            File file = new File(srcPath);

            // 当源文件不存在时, 结束此功能(When the source file does not exist, the function ends)
            if (!file.exists()) {
                return;
            }
            File dest = new File(destPath);

            // 拷贝的目标目录不存在时, 在拷贝前, 先创建拷贝的目标目录(When the target directory does not exist, create the target directory for the copy before copying)
            if (!dest.exists()) {
                if (dest.mkdirs()) {
                    Log.d(TAG, "拷贝目录时，创建文件夹成功！！！");
                } else {
                    Log.d(TAG, "拷贝目录时，创建文件夹失败！！！");
                }
            }
            // 创建拷贝的文件(Create the copied file)
            File destFile = newFile(destPath, file.getName());

            InputStream input = new FileInputStream(file);
            FileOutputStream output = new FileOutputStream(destFile);

            // 1024 << 2 gives a 4096-byte buffer.
            byte[] buf = new byte[1024 << 2];
            int readBytes;

            while ((readBytes = input.read(buf)) != -1) {
                output.write(buf, 0, readBytes);
            }
            output.flush();

            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将一个目录下的所有非空目录和文件移动到另一个目录下(Moves all non-empty directories and files in one directory to another)
     * @param srcPath 需要移动的源目录和文件的目录(The source directory and file directory to move)
     * @param destPath 移动后的源目录和文件的新的目录(The new directory of the source directory and file after moving)
     */
    public static void moveDir(String srcPath, String destPath) {
        // Copies the tree, then deletes srcPath. copyDir catches its own exceptions, so the source
        // is removed even if some files were not copied.
        if (srcPath == null || srcPath.length() == 0 || destPath == null || destPath.length() == 0) {
            return;
        }
        try {
            copyDir(srcPath, destPath);
            removeFile(srcPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前时间生成文件名(Generates a file name based on the current time)
     *
     * @return Long 类型的 long 类型的文件名(Description Long type long file name)
     */
    private static Long generateFileName() {
        // Milliseconds since the epoch times 1000, plus the sub-millisecond microseconds taken
        // from nanoTime, a value from 0 to 999. Example: nanoTime 5,123,456,789 leaves 456,789 ns
        // after whole milliseconds are removed. Dividing by 1000 gives 456, so the result is
        // currentTimeMillis * 1000 + 456.
        long nanoTime = System.nanoTime();

        return System.currentTimeMillis() * 1000 + (nanoTime - (nanoTime / 1000000) * 1000000) / 1000;
    }
}
