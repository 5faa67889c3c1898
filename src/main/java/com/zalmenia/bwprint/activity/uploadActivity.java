/*
 * Drives a printer firmware update screen: it reads the printer's version over Bluetooth, fetches
 * the cloud firmware URL and SHA-1, downloads the image with Aria, checks its hash, and hands the
 * file (downloaded or picked by the user) to a Ymodem sender. Button presses in onClick start each
 * stage, while Ymodem reports back through onToast, onProgress and onDebug, and Aria reports
 * through the task handlers reached via the listener proxy. The flags isDownloading, isSending and
 * isCompleteTransmission carry state between these callbacks and decide what each press does. A
 * download needs firmwareUrl, which in this class only checkCloudFirmware fills, after a valid
 * version reply.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.Control.BwBleSPP;

import cn.qqtheme.framework.picker.FilePicker;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.constant.AppConstants;
import com.zalmenia.bwprint.model.constant.PermissionsConstants;
import com.zalmenia.bwprint.model.constant.Ymodem;
import com.zalmenia.bwprint.utils.BwDownloadUtils;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.HorizontalProgressBarWithNumber;
import com.zalmenia.bwprint.utils.PermissionUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.ActionSheetDialog;
import com.zalmenia.bwprint.view.BwDialogUtils;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MToastConfig;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Implements Ymodem.OnDataChangeListener so the sender can report toasts, progress and debug text;
 * each of those callbacks posts its view work with runOnUiThread, so the caller's thread does not
 * matter.
 */
@EnableDragToClose()
public class uploadActivity extends AppCompatActivity implements View.OnClickListener, Ymodem.OnDataChangeListener {
    private static final String TAG = "sss";
    private static final String BWM20T = "BWM20T";
    private static final String BW2663 = "HEX";
    private static final String BW2663NEW = "HEX01";
    private static final String IT3600 = "IT3600";
    private Toolbar toolbar;
    private BwBleSPP mBwBleSPP;

    private Button btUpload;
    private HorizontalProgressBarWithNumber hpbProgressbar;
    private LinearLayout llProgressbar;
    private TextView tvDebug;

    /**
     * Expected SHA-1 of the cloud image as hex, set by checkCloudFirmware and compared
     * case-insensitively with the downloaded file's hash in taskComplete. Static, so it is shared
     * by every instance of this activity in the process, as is firmwareUrl.
     */
    private static String cloudFirmwareSha1;
    /***
     * 离线升级文件的绝对路径
     */
    private final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/bw_update.bin";
    /**
     * 下载任务
     */
    private long taskId;
    //固件下载地址
    private static String firmwareUrl;
    /**
     * 提示配置
     */
    private MToastConfig config;
    /**
     * 是否传输完成
     */
    private boolean isCompleteTransmission = false;
    /**
     * 是否开始下载
     */
    private boolean isDownloading = false;
    private Button btDownloadCloudFirmware;
    /**
     * Its label is set again after each accepted version reply.
     */
    private Button btCheckcloudfirmware;
    private TextView tvPath;
    /**
     * 文件大小
     */
    private TextView tvSize;
    private Context mContext;
    /**
     * 是否有可用固件
     */
    private boolean isFirmwareAvailable = true;
    /**
     * Created in init with the Bluetooth client; it holds the file to send (loaded with getIO),
     * the send state, and readData, which checkTheHardwareVersionNumber clears before its query
     * and reads after it.
     */
    private Ymodem ymodem;
    /**
     * 是否在发送数据中
     */
    private boolean isSending = false;
    /**
     * 当前打印机版本号
     */
    private String deviceFirmwareVersionNum;
    /**
     * 打印机返回的版本数据
     */
    private String versionCode;
    /**
     * Supplies the Bluetooth client and the connect state that checkConnection reads.
     */
    public BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        mContext = uploadActivity.this;

