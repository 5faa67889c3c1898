/*
 * Wraps one app-private SharedPreferences file in static getter and setter pairs, each pair bound
 * to a fixed key. initPreferences must run first, because it alone fills the shared static mSp.
 * Before that, getters return null or 0, and setters, which call mSp.edit(), need it set. Setters
 * use apply, so a new value is visible to the getters at once while the disk write happens in the
 * background.
 */
package com.zalmenia.bwprint.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class  KBSpreferences {

    private static final String mPreferencesName =  "KBSpreferences";

    private static SharedPreferences mSp = null;

    /**
     * Only the first call opens the file. Later calls, even with another Context, keep the same
     * instance.
     */
    public static void initPreferences(Context context) {
        if (mSp == null){
            // MODE_PRIVATE limits the file to this app.
            mSp = context.getSharedPreferences(mPreferencesName,Context.MODE_PRIVATE);
        }
    }

    //获取蓝牙MAC地址
    public static String getBlueAddress() {
        if (mSp!=null){
            // The default here is null, whereas most of the other string getters fall back to ""
            // when the key is missing.
            return mSp.getString("blue_address", null);
        }else {
            return null;
        }

    }

    //存储蓝牙MAC地址
    public static void setBlueAddress(String str){
        // No null check on mSp here, unlike the getters, so initPreferences must have run before
        // any setter.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("blue_address", str);
        editor.apply();
    }

    public static String getTypeface() {
        if (mSp!=null){
            // A missing key gives "", while an uninitialised mSp gives null, so callers can tell
            // the two cases apart.
            return mSp.getString("typeface", "");
        }else {
            return null;
        }

    }

    public static void setTypeface(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("typeface", str);
        editor.apply();
    }

    //获取连接状态
    public static int getConnectState(){
        if (mSp!=null){
            // 0 is returned both when nothing was stored and when mSp is unset, so those two cases
            // look the same to callers.
            return mSp.getInt("connect_state", 0);
        }else {
            return 0;
        }

    }
    //存储连接状态
    public static void setConnectState(int c_state){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt("connect_state", c_state);
        editor.apply();
    }

    //获取APP版本号
    public static int getVersionCode(){
        if (mSp!=null){
            // The version code is stored under the key "isUpdateVersion". Changing that key would
            // lose values that were already saved.
            return mSp.getInt("isUpdateVersion", 0);
        }else {
            return 0;
        }
    }

    public static void setVersionCode(int num){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt("isUpdateVersion", num);
        editor.apply();
    }

    /**
     * putBoolean takes a primitive, so passing null unboxes and throws a NullPointerException.
     */
    public static void setImportTag(Boolean str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean("import_template", str);
        editor.apply();
    }
    /**
     * Returns a boxed Boolean that is null before initPreferences. A caller that assigns it to a
     * boolean then throws.
     */
    public static Boolean getImportTag(){
        if (mSp!=null){
            return mSp.getBoolean("import_template", false);
        }else {
            return null;
        }
    }

    public static void setPhoneNumber(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("custom_phone", str);
        editor.apply();
    }
    public static String getPhoneNumber(){
        if (mSp!=null){
            return mSp.getString("custom_phone", "");
        }else {
            return null;
        }
    }

    /**
     * Stores the privacy value as an int under "privacy_num". The getter returns 0 when it is
     * unset.
     */
    public static void setPrivacyTag(int num){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt("privacy_num", num);
        editor.apply();
    }
    public static int getPrivacyTag(){
        if (mSp!=null){
            return mSp.getInt("privacy_num", 0);
        }else {
            return 0;
        }
    }

    public static void setPrivacyShowTag(Boolean bool){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean("privacy_tag", bool);
        editor.apply();
    }
    public static Boolean getPrivacyShowTag(){
        if (mSp!=null){
            return mSp.getBoolean("privacy_tag", false);
        }else {
            return null;
        }
    }

    // The user name keeps the key "custom_phone_number" it was saved under; the phone number has its own.
    public static void setCustomUserName(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("custom_phone_number", str);
        editor.apply();
    }
    public static String getCustomUserName(){
        if (mSp!=null){
            return mSp.getString("custom_phone_number", "");
        }else {
            return null;
        }
    }


    /**
     * The token is kept as plain text under "custom_http_token". The getter returns "" until one
     * is saved.
     */
    public static void setCustomToken(String token){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("custom_http_token", token);
        editor.apply();
    }
    public static String getCustomToken(){
        if (mSp!=null){
            return mSp.getString("custom_http_token", "");
        }else {
            return null;
        }
    }

    /**
     * Stored as an int under "custom_userid". The getter returns 0 both when no id is saved and
     * when mSp is unset.
     */
    public static void setCustomUserId(int userid){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt("custom_userid", userid);
        editor.apply();
    }
    public static int getCustomUserId(){
        if (mSp!=null){
            return mSp.getInt("custom_userid", 0);
        }else {
            return 0;
        }
    }
    //漫画存储
    public static void setCartoonImg(String photo){
        // Saved under the key "response_gz_text".
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("response_gz_text", photo);
        editor.apply();
    }
    public static String getCartoonImg(){
        if (mSp!=null){
            return mSp.getString("response_gz_text", "");
        }else {
            return null;
        }
    }

    /**
     * This pair and the next four each keep one string under their own response_*_text key. Every
     * getter returns "" for a missing key and null before initPreferences.
     */
    public static void setCloudMoblieText(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("response_moblie_text", str);
        editor.apply();
    }
    public static String getCloudMoblieText(){
        if (mSp!=null){
            return mSp.getString("response_moblie_text", "");
        }else {
            return null;
        }
    }

    public static void setCloudUnicomText(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("response_unicom_text", str);
        editor.apply();
    }
    public static String getCloudUnicomText(){
        if (mSp!=null){
            return mSp.getString("response_unicom_text", "");
        }else {
            return null;
        }
    }

    public static void setCloudTelecomText(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("response_telecom_text", str);
        editor.apply();
    }
    public static String getCloudTelecomText(){
        if (mSp!=null){
            return mSp.getString("response_telecom_text", "");
        }else {
            return null;
        }
    }

    public static void setCloudPowerText(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("response_power_text", str);
        editor.apply();
    }
    public static String getCloudPowerText(){
        if (mSp!=null){
            return mSp.getString("response_power_text", "");
        }else {
            return null;
        }
    }

    public static void setCloudUserText(String str){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("response_user_text", str);
        editor.apply();
    }
    public static String getCloudUserText(){
        if (mSp!=null){
            return mSp.getString("response_user_text", "");
        }else {
            return null;
        }
    }
}
