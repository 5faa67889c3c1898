/*
 * Hosts the home screen: a rotating banner plus five entry buttons for label recognition,
 * Bluetooth connection, Wi-Fi connection, a new project and template printing. Each click first
 * passes a runtime permission check, and the check's callback then runs the matching action.
 * Connection state lives in the shared application object (0 for Bluetooth, 1 for Wi-Fi), together
 * with the Wi-Fi socket streams and the printer's paper style. onResume re-reads those streams and
 * installs the Bluetooth data listener that collects reply bytes. startDistinguish uses them to
 * send a status request on a background thread, wait one second, parse the reply and open the
 * matching editor.
 */
package com.zalmenia.bwprint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.akexorcist.bluetotohspp.Control.BwBleSPP;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.BlueToothActivity;
import com.zalmenia.bwprint.activity.HomeActivity;
import com.zalmenia.bwprint.activity.MyLabelActivity;
import com.zalmenia.bwprint.activity.MyStyleActivity;
import com.zalmenia.bwprint.activity.NewPrintEdit;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.base.BaseFragment;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.constant.AppConstants;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.PermissionUtils;
import com.zalmenia.bwprint.utils.StringUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "sss";
    Banner banner;//头部轮播
    ImageView ivBluetooth;
    ImageView ivWifi;
    ImageView ivNewtype;
    ImageView ivTemplate;
    ImageView ivDiscern;
    private Context mContext;
    private List<Bitmap> images;
    private HomeActivity homeActivity;
    /**
     * Cleared before each recognition attempt and set only after a reply has been handled, so
     * onComplete can tell a silent printer from a successful read.
     */
    private boolean isDistinguish = false;//标签识别
    /**
     * Raised when recognition or template printing starts, and lowered again when recognition
     * finishes without a usable reply.
     */
    private boolean isStartPrint = false;//打印标识
    private List<StyleModel> stylelist;

    private Intent styleintent;
    private Resources res;
    /**
     * Bytes pushed by the Bluetooth data listener installed in onResume; startDistinguish clears
     * it before sending and reads it back after its wait.
     */
    private List<Integer> readData;
    private BwBleSPP mBwBleSPP;
    private WifiManager wifiManager;
    /**
     * Wi-Fi socket streams; they are null unless a socket has been opened here or copied from the
     * application in onResume, and a non-null outStream makes state 0 write to the socket instead
     * of Bluetooth.
     */
    private InputStream inStream;
    private OutputStream outStream;
    /**
     * True when the last status request went over Wi-Fi, which selects the Wi-Fi wording of the
     * success and failure toasts.
     */
    private boolean wifi_data = false;
    private String versionCode;//版本号

    private static final String BW2663 = "HEX";
    private static final String BW2663NEW = "HEX01";
    private static final String IT3600 = "IT3600";
    private static final String BWM20T = "BWM20T";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        images = new ArrayList<>();
        res = getResources();
        readData = new ArrayList<>();
        KBSpreferences.initPreferences(getActivity());
        homeActivity = (HomeActivity) getActivity();
        // Seeds the shared application state from saved preferences; the connection state is reset
        // to 0 (Bluetooth) on every initData, whatever was stored earlier.
        application.setDeviceAddress(KBSpreferences.getBlueAddress());
        application.setConnectstate(0);
        application.setTypeface(KBSpreferences.getTypeface());
        application.setVersionNum(versionName(mContext));

        // Single Bluetooth client owned by the application, shared with other screens rather than
        // created here.
        mBwBleSPP = BaseApplication.getBluetoothClient();
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }


    @Override
    protected void initView() {
        setLanguage();
        // The three bitmaps are decoded once, and their order here is the order the banner shows
        // them in.
        images.add(BitmapFactory.decodeResource(res, R.drawable.headb1));//图片
        images.add(BitmapFactory.decodeResource(res, R.drawable.headb2));//图片
        images.add(BitmapFactory.decodeResource(res, R.drawable.headb3));//图片
        setBanner();
    }

    /**
     * Routes each button through requestMorePermissions with its own view id, so the action runs
     * only once the permissions are held; the Bluetooth buttons ask for a different permission set
     * from Android 12 (S) onward.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_discern: //识别标签
                if (PermissionUtils.getSDKVersionNumber() < Build.VERSION_CODES.S) {
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION, R.id.ll_discern);
                } else {
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION_SDK_31, R.id.ll_discern);
                }
                break;
            case R.id.rl_bluetooth: //连接设备
                if (PermissionUtils.getSDKVersionNumber() < Build.VERSION_CODES.S) {
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION, R.id.rl_bluetooth);
                } else {
                    requestMorePermissions(PermissionsConstants.BLUETOOTH_PERMISSION_SDK_31, R.id.rl_bluetooth);
                }
                break;
            case R.id.rl_newtype: //新建工程
                requestMorePermissions(PermissionsConstants.FILE_STORAGE_PERMISSION, R.id.rl_newtype);
                break;
            case R.id.rl_template: //从模板打印
                requestMorePermissions(PermissionsConstants.FILE_STORAGE_PERMISSION, R.id.rl_template);
                break;
            case R.id.rl_wifi: //WIFI连接
                requestMorePermissions(PermissionsConstants.WIFI_PERMISSION, R.id.rl_wifi);
                break;
        }
    }

    // banner设置方法
    public void setBanner() {
        // The loader casts each banner item straight to Bitmap because images holds decoded
        // bitmaps, not paths or URLs.
        banner.setImageLoader(new ImageLoaderInterface<ImageView>() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setImageBitmap((Bitmap) path);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        //设置图片集合
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Stack);
        //设置指示器的位置
        banner.setIndicatorGravity(7);
        banner.setDelayTime(5000);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * 打开链接
     */
    public void startUrl(String str) {
        // Hands the string to whatever app handles ACTION_VIEW for that URI; startActivity throws
        // if no such app exists.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(str));
        startActivity(intent);
    }

    /**
     * 设置语言
     */
    public void setLanguage() {
        // Any language code containing "en" switches resources to English; every other language
        // falls back to simplified Chinese.
        String lan = mContext.getResources().getConfiguration().locale.getLanguage();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (lan.contains("en"))
            config.locale = Locale.ENGLISH;
        else
            config.locale = Locale.SIMPLIFIED_CHINESE;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Returns null if the package lookup fails, and that null is then stored as the application's
     * version number.
     */
    public static String versionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Runs after the system Wi-Fi settings screen returns; it opens a socket only when the joined
     * network's SSID contains "BAOWEI".
     */
    public void connectWIFI() {
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            if (ssid.contains("BAOWEI")) {
                // getSSID wraps the name in double quotes, so the first and last characters are
                // dropped, e.g. "\"BAOWEI-01\"" becomes BAOWEI-01.
                ssid = ssid.substring(1, ssid.length() - 1);
                application.setWifiName(ssid);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Socket s;
                        try {
                            // Host and port can be overridden through system properties; otherwise
                            // the AppConstants defaults are used, and the connect blocks this
                            // worker thread, not the UI.
                            s = new Socket(System.getProperty("bwprint.wifi.host", AppConstants.WIFI_ADDRESS), Integer.getInteger("bwprint.wifi.port", AppConstants.WIFI_PORT));
                            Thread.sleep(300);
                            outStream = s.getOutputStream();//获取socket输出流
                            inStream = s.getInputStream();//获取socket输入流
                            // The streams are published to the application so that onResume on any
                            // later visit can restore them into this fragment.
                            application.setWifiout(outStream);
                            application.setWifiin(inStream);
                            // Toasts must run on the UI thread; none once the user has left the
                            // screen (the fragment has detached).
                            if (getActivity() == null) {
                                return;
                            }
                            if (outStream != null && inStream != null) {
                                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MToast.makeTextShort(mContext, "wifi连接成功");
                                    }
                                });
                            } else {
                                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MToast.makeTextShort(mContext, "wifi未连接成功,请重新连接");
                                    }
                                });
                            }
                        } catch (InterruptedException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else {
            // With Wi-Fi switched off, the shared streams and name are cleared so a later
            // startDistinguish cannot use a stale socket.
            application.setWifiout(null);
            application.setWifiin(null);
            application.setWifiName("");
        }
    }

    /**
     * 开启识别或打印
     */
    public void startDistinguish() {
        // In Bluetooth mode without a socket, any service state other than 3 sends the user to the
        // scan screen instead of sending a request.
        if (application.getConnectstate() == 0) {
            if (outStream == null) {//当前通信方式为蓝牙连接
                if (mBwBleSPP.getServiceState()!= 3) {//检测当前是否有连接设备
                    Intent intent = new Intent();
                    intent.setClass(Objects.requireNonNull(getActivity()), BlueToothActivity.class);
                    startActivityForResult(intent, AppConstants.BLUETHOOTH_ACTIVITY);//启动蓝牙扫描界面
                    return;
                }
            }
        } else if (application.getConnectstate() == 1) {//wifi通信方式
            // Wi-Fi mode needs a BAOWEI network name and an open socket; otherwise the user is
            // sent to Bluetooth scanning and the state drops back to 0.
            if (application.getWifiName() == null || !application.getWifiName().contains("BAOWEI") || outStream == null) {
                //未打开app前wifi已连接上或者标签机所在wifi连接失败
                Intent intent = new Intent();
                intent.setClass(Objects.requireNonNull(getActivity()), BlueToothActivity.class);
                startActivityForResult(intent, AppConstants.BLUETHOOTH_ACTIVITY);
                application.setConnectstate(0);
                MToast.makeTextShort(getActivity(), "Wifi未能连接，自动切换成蓝牙模式");

                return;
            }
        }
        // Reset before the request so that only a reply handled in onNext marks this attempt as
        // recognized.
        isDistinguish = false;
        MProgressDialog.showProgress(getActivity(), res.getString(R.string.Tag_identification));
        /*实时获取打印机状态*/
        Observable<byte[]> observable = Observable.create((ObservableEmitter<byte[]> emitter) -> {
            byte[] statusRequest = new byte[]{0x55, (byte) 0xAA, 0x01, 0X01, 0X01, 0X01, 0X66, (byte) 0x99};//新版打印机实时状态
            byte[] rbuffer = null;
            wifi_data = false;//默认蓝牙
            // The loop makes a single pass; break only skips onward to onComplete after a reply
            // has been emitted.
            for (int i = 0; i < 1; i++) {
                readData.clear();
                try {
                    if (application.getConnectstate() == 0) {
                        if (outStream != null) {
                            outStream.write(statusRequest);
                        } else {
                            mBwBleSPP.sendByte(statusRequest, false);
                        }
                    } else if (application.getConnectstate() == 1) {//wifi连接
                        outStream.write(statusRequest);
                        wifi_data = true;
                    }
                    // The reply is not awaited; whatever has arrived after one second is taken as
                    // the whole answer.
                    Thread.sleep(1000);
                    if (application.getConnectstate() == 0) {
                        if (inStream != null) {
                            // available() counts only bytes already buffered, so a reply that
                            // arrives late leaves rbuffer null and ends as "not recognized".
                            int rlen = inStream.available();
                            if (rlen != 0) {
                                rbuffer = new byte[rlen];
                                inStream.read(rbuffer);//将返回结果转化为byte数组
                            }
                        } else {
                            if (readData.size() > 0) {
                                rbuffer = new byte[readData.size()];
                                for (int h = 0; h < rbuffer.length; h++) {
                                    // Each listener value is narrowed to its low 8 bits, e.g. 0xAB
                                    // (171) becomes the byte -85.
                                    rbuffer[h] = (byte) (int) readData.get(h);
                                }
                            }
                        }
                    } else if (application.getConnectstate() == 1) {
                        int rlen = inStream.available();
                        if (rlen != 0) {
                            rbuffer = new byte[rlen];
                            inStream.read(rbuffer);//将返回结果转化为byte数组
                        }
                    }
                    if (rbuffer != null) {
                        Log.e("Log", "识别纸张的数据为：" + Arrays.toString(rbuffer));
                        // A reply is accepted when it starts with 0x55 and has non-zero bytes at
                        // index 2 and 15, or when byte 15 equals 0x32; a reply shorter than 16
                        // bytes throws here, and since only I/O and interruption are caught, Rx
                        // routes that error to onError.
                        if (rbuffer[0] == 0x55 && (rbuffer[15] & 0xff) > 0 && (rbuffer[2] & 0xff) > 0) {
                            emitter.onNext(rbuffer);
                            break;
                        } else if ((rbuffer[15] & 0xff) == 0x32) {
                            emitter.onNext(rbuffer);
                            break;
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached whether or not a reply was emitted, so onComplete always runs after onNext
            // and owns the failure toast.
            emitter.onComplete();
        });
        // The blocking write, sleep and read run on the io scheduler, while dialogs, toasts and
        // activity launches are delivered on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        // The user has left the screen during the wait: the reply opens nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        PaperStyleModel paperStyleModel = new PaperStyleModel();
                        Integer.parseInt(Objects.requireNonNull(StringUtils.bytesToHexString(bytes)).substring(10, 11), 16);
                        // When byte 7 is non-zero, the second argument is byte 2 minus byte 13
                        // (e.g. 80 − 16 = 64) and the fourth comes from byte 9; otherwise the
                        // second is byte 15 doubled and the fourth is fixed at 64.
                        if (bytes[7] != 0) {
                            paperStyleModel.setPaperStyle(bytes[15] & 0xff, (bytes[2] & 0xff) - (bytes[13] & 0xff), (bytes[13] & 0xff), bytes[9] & 0xff, bytes[10] & 0xff, bytes[11] & 0xff, 0);
                        } else {
                            paperStyleModel.setPaperStyle(bytes[15] & 0xff, (bytes[15] & 0xff) * 2, (bytes[13] & 0xff), 64, bytes[10] & 0xff, bytes[11] & 0xff, 0);
                        }
                        application.setPaperStyle(paperStyleModel);
                        MProgressDialog.dismissProgress();
                        if (wifi_data)
                            MToast.makeTextShort(mContext, res.getString(R.string.wifi_Identify_the_successful));
                        else
                            MToast.makeTextShort(mContext, res.getString(R.string.Identify_the_successful));
                        // A type number of 64 opens NewPrintEdit with a NewPaper copied from the
                        // parsed style; any other type opens PrintEditActivity in label-edit mode.
                        if (paperStyleModel.getTypeNum() == 64) {
                            Intent intent = new Intent();
                            NewPaper paper = new NewPaper();
                            paper.setType(paperStyleModel.getTypeNum());
                            paper.setWidth(paperStyleModel.getWidth());
                            paper.setLength(paperStyleModel.getHeight());
                            paper.setTail(paperStyleModel.getTail());
                            paper.setColor(paperStyleModel.getColor());
                            paper.setDirection(paperStyleModel.getDirection());
                            intent.putExtra("paper_info", paper);
                            intent.setClass(mContext, NewPrintEdit.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("label_to_edit", true);
                            intent.setClass(Objects.requireNonNull(getActivity()), PrintEditActivity.class);
                            startActivity(intent);
                        }
                        // Set last, after the editor launch, so that onComplete skips its failure
                        // handling.
                        isDistinguish = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        // Failure handling needs an attached activity; without Wi-Fi it also opens
                        // the label list, and the Wi-Fi flag is reset for the next attempt.
                        if (!isDistinguish && getActivity() != null) {
                            if (wifi_data) {
                                MToast.makeTextShort(mContext, res.getString(R.string.wifi_Tag_not_recognized));
                                wifi_data = false;
                            } else {
                                MToast.makeTextShort(mContext, res.getString(R.string.Tag_not_recognized));
                                startActivity(new Intent(getActivity(), MyLabelActivity.class));
                            }
                            isStartPrint = false;
                        }
                        MProgressDialog.dismissProgress();
                    }
                });
    }

    /**
     * Looks up the action by the clicked view id only after the permission check reports success;
     * an unknown id only logs.
     */
    private void requestMorePermissions(String[] constants, final int id) {
        PermissionUtils.checkPermissionsShowToUser(mContext, constants, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                switch (id) {
                    case R.id.ll_discern: //识别标签
                        isStartPrint = true;
                        startDistinguish();
                        break;
                    case R.id.rl_wifi: //WIFI连接
                        // Wi-Fi mode is saved to both the application and preferences before the
                        // settings screen opens, and onActivityResult then calls connectWIFI.
                        application.setConnectstate(1);
                        KBSpreferences.setConnectState(1);
                        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), AppConstants.WIFI_ACTIVITY);
                        break;
                    case R.id.rl_newtype: //新建工程
                        // copyData runs before either label screen opens.
                        BwFileUtils.copyData(0, mContext);
                        startActivity(new Intent(getActivity(), MyLabelActivity.class));
                        break;
                    case R.id.rl_template: //模板编辑
                        BwFileUtils.copyData(0, mContext);
                        isStartPrint = true;
                        startActivity(new Intent(getActivity(), MyStyleActivity.class));
                        break;
                    case R.id.rl_bluetooth: //设备连接
                        application.setConnectstate(0);
                        KBSpreferences.setConnectState(0);
                        // Bluetooth mode is stored even when the device has no Bluetooth; in that
                        // case only a toast is shown.
                        if (!mBwBleSPP.isBluetoothAvailable()) {
                            ToastUtils.showToast(getActivity(), res.getString(R.string.Bluetooth_not_supported));
                        } else {
                            Intent connectIntent = new Intent();
                            connectIntent.setClass(Objects.requireNonNull(getActivity()), BlueToothActivity.class);
                            startActivityForResult(connectIntent, AppConstants.BLUETHOOTH_ACTIVITY);//启动蓝牙扫描界面
                        }
                        break;
                    default:
                        Log.e("Log", "暂无相关权限！！！");
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the scan screen restarts the Bluetooth service, while any Wi-Fi
        // settings result, including cancel, triggers connectWIFI.
        if (requestCode == AppConstants.BLUETHOOTH_ACTIVITY && resultCode == Activity.RESULT_OK) {/*蓝牙扫描界面点击item连接返回数据*/
            mBwBleSPP.initBleService();
            mBwBleSPP.startService(false);
        } else if (requestCode == AppConstants.WIFI_ACTIVITY) {
            connectWIFI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBanner();
        // Without a remembered Bluetooth device name the toolbar shows disconnected, and the
        // streams and data listener are left as they were.
        if (application.getBleName() == null || application.getBleName().equals("")) {
            homeActivity.setTbConnectState(false);
        } else {
            if (mBwBleSPP.isBluetoothEnabled()) {
                homeActivity.setTbConnectState(true);
                // A fresh list and listener are installed on every resume, and each received value
                // is appended for startDistinguish to read.
                readData = new ArrayList<>();
                outStream = application.getWifiout();
                inStream = application.getWifiin();
                mBwBleSPP.setOnDataReceivedListener((data) -> {
                    readData.add(data);
                });
            }
        }
    }
}