        application = (BaseApplication) getApplication();
        mBwBleSPP = application.getBluetoothClient();
        // init must run after mBwBleSPP is fetched, because it builds the Ymodem sender with that
        // client.
        init();
        // 绑定当前Activity
        Snake.host(this);

    }


    /**
     * Builds the Ymodem sender and registers this activity as its listener before wiring the
     * views, then routes the four buttons and the debug text view to onClick.
     */
    private void init() {
        ymodem = new Ymodem(mBwBleSPP, mContext);
        ymodem.setOnDataChangeListener(this);
        toolbar = findViewById(R.id.tb_about);
        toolbar.setTitle(getString(R.string.Air_upgrade));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btDownloadCloudFirmware = findViewById(R.id.bt_downloadCloudFirmware);
        btCheckcloudfirmware = findViewById(R.id.bt_checkCloudFirmware);
        btUpload = findViewById(R.id.bt_upLoad);
        hpbProgressbar = findViewById(R.id.hpb_progressBar);
        llProgressbar = findViewById(R.id.ll_upload_progressBar);

        tvDebug = findViewById(R.id.tv_debug);
        tvPath = findViewById(R.id.tv_path);
        tvSize = findViewById(R.id.tv_size);

        findViewById(R.id.bt_checkCloudFirmware).setOnClickListener(this);
        findViewById(R.id.bt_downloadCloudFirmware).setOnClickListener(this);
        findViewById(R.id.bt_selectFile).setOnClickListener(this);
        findViewById(R.id.bt_upLoad).setOnClickListener(this);
        findViewById(R.id.tv_debug).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_checkCloudFirmware:
                // checkConnection returns true when no printer link exists and has already opened
                // the Bluetooth screen, so the press ends here.
                if (checkConnection()) return;
                tvDebug.setText("");
                checkTheHardwareVersionNumber();
                break;
            case R.id.bt_downloadCloudFirmware:
                llProgressbar.setVisibility(View.VISIBLE);
                // A press while downloading stops the task by its stored id; taskStop then clears
                // isDownloading, so the next press starts a fresh download.
                if (isDownloading) {
                    Aria.download(this).load(taskId).stop();
                } else {
                    if (!TextUtils.isEmpty(firmwareUrl)) {
                        // Existing Aria tasks are removed first; the new task id is kept for the
                        // stop calls in this handler and in onDestroy.
                        BwDownloadUtils.removeAllTaskThen(this, () -> taskId = Aria.download(this)
                                .load(firmwareUrl)     //读取下载地址
                                .setFilePath(path) //设置文件保存的完整路径
                                .create());   //启动下载
                        // Set here rather than in taskStart, so the label and the next press
                        // reflect the request at once.
                        isDownloading = true;
                        btDownloadCloudFirmware.setText(getResources().getString(R.string.Firmware_is_downloading));
                        tvDebug.append(getResources().getString(R.string.Firmware_is_downloading) + "\n");
                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.download_firmware_failure));
                    }
                }
                break;
            case R.id.bt_selectFile:
                // Picking a file needs storage permission; the picker is offered only from the
                // granted callback in requestMorePermissions.
                requestMorePermissions(PermissionsConstants.FILE_STORAGE_PERMISSION, R.id.bt_selectFile);
                break;
            case R.id.bt_upLoad:
                // The upload button toggles: the first press starts ymodem.upData, which writes
                // its log into tvDebug, and a later press resets the sender state.
                if (!isSending) {
                    if (checkConnection()) return;
                    // With isFirmwareAvailable false the press does nothing and isSending stays
                    // false.
                    if (isFirmwareAvailable) {
                        ymodem.upData(tvDebug);
                        isSending = true;
                        btUpload.setText(getResources().getString(R.string.Send_in));
                    }
                } else {
                    // isCompleteTransmission, set by onProgress at 100, only chooses the label and
                    // log text after the reset; both branches reset the sender the same way.
                    if (isCompleteTransmission) {
                        ymodem.resetSendState();
                        isSending = false;
                        btUpload.setText(getResources().getString(R.string.Start_updating));
                        tvDebug.append(getResources().getString(R.string.Transmission_stopped));
                    } else {
                        ymodem.resetSendState();
                        isSending = false;
                        btUpload.setText(getResources().getString(R.string.To_resend));
                        tvDebug.append(getResources().getString(R.string.Stop_the_transfer));
                    }
                }
                break;
            case R.id.tv_debug:
                // Tapping the log clears it.
                tvDebug.setText("");
                break;
        }

    }

    /**
     * Runs the query on an io thread because it blocks for 300 ms; only a reply that passes the
     * checks is emitted to the main-thread observer, and every failing path shows the hint dialog
     * instead.
     */
    private void checkTheHardwareVersionNumber() {
        Observable.create((ObservableEmitter<byte[]> e) -> {
            // Cleared first so the check below sees only bytes gathered after this query was sent.
            ymodem.readData.clear();
            byte[] versionQuery = new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02};
            mBwBleSPP.sendByte(versionQuery, false);
            try {
                // Fixed wait for the reply; anything not in readData after 300 ms is treated as no
                // reply.
                Thread.sleep(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (ymodem.readData.size() > 0) {
                byte[] bytes = new byte[ymodem.readData.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = ymodem.readData.get(i).byteValue();
                }
                // The raw reply is kept in versionCode so the hint dialog can show what the
                // printer sent.
                versionCode = new String(bytes);
                // A reply whose first byte is zero is rejected without parsing.
                if (bytes[0] != 0) {
                    String versionNum = new String(bytes);
                    // Accepted only if the whole reply parses as a number and has 10 to 14
                    // characters: "1234567890" (10 chars) passes, while "123456789" (9 chars) or
                    // "12AB567890" shows the hint.
                    if (!TextUtils.isEmpty(versionNum) && isNumeric(versionNum) && versionNum.length() > 9 && versionNum.length() < 15) {
                        e.onNext(bytes);
                    } else {
                        Dialoghint();
                    }
                } else {
                    Dialoghint();
                }
            } else {
                Dialoghint();
            }
            // Completes on every path, whether or not a value was emitted.
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        // Local variable; it shadows the deviceFirmwareVersionNum field, which
                        // this method leaves unchanged.
                        String deviceFirmwareVersionNum = new String(bytes);
                        if (TextUtils.isEmpty(deviceFirmwareVersionNum)) {
                            Dialoghint();
                            btCheckcloudfirmware.setText(getResources().getString(R.string.get_device_version));
                        } else {
                            btCheckcloudfirmware.setText(getResources().getString(R.string.Check_cloud_firmware));
                            // The cloud lookup starts only after a valid version is read; its
                            // callback fills firmwareUrl and cloudFirmwareSha1 for the download
                            // step.
                            checkCloudFirmware(deviceFirmwareVersionNum);
                            tvDebug.append(getResources().getString(R.string.Version_number) + deviceFirmwareVersionNum + "\n");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /***
     * 选择文件
     * @param nowPosition nowPosition
     */
    public void selExcel(int nowPosition) {
        // Index 0 to 4 picks the picker's root folder; any other index keeps the default
        // "/sdcard".
        String dir = "/sdcard";
        switch (nowPosition) {
            case 0:
                dir = "/sdcard";
                break;
            case 1:
                dir = "sdcard/Android/data/com.tencent.mm/MicroMsg/Download";
                break;
            case 2:
                dir = "sdcard/tencent/MicroMsg/Download";
                break;
            case 3:
                dir = "sdcard/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
                break;
            case 4:
                dir = "/sdcard/tencent/QQfile_recv";
                break;
        }
        // Only .bin files are offered; a picked path is loaded into the Ymodem sender the same way
        // as in getFile.
        FilePicker picker = new FilePicker(this, FilePicker.FILE);
        picker.setAllowExtensions(new String[]{".bin"});
        //设置根目录
        picker.setRootPath(dir);
        //显示向上
        picker.setShowUpDir(true);
        //设置标题
        picker.setTitleText(getString(R.string.Select_the_Excel));
        picker.setTitleTextColor(Color.WHITE);
        picker.setCancelTextColor(Color.WHITE);
        picker.setSubmitTextColor(Color.WHITE);
        picker.setTopBackgroundColor(getResources().getColor(R.color.colorPrimary));
        picker.setOnFilePickListener(currentPath -> {
            btUpload.setVisibility(View.VISIBLE);
            llProgressbar.setVisibility(View.VISIBLE);
            onProgress(0);
            tvSize.setText(String.format("%s %s", BwFileUtils.getFileOrFilesSize(currentPath, BwFileUtils.SIZETYPE_KB), "KB"));
            tvPath.setText(String.format("%s %s", getResources().getString(R.string.The_path), currentPath));
            ymodem.getIO(currentPath);
        });
        picker.show();
    }

    /**
     * Wrapped in runOnUiThread because it is called from the io thread in
     * checkTheHardwareVersionNumber. Confirming the first dialog opens a second one that shows the
     * printer's raw reply, or a fixed text when versionCode is empty; cancel only dismisses.
     */
    private void Dialoghint() {
        //提示用户兼容
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BwDialogUtils mDialogUtils = new BwDialogUtils(mContext, R.style.DialogStytle, "UploadActivity");
                mDialogUtils.setMessage(mContext.getString(R.string.dialog_update_firmware_fail_title),
                        mContext.getString(R.string.dialog_update_firmware_fail_content),
                        mContext.getString(R.string.dialog_update_firmware_fail_confirm),
                        mContext.getString(R.string.dialog_update_firmware_fail_cancel));
                mDialogUtils.setCanceledOnTouchOutside(false);
                mDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils dialogUtils) {
                        // versionCode is overwritten with the display text, so after a confirm it
                        // no longer holds only the raw reply.
                        if (TextUtils.isEmpty(versionCode)) {
                            versionCode = "打印机返回值为空 无法升级";
                        } else {
                            versionCode = "打印机返回值为:\n\n" + versionCode + "\n\n  固件号错误";
                        }
                        BwDialogUtils replyDialogUtils = new BwDialogUtils(mContext, R.style.DialogStytle, "UploadActivity");
                        replyDialogUtils.setMessage(mContext.getString(R.string.dialog_update_firmware_fail_title),
                                versionCode + "", mContext.getString(R.string.dialog_confirm),
                                mContext.getString(R.string.dialog_update_firmware_fail_cancel));
                        replyDialogUtils.setCanceledOnTouchOutside(false);

                        replyDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                            @Override
                            public void onClick(BwDialogUtils dialogUtils) {
                                dialogUtils.dismiss();
                            }
                        });

                        replyDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                            @Override
                            public void onClick(BwDialogUtils dialogUtils) {
                                dialogUtils.dismiss();
                            }
                        });
                        replyDialogUtils.show();

                    }
                });
                mDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils dialogUtils) {
                        dialogUtils.dismiss();
                    }
                });
                mDialogUtils.show();
            }
        });

    }

    /**
     * Numeric means BigDecimal can parse the whole string, so "0123", "12.5", "-7" and "1E5" pass
     * and "12a" fails; a null argument also returns false because the thrown exception is caught.
     */
    public static boolean isNumeric(String str) {
        try {
            new BigDecimal(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the null check reads model. The result arrives in a callback: on code 1 it stores the
     * download URL and expected SHA-1 in the static fields, and any other code leaves their
     * earlier values in place.
     */
    private void checkCloudFirmware(String model) {
        if (model == null) {
            Toast.makeText(mContext, getResources().getString(R.string.Firmware_version), Toast.LENGTH_SHORT).show();
        } else {
            ApiFactory.getInstance().requestFirmwareInfo((code, info) -> {
                if (code == 1) {
                    firmwareUrl = info.get("url").getAsString();
                    cloudFirmwareSha1 = info.get("sha_val").getAsString();
                }
            });
        }
    }


    /**
     * Returns true, meaning "not connected, stop here", only when the application's connect state
     * is 0 and the client's service state is not 3; on every true return it also starts
     * BlueToothActivity for a result.
     */
    private boolean checkConnection() {
        if (application.getConnectstate() == 0 && mBwBleSPP.getServiceState() != 3) {
            if (mBwBleSPP.getServiceState() != 3) {
                Intent intent = new Intent();
                intent.setClass(this, BlueToothActivity.class);
                startActivityForResult(intent, AppConstants.BLUETHOOTH_ACTIVITY);
            }
            return true;
        }
        return false;
    }


    /**
     * Lets the user pick a .bin or .png file from external storage; a pick shows the upload button
     * and progress bar, resets progress to 0, shows size and path, and loads the file into the
     * Ymodem sender with getIO.
     */
    public void getFile() {
        FilePicker picker = new FilePicker(this, FilePicker.FILE);
        picker.setAllowExtensions(new String[]{".bin", ".png"});
        //设置根目录
        picker.setRootPath(Environment.getExternalStorageDirectory().getPath());
        //显示向上
        picker.setShowUpDir(true);
        //设置标题
        picker.setTitleText(getString(R.string.Select_the_firmware));
        picker.setTitleTextColor(Color.WHITE);
        picker.setCancelTextColor(Color.WHITE);
        picker.setSubmitTextColor(Color.WHITE);
        picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        picker.setOnFilePickListener(currentPath -> {
            btUpload.setVisibility(View.VISIBLE);
            llProgressbar.setVisibility(View.VISIBLE);
            // A value below 100 does not clear isCompleteTransmission, so a flag set by an earlier
            // transfer or download stays set.
            onProgress(0);
            tvSize.setText(String.format("%s %s", BwFileUtils.getFileOrFilesSize(currentPath, BwFileUtils.SIZETYPE_KB), "KB"));
            tvPath.setText(String.format("%s %s", getResources().getString(R.string.The_path), currentPath));
            ymodem.getIO(currentPath);
        });
        picker.show();

    }

    /**
     * Streams the file through SHA-1 in 8 KB blocks and returns the digest as lowercase hex padded
     * with leading zeros to 40 characters, or null if SHA-1 is unavailable, the file cannot be
     * opened or reading fails.
     */
    public static String getFileSignature(File file) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        final InputStream in;

        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception while getting FileInputStream");
            return null;
        }

        final byte[] buffer = new byte[8 * 1024];
        int read;

        try {
            // read returns -1 at end of stream; the loop stops on any value not above 0.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            final byte[] sha1sum = digest.digest();
            Log.e("Log","md5sum的数据为："+Arrays.toString(sha1sum));
            // Signum 1 makes the digest a positive number, but toString(16) drops leading zero
            // digits, so the text can be shorter than 40.
            String number = new BigInteger(1, sha1sum).toString(16);
            Log.e("Log","加密后的数据："+number);
            // %32s only lengthens strings under 32 characters; the loop below then prepends zeros
            // up to 40. E.g. a digest whose first byte is 0x0f gives 39 hex digits, and one zero
            // is prepended.
            String result = String.format("%32s",number).replace(' ', '0');
            //通过新增0  补全到40位；
            while (result.length() < 40){
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(result);
                result = sb.toString();
            }

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Unable to process file for ");
            return null;
        } finally {
            // Runs after both success and read failure; a close error is only logged and leaves
            // the returned value as it was.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Exception on closing inputstream:");
            }
        }
    }

    @Override
    public void onToast(String msg) {
        runOnUiThread(() -> ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT));
    }

    /**
     * Shared by the Ymodem sender and the download handlers. The float is truncated, so 99.9 shows
     * as 99; only exactly 100 marks the transmission complete and relabels the upload button.
     */
    @Override
    public void onProgress(float progress) {
        runOnUiThread(() -> {
            hpbProgressbar.setProgress((int) progress);
            if (progress == 100) {
                isCompleteTransmission = true;
                btUpload.setText(getResources().getString(R.string.start_the_update));
            }
        });
    }

    @Override
    public void onDebug(String msg) {
        runOnUiThread(() -> {
            tvDebug.append(msg + "\n");
        });
    }

    private void requestMorePermissions(String[] permissions, int id) {
        // In onHasPermission, the select-file id still needs a printer connection before a
        // one-item action sheet offers getFile; any other id only logs.
        PermissionUtils.checkPermissionsShowToUser(mContext, permissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if (id == R.id.bt_selectFile) {
                    if (checkConnection()) return;
                    new ActionSheetDialog(uploadActivity.this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(getResources().getString(R.string.Open_the_phone_folder), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    getFile();
                                }
                            })
                            .show();
                } else {
                    Log.e("Log", "暂无相关权限！！！");
                }
            }
        });
    }

    /**
     * Aria events reach this and the following handlers through
     * uploadActivity$$DownloadListenerProxy while registered in onResume; this one only shows the
     * file size.
     */
    void taskStart(DownloadTask task) {
        tvSize.setText(task.getConvertFileSize());
    }

    /**
     * Download percent goes onto the same bar as the upload, so a download reaching 100 also sets
     * isCompleteTransmission.
     */
    protected void running(DownloadTask task) {
        tvSize.setText(task.getConvertFileSize());
        onProgress(task.getPercent());
    }

    /**
     * Clearing isDownloading lets the next download press create a new task instead of stopping
     * one.
     */
    void taskStop(DownloadTask task) {
        isDownloading = false;
        onToast(getResources().getString(R.string.Pause_to_download));
        btDownloadCloudFirmware.setText(getResources().getString(R.string.Firmware_suspension_download));
        tvDebug.append(getResources().getString(R.string.Firmware_suspension_download) + "\n");
    }

    /**
     * Unlike stop and fail, cancel also clears the size and puts progress back to 0.
     */
    void taskCancel(DownloadTask task) {
        isDownloading = false;
        onToast(getResources().getString(R.string.Cancel_the_download));
        btDownloadCloudFirmware.setText(getResources().getString(R.string.download_Cloud_Firmware));
        tvDebug.append(getResources().getString(R.string.Firmware_cancel_download) + "\n");
        tvSize.setText("");
        onProgress(0F);
    }

    /**
     * Progress and size stay as last reported; only the flag, label and log change.
     */
    void taskFail(DownloadTask task) {
        isDownloading = false;
        onToast(getResources().getString(R.string.Download_failed));
        Log.e(TAG, "uploadActivity taskFail: 下载失败");
        btDownloadCloudFirmware.setText(getResources().getString(R.string.Start_the_download));
        tvDebug.append(getResources().getString(R.string.Download_failed) + "\n");
    }

    /**
     * onProgress(100) runs first and sets isCompleteTransmission. The file at path is then
     * accepted only if its SHA-1 equals cloudFirmwareSha1 ignoring case; a null signature from a
     * read error never matches, so the user is asked to download again.
     */
    void taskComplete(DownloadTask task) {
        onProgress(100);
        isDownloading = false;
        onToast(getResources().getString(R.string.The_download_is_complete));
        MToast.makeTextLong(mContext, "下载完成,请关闭打印机,进入升级模式(操作步骤上方有介绍)", config);
        tvDebug.append(getResources().getString(R.string.Firmware_download_completed) + "\n");
        tvDebug.append(getResources().getString(R.string.Upgrade_prompt) + "\n");
        btDownloadCloudFirmware.setText(getResources().getString(R.string.Firmware_download_completed));
        //判断文件是否完整
        if (cloudFirmwareSha1.equalsIgnoreCase(getFileSignature(new File(path)))) {
            btUpload.setVisibility(View.VISIBLE);
            tvPath.setText(String.format("%s %s", getResources().getString(R.string.The_path), path));
            // The checked download becomes the file Ymodem will send, just as a picked file does.
            ymodem.getIO(path);
        } else {
            ToastUtils.showToast(mContext, getString(R.string.Please_download_again));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        if (mi.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the sender is reset as the activity finishes.
        ymodem.resetSendState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Aria callbacks reach this activity only between this register and the unRegister in
        // onPause.
        Aria.download(this).register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Aria.download(this).unRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition under which onClick creates a task, so a download from this screen is
        // stopped when it is destroyed.
        if (!TextUtils.isEmpty(firmwareUrl)) {
            Aria.download(this).load(taskId).stop();
        }
    }
}
