/*
 * Runs the app's main screen: a three-page pager that the bottom bar and swipes both drive, a side
 * drawer menu, a label showing the Bluetooth connection, and an update check that can download a
 * new package. setViewPager reads fragmentList, so initData must have run before initView. The
 * bottom-bar clicks and the page listener set the same three icons, so the highlighted tab follows
 * the shown page either way. An update runs from the dialog built in checkUpdate, through
 * requestMorePermissions, to upLoadSoftWare. These callbacks share localVersionCode,
 * serverVersionCode, softwareUrl, taskId and mBwDialogUtils.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.HomeActivityAdapter;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.api.bean.AppInfo;
import com.zalmenia.bwprint.base.ActivityManager;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.fragment.HomeFragment;
import com.zalmenia.bwprint.fragment.ModelFragment;
import com.zalmenia.bwprint.fragment.SettingFragment;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;
import com.zalmenia.bwprint.utils.BwDownloadUtils;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.PermissionUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;
import com.zalmenia.bwprint.view.HomeBottomMenuView;
import com.maning.mndialoglibrary.MToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends BaseActivity {

    private final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/bw_print_software.apk";
    /**
     * These fields are package-visible so the generated binding class can assign them. They are
     * null until binding runs, and null again after unbind.
     */
    DrawerLayout mDrawerLayout;
    Toolbar toolbar;
    HomeBottomMenuView vpContent;

    TextView tvBluedevice;
    NavigationView navigationView;
    LinearLayout llHome;
    LinearLayout llCloud;
    LinearLayout llSetting;
    ImageView ivHome;
    ImageView ivcloud;
    ImageView ivSetting;

    private Resources res;

    private List<Fragment> fragmentList;

    /**
     * checkUpdate sets this from the server's package path and upLoadSoftWare reads it. Being
     * static, it is shared by every instance of this activity.
     */
    private static String softwareUrl;
    /**
     * checkUpdate copies this hash from the server reply for the update package.
     */
    public static String softwareSha1;
    /**
     * checkUpdate refreshes these two codes, and requestMorePermissions compares them again when
     * the user confirms.
     */
    private int localVersionCode;
    private int serverVersionCode;
    private Context mContext;
    private BwDialogUtils mBwDialogUtils;
    /**
     * Holds the time of the last back press that showed the exit hint. Starting at 0 means the
     * first press always shows the hint.
     */
    private long quitFirstTime = 0;
    /**
     * Holds the Aria task id returned by create() in upLoadSoftWare. The update dialog's cancel
     * button uses it.
     */
    private long taskId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        mContext = this;
        // Preferences are set up before anything below reads them through KBSpreferences.
        KBSpreferences.initPreferences(this);
        res = getResources();
        // The order of adds fixes the pager indexes: 0 home, 1 model, 2 setting. The settings
        // fragment is created before the model fragment but added after it. onViewClicked and
        // onPageSelected rely on these indexes.
        fragmentList = new ArrayList<>(3);
        HomeFragment homeFragment = new HomeFragment();
        SettingFragment settingFragment = new SettingFragment();
        ModelFragment modelFragment = new ModelFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(modelFragment);
        fragmentList.add(settingFragment);

        // Passing true makes the check silent when the installed version is already current.
        checkUpdate(true);
    }

    @Override
    protected void initView() {
        setToolbar();
        setNavigationView();
        setViewPager();
    }


    /**
     * Each tab click selects its page and swaps the icons by hand. The page listener also swaps
     * them when the user swipes. Page 1 shows dialogLoadBox while no cartoon image is stored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                vpContent.setCurrentItem(0);
                ivHome.setImageResource(R.mipmap.icon_home1);
                ivcloud.setImageResource(R.mipmap.ic_cloud);
                ivSetting.setImageResource(R.mipmap.item_basics);
                break;
            case R.id.ll_cloud:
                vpContent.setCurrentItem(1);
                ivHome.setImageResource(R.mipmap.icon_home);
                ivcloud.setImageResource(R.mipmap.ic_cloud1);
                ivSetting.setImageResource(R.mipmap.item_basics);
                if (TextUtils.isEmpty(KBSpreferences.getCartoonImg())) {
                    dialogLoadBox.show();
                }

                break;
            case R.id.ll_setting:
                vpContent.setCurrentItem(2);
                ivHome.setImageResource(R.mipmap.icon_home);
                ivcloud.setImageResource(R.mipmap.ic_cloud);
                ivSetting.setImageResource(R.mipmap.item_basics1);
                break;

            case R.id.tv_bluetooth_connect:
                // Android 12 (API 31, S) and later get a separate Bluetooth permission set. On
                // success, requestMorePermissions opens BlueToothActivity.
                if (PermissionUtils.getSDKVersionNumber() < Build.VERSION_CODES.S)
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION, view.getId());
                else
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION_SDK_31, view.getId());
                break;
            default:
                break;
        }
    }

    public void setToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw under the status bar. With the transparent colour below, the
            // toolbar shows through it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is used as the drawer button; onOptionsItemSelected opens the drawer
            // when it is pressed.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.back);
        }

    }

    private void setNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.it_myhome:
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse("http://www.printmaker.example/");
                        intent.setData(contentUrl);
                        startActivity(intent);
                        break;
                    case R.id.it_nowurl:
                        // Passing false makes the dialog appear even when there is nothing newer,
                        // so the user sees a result.
                        checkUpdate(false);
                        Toast.makeText(mContext, "检查更新中...", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.it_out:
                        // Finishes the activities tracked by ActivityManager, then ends the
                        // process.
                        ActivityManager.getInstance().exit();
                        System.exit(0);
                        break;
                    case R.id.it_language:
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setTitle(getResources().getString(R.string.Please_choose_your_language));
                        final String[] items = new String[]{"中文", "English"};
                        // getDialogIndex preselects the current language: 0 for Chinese, 1 for
                        // English, matching the setDialogIndex calls below.
                        builder.setSingleChoiceItems(items, application.getDialogIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                String item = items[which];
                                if (item.equals("中文")) {
                                    // switchLanguage calls finish(), which only schedules the
                                    // teardown, so the index update and dismiss below still run.
                                    switchLanguage("zh_simple");
                                    application.setDialogIndex(0);
                                } else if (item.equals("English")) {
                                    switchLanguage("en");
                                    application.setDialogIndex(1);
                                }
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                        break;
                }
                return true;
            }
        });

    }

    private void setViewPager() {
        final HomeActivityAdapter adapter = new HomeActivityAdapter(getSupportFragmentManager(), fragmentList);
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // These cases keep the icons in step with swipes, using the same mapping as
                // onViewClicked.
                switch (position) {
                    case 0:
                        ivHome.setImageResource(R.mipmap.icon_home1);
                        ivcloud.setImageResource(R.mipmap.ic_cloud);
                        ivSetting.setImageResource(R.mipmap.item_basics);
                        break;
                    case 1:
                        ivHome.setImageResource(R.mipmap.icon_home);
                        ivcloud.setImageResource(R.mipmap.ic_cloud1);
                        ivSetting.setImageResource(R.mipmap.item_basics);
                        if (TextUtils.isEmpty(KBSpreferences.getCartoonImg()))
                            dialogLoadBox.show();
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        ivHome.setImageResource(R.mipmap.icon_home);
                        ivcloud.setImageResource(R.mipmap.ic_cloud);
                        ivSetting.setImageResource(R.mipmap.item_basics1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * With autoUpdate true, the method returns quietly unless the server code is newer. With
     * false, it always shows a dialog. Example: local 5 and server 7 gives the update prompt.
     * Local 7 and server 7 with autoUpdate false gives the already-latest message instead.
     */
    private void checkUpdate(final Boolean autoUpdate) {
        localVersionCode = getPackageCode(mContext);
        ApiFactory.getInstance().requestAppinfo(new ApiFactory.OnResultLisenter<AppInfo>() {
            @Override
            public void onResult(int resultCode, AppInfo value) {
                // A negative result code means the request failed; the user gets a toast and
                // nothing else changes.
                if (resultCode < 0) {
                    ToastUtils.showToast(mContext, getResources().getString((R.string.server_exception)));
                    return;
                }
                // A missing body is ignored without any message.
                if (value == null) {
                    return;
                }
                Log.e("KM", "autoUpdate=" + String.valueOf(autoUpdate) + ",mLocalVersionCode=" + localVersionCode + ",服务器上的VersionCode为：" + value.getVerCode());
                if (autoUpdate && localVersionCode >= value.getVerCode())
                    return;
                // Turns the relative package path into a full download address.
                softwareUrl = ApiFactory.getInstance().getStaticUrl(value.getPackPath());
                softwareSha1 = value.getSha1();
                serverVersionCode = value.getVerCode();
                // Each check builds a fresh dialog, replacing the one requestMorePermissions reads
                // afterwards.
                mBwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "HomeActivity");
                // The content text chosen here is later compared in requestMorePermissions to tell
                // the update prompt from the up-to-date notice.
                if (localVersionCode < value.getVerCode())
                    mBwDialogUtils.setMessage(mContext.getResources().getString(R.string.dialog_update_title),
                            mContext.getResources().getString(R.string.dialog_update_content),
                            mContext.getResources().getString(R.string.dialog_confirm),
                            mContext.getResources().getString(R.string.dialog_cancel));
                else
                    mBwDialogUtils.setMessage(mContext.getResources().getString(R.string.dialog_update_title),
                            "当前版本:" + application.getVersionNum() + "\n\n 已经是最新版",
                            mContext.getResources().getString(R.string.dialog_confirm),
                            mContext.getResources().getString(R.string.dialog_cancel));
                mBwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils dialogUtils) {
                        //判断是否有下载文件，有则删除
                        if (BwFileUtils.isBwFileExist("file_apk_data")) {
                            BwFileUtils.deleteFile("/" + application.getAppVersion() + "/bw_print.apk");
                        }
                        // The dialog_confirm id sends the permission result to the update branch
                        // of requestMorePermissions.
                        requestMorePermissions(PermissionsConstants.FILE_STORAGE_PERMISSION, R.id.dialog_confirm);

                    }
                });
                mBwDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils dialogUtils) {
                        // Cancelling also stops the download started for taskId before the dialog
                        // closes.
                        Aria.download(this).load(taskId).cancel();
                        dialogUtils.dismiss();
                    }
                });
                mBwDialogUtils.show();

            }
        });
    }

    /*
        获取当前版本号
     */
    public int getPackageCode(Context context) {
        // Stays 0 if the package lookup fails, which makes any positive server code look newer.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void upLoadSoftWare() {
        android.util.Log.e("Log", "下载的地址为：" + softwareUrl);
        // An empty or null address skips the download and shows a failure toast instead.
        if (!TextUtils.isEmpty(softwareUrl)) {
            new File(BwFileUtils.getBwFiles()).mkdirs(); // Aria writes only into an existing folder
            // The earlier download is dropped before the new one starts, so that its removal can't cancel it.
            Runnable download = () -> {
                //判断是否存在缓存数据,存在不处理；不存在则去重新下载
                if (!BwFileUtils.isBwFileExist("file_apk_data"))
                    taskId = Aria.download(this).load(softwareUrl)     //读取下载地址
                            .setFilePath(BwFileUtils.getBwFiles() + "bw_print.apk", true) //设置文件保存的完整路径(接管上次下载记录占用的路径)
                            .create();   //创建并启动下载
            };
            // A non-null list of completed tasks means old records exist. They are cleared through
            // BwDownloadUtils, which then runs download. Otherwise download runs at once.
            if (Aria.download(this).getAllCompleteTask() != null) {
                BwDownloadUtils.removeAllTaskThen(this, download);
            } else {
                download.run();
            }
        } else {
            ToastUtils.showToast(mContext, res.getString(R.string.download_apk_failure));
        }
    }

    /**
     * 设置蓝牙连接状态
     *
     * @param state 是否已连接
     */

    public void setTbConnectState(boolean state) {
        // true shows the stored device name; false shows the not-connected text.
        if (state) {
            tvBluedevice.setText(application.getBleName());
        } else {
            tvBluedevice.setText(res.getString(R.string.not_connect));
        }
    }

    /**
     * Tags other than "zh_simple" and "en" fall back to the device default locale.
     */
    private void switchLanguage(String language) {
        Resources resources = getResources(); // 获得res资源对象
        Configuration config = resources.getConfiguration(); // 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
        if (language.equals("zh_simple")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("en")) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = Locale.getDefault();
        }
        // Applies the new locale to this activity's resources; views built afterwards use the new
        // strings.
        resources.updateConfiguration(config, dm);

        // Save language preferences
        SharedPreferences preferences = getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("language", language);
        editor.apply();
        // Set language
        application.setLanguage(language);
        // Restart the activity to apply language changes
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * 请求多项权限
     *
     * @param permissions 所需权限
     * @param id          目标id
     */
    private void requestMorePermissions(String[] permissions, int id) {
        PermissionUtils.checkPermissionsShowToUser(mContext, permissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if (id == R.id.tv_bluetooth_connect)
                    startActivity(new Intent(HomeActivity.this, BlueToothActivity.class));

                else if (id == R.id.dialog_confirm) {
                    // The dialog's text tells the two dialog kinds apart. Only the update prompt
                    // carries the dialog_update_content string.
                    if (mBwDialogUtils.getContentMessage().equals(mContext.getString(R.string.dialog_update_content))) {
                        // The versions are compared again because the confirm can come after a
                        // later check has replaced the codes.
                        if (localVersionCode < serverVersionCode) {
                            upLoadSoftWare();
                            Toast.makeText(mContext, res.getString(R.string.dialog_updating_app), Toast.LENGTH_SHORT).show();
                        } else {
                            mBwDialogUtils.dismiss();
                            mDrawerLayout.closeDrawers();
                        }

                        // The update tip is shown in both branches above.
                        Toast.makeText(mContext, res.getString(R.string.toast_updating_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        // The up-to-date notice simply closes on confirm.
                        mBwDialogUtils.dismiss();
                    }
                } else
                    Log.e("Log", "暂无相关权限！！！");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is refreshed on every resume so a device connected in another screen shows up
        // here. A null or empty name counts as not connected.
        if (application.getBleName() != null && !application.getBleName().equals(""))
            tvBluedevice.setText(application.getBleName());
        else
            tvBluedevice.setText(res.getString(R.string.not_connect));
        //重置扫描到的rFID
        application.setRfidNum(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up/home item opens the drawer, but every item reports as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits. Example: a press at 10000 shows the hint.
            // A press at 11500 (1500 later) exits. A press at 12500 instead (2500 later) would
            // show the hint again.
            if ((System.currentTimeMillis() - quitFirstTime) > 2000) {
                MToast.makeTextShort(mContext, res.getString(R.string.quit_Application));
                quitFirstTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().exit();
            }
            // Consumes the back key so the default handling never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Drops this activity's Aria registration whenever it leaves the foreground.
        Aria.download(this).unRegister();
    }
}
