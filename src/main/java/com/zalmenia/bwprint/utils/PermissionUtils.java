/*
 * Checks Android runtime permissions and, when any are missing, explains them in a dialog before
 * asking the system for them or sending the user to a settings page. checkPermissionsShowToUser
 * collects denied permissions with checkPermissions. If that list is non-empty it opens
 * showToAppSettingDialog, whose agree button calls checkAndRequestMorePermissions. The caller's
 * callback runs only when nothing is missing. For the file storage set on API levels above R,
 * all-files access is also required and is requested through the dialog's settings variant and
 * toAppSetting. requestMorePermissions adapts an ICheckPermission callback to this flow.
 */
package com.zalmenia.bwprint.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类说明：检测权限的类
 */
public class PermissionUtils {
    /**
     * Request code used by the dialog's agree button, so results from that path arrive under this
     * code rather than the one given to requestMorePermissions.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1;
    static final String TAG = "BW_PermissionUtils";

    /**
     * Once checkPermissionsShowToUser finds everything granted, callBack receives the requestCode
     * given here; a null callBack only logs an error. If a permission is missing, the callback is
     * not called during this invocation.
     */
    public static void requestMorePermissions(final Context context, final String[] permissions,
                                              final ICheckPermission callBack, final int requestCode) {
        checkPermissionsShowToUser(context, permissions, new PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if(null == callBack){
                    Log.e(TAG,"null == callBack");
                    return;
                }
                callBack.onHasPermission(requestCode);
            }
        });
    }

    /**
     * 申请运行时权限
     */
    public static void checkPermissionsShowToUser(Context context,
                                                 String[] permissions, PermissionCheckCallBack callBack) {
        List<String> permissionsList = checkPermissions(context,permissions);
        // A denied permission opens the dialog with the full requested array, not just the denied
        // entries, because the dialog picks its message by matching the whole array.
        if (permissionsList.size() != 0) {
            // 需要申请权限
            showToAppSettingDialog(context,permissions, false);
        } else {
            // Arrays.equals needs the same elements in the same order, so a reordered or partial
            // storage array skips the all-files check.
            if (Arrays.equals(permissions, PermissionsConstants.FILE_STORAGE_PERMISSION)){
                // SDK 30 以上还需要所有文件访问权限
                if(getSDKVersionNumber()>Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        // Passing true makes the dialog's button open a settings screen, since
                        // all-files access is granted there rather than through
                        // requestPermissions.
                        showToAppSettingDialog(context, PermissionsConstants.FILE_STORAGE_PERMISSION_SDK_31, true);// 需要申请权限
                    } else {
                        // 权限已申请
                        callBack.onHasPermission();
                    }
                }else{
                    callBack.onHasPermission();
                }
            }else {
                // 权限已申请
                callBack.onHasPermission();
            }
        }
    }

    /**
     * 检测一组权限是否获取
     */
    public static List<String> checkPermissions(Context context,String[] permissions) {
        // Returns denied permissions in input order. The list is empty when all are granted or the
        // array is empty, and a repeated denied name appears once per occurrence.
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_DENIED){
                 permissionsList.add(permission);
            }

        }
        return permissionsList;
    }

    /**
     * 申请一组权限
     */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions,int requestCode) {
            List<String> permissionList = checkPermissions(context, permissions);
            String[] permissionsDined = permissionList.toArray(new String[0]);
            // The cast requires context to be an Activity, otherwise a ClassCastException is
            // thrown. Only entries still denied at click time are requested.
            ActivityCompat.requestPermissions((Activity) context,
                    permissionsDined, requestCode);
    }

    /**
     * 显示打开应用设置权限弹框
     */
    public static void showToAppSettingDialog(final Context context,final String[] permissions,
                                              final boolean isAllFilesAccess) {
               String msg;
               // The message is chosen by exact array equality against the known permission sets;
               // any other array, such as a subset, gets the fixed fallback text.
               if (Arrays.equals(permissions, PermissionsConstants.CAMERA_PERMISSION)){
                     msg = context.getString(R.string.Need_camera_tip);
               }else if (Arrays.equals(permissions, PermissionsConstants.BLUETOOTH_PERMISSION) ||
                       Arrays.equals(permissions, PermissionsConstants.BLUETOOTH_PERMISSION_SDK_31)){
                     msg = context.getString(R.string.Need_bluetooth_tip);
               }else if (Arrays.equals(permissions, PermissionsConstants.FILE_STORAGE_PERMISSION)){
                     msg = context.getString(R.string.Need_file_storage_tip);
               }else if (Arrays.equals(permissions, PermissionsConstants.CALL_PHONE_PERMISSION)){
                     msg = context.getString(R.string.Need_call_phone_tip);
               }else if(Arrays.equals(permissions, PermissionsConstants.FILE_STORAGE_PERMISSION_SDK_31)){
                   msg = context.getString(R.string.Need_file_manage_storage_tip);
               }else {
                     msg = "暂无相关权限申请！！！";
               }

             Log.e(TAG, "dialog的数据为：" + Arrays.toString(permissions));

        if (isAllFilesAccess) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.Need_to_access))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.To_travel_to), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the all-files screen only if the array contains
                            // MANAGE_EXTERNAL_STORAGE; otherwise it opens the app details page.
                            toAppSetting(context, Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
                        }
                    }).setNegativeButton(R.string.cancel,
                    null).show();
        } else {
            new AlertDialog.Builder(
                    context).setTitle(context.getString(R.string.Need_to_access))
                    .setMessage(msg)
                    .setPositiveButton(R.string.permission_agree,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // This always uses REQUEST_CODE_PERMISSIONS, whatever
                                    // requestCode the caller passed to requestMorePermissions.
                                    checkAndRequestMorePermissions(context, permissions, REQUEST_CODE_PERMISSIONS);
                                }
                            }).setNegativeButton(R.string.permission_refuse,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }

    }

    /**
     * Callback for requestMorePermissions; it receives the caller's request code after all
     * permissions are confirmed.
     */
    public interface ICheckPermission{

        void onHasPermission(int requestCode);

    }

    /**
     * With true, opens the all-files access screen for this package. Otherwise opens the app
     * details page and adds FLAG_ACTIVITY_NEW_TASK so the activity can start from a non-Activity
     * context.
     */
    public static void toAppSetting(Context context,boolean isAllFilesAccess){
        Intent intent;
        if(isAllFilesAccess){
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }else {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        }
        context.startActivity(intent);
    }


    /**
     * Callback used by checkPermissionsShowToUser; it is called only when no required permission
     * is missing.
     */
    public interface PermissionCheckCallBack {
        /**
         * 已经授予必须的权限
         */
        void onHasPermission();

    }
    /**
     * 获取当前安卓系统版本号
     *
     * @return Sdk版本号
     */
    public static int getSDKVersionNumber() {
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

}
