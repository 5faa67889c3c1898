/*
 * Lists the Android permissions each feature needs, as one array per feature. Bluetooth and file
 * storage each have a second array for API level 31 and up, where the required set differs, and a
 * request code closes the class.
 */
package com.zalmenia.bwprint.model.constant;

import android.Manifest;

/**
 * desc: applyPermissions工具需要申请的权限
 */
public class PermissionsConstants {

    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA,
    };

    public static final String[] BLUETOOTH_PERMISSION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };
    /**
     * Swaps coarse location and the legacy Bluetooth pair for fine location and the three runtime
     * Bluetooth permissions.
     */
    public static final String[] BLUETOOTH_PERMISSION_SDK_31 = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE ,//android 12 还需要如下权限扫描蓝牙
    };

    public static final String[] FILE_STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * The same two storage permissions as above, plus MANAGE_EXTERNAL_STORAGE.
     */
    public static final String[] FILE_STORAGE_PERMISSION_SDK_31 = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
    };

    public static final String[] CALL_PHONE_PERMISSION = {
            Manifest.permission.CALL_PHONE,
    };

    public static final String[] WIFI_PERMISSION = {
            Manifest.permission.ACCESS_WIFI_STATE,
    };

    /**
     * 权限申请请求码
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1;
}
