/*
 * Builds one dialog whose layout, texts and button wiring depend on the object name string given
 * to the constructor. Callers chain setMessage, the listener setters, setModelMessage and
 * setRfidMessage before showing the dialog, because onCreate reads those fields only once.
 * onCreate sizes the window, looks up the views, fills the input field, and then lets
 * showViewStyle show or hide layout sections for that name. Button taps arrive in onClick and go
 * to whichever listener is registered. For the app-update message, a BwDownloadUtils callback
 * feeds size and progress into the dialog and, on success, checks the downloaded APK's SHA-1
 * before starting the system installer.
 */
package com.zalmenia.bwprint.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.HomeActivity;
import com.zalmenia.bwprint.activity.ServiceTextActivity;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.constant.AppConstants;
import com.zalmenia.bwprint.utils.BwDownloadUtils;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.HorizontalProgressBarWithNumber;
import com.zalmenia.bwprint.utils.ToastUtils;

import java.io.File;
import java.util.Objects;

public class BwDialogUtils extends Dialog implements View.OnClickListener {
    private onConfirmOnclickListener mConfirmOnclickListener;
    private onCancelOnclickListener mCancelOnclickListener;
    private onSaveConfirmOnclickListener mSaveConfirmOnclickListener;

    private BwDownloadUtils mBwDownloadUtils;
    private final Context mContext;
    /**
     * Picks the variant in onCreate and showViewStyle. A name that no case matches leaves the
     * inflated layout as it is, with no texts set.
     */
    private final String mObjectName;
    /**
     * These four texts come from setMessage. content also gates showViewStyle, which does nothing
     * when content is null or empty.
     */
    private String title;
    private String content;
    private String confirm;
    private String cancel;

    /**
     * Prefills the input of the PrintInputRFID variant. When it is null, the field gets a hint
     * instead.
     */
    private String mRfid;

    private SpannableString spannable;
    /**
     * Both clickable spans share this field, and each overwrites it before starting
     * ServiceTextActivity.
     */
    private Intent intent = null;

    /**
     * Only the MyStyleLabel variant reads this, and it calls methods on it without a null check,
     * so that variant needs setModelMessage first.
     */
    private StyleModel mStyleModel;
    /**
     * Looked up in onCreate and written by the download callbacks through setprogress and
     * appSizeText.
     */
    private HorizontalProgressBarWithNumber dialogProgressbar;
    LinearLayout linearLayoutProgressBar;
    TextView appSize;
    LinearLayout originalLinearLayout;
    TextView tvTitle;
    TextView tvContent;
    TextView tvConfirm;
    TextView tvCancel;

    LinearLayout llShopping;

    TextView tvVerConfirm;
    TextView tvVerCancel;

    LinearLayout llBtn;

    TextView tvSaveConfirm;
    TextView tvSaveCancel;

    RelativeLayout rlEditTitle;
    RelativeLayout rlTitle;
    LinearLayout llEdit;
    TextView editTextTitle;
    EditText editText;

    LinearLayout llLabelStyle;
    TextView tvLabelName;
    TextView tvLabelType;
    TextView tvLabelSize;

    interface OnDataChangeListener {
    }

    /**
     * onCreate calls equals on objectString, so it must not be null.
     */
    public BwDialogUtils(Context context, int themeResId, String objectString) {
        super(context, themeResId);    // 主题样式

        mContext = context;
        mObjectName = objectString;
    }

    /**
     * @param title   title
     * @param content content
     * @param confirm confirm
     * @param cancel  cancel
     */
    public BwDialogUtils setMessage(String title, String content, String confirm, String cancel) {
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        // Returns this so the setters can be chained before show().
        return this;
    }

    public String getContentMessage() {
        return this.content;
    }

    public BwDialogUtils setCancelListener(onCancelOnclickListener mCancelOnclickListener) {
        this.mCancelOnclickListener = mCancelOnclickListener;
        return this;
    }

    public BwDialogUtils setConfirmListener(onConfirmOnclickListener mConfirmOnclickListener) {
        this.mConfirmOnclickListener = mConfirmOnclickListener;
        return this;
    }

    public BwDialogUtils setSaveConfirmListener(onSaveConfirmOnclickListener mSaveConfirmOnclickListener) {
        this.mSaveConfirmOnclickListener = mSaveConfirmOnclickListener;
        return this;
    }

    /**
     * Must be set before show() for the MyStyleLabel variant, since showViewStyle runs during the
     * dialog's creation.
     */
    public BwDialogUtils setModelMessage(StyleModel mStyleModel) {
        this.mStyleModel = mStyleModel;
        return this;
    }

    /**
     * Read only in onCreate, so a value set after the dialog is first shown has no effect.
     */
    public BwDialogUtils setRfidMessage(String mRfid) {
        this.mRfid = mRfid;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_dialog_style);    //获取当前Activity所在的窗体
        // The window is set to 70% of the display width, so a 1080-pixel-wide display gives a
        // 756-pixel dialog. requireNonNull throws at once if the window is missing.
        Display display = Objects.requireNonNull(this.getWindow()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        params.width = (int) (size.x * 0.7);//宽度设置为屏幕的0.7
        this.getWindow().setAttributes(params);

        // The views must be bound before the variant code below touches editText.
        findViewId();

        // Only the two input variants fill editText here. A given RFID becomes the editable text;
        // otherwise a prompt becomes the hint. Both are wrapped in a 14dp AbsoluteSizeSpan, where
        // true means the size is in dip units.
        if (mObjectName.equals("PrintInputRFID")) {
            if (mRfid != null) {
                // 2.通过SpannableString的构造方法得到spannable
                spannable = new SpannableString(mRfid);
                // 3.设置所有的文本大小 span对象   开始 结束  Flags
                spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置输入框的文本
                editText.setText(spannable);
            } else {
                // 2.通过SpannableString的构造方法得到spannable
                spannable = new SpannableString("请输入RFID");
                // 3.设置所有的文本大小 span对象   开始 结束  Flags
                spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置输入框的提示文本
                editText.setHint(spannable);
            }
        } else if (mObjectName.equals("PrintSaveStyle")) {
            // 2.通过SpannableString的构造方法得到spannable
            spannable = new SpannableString("请输入模版名称");
            // 3.设置所有的文本大小 span对象   开始 结束  Flags
            spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置输入框的提示文本
            editText.setHint(spannable);
        }
        // 查找id
        dialogProgressbar = findViewById(R.id.dialog_progressbar);
        // These must be found before showViewStyle, which toggles linearLayoutProgressBar and may
        // register download callbacks that write to the bar and the size label.
        linearLayoutProgressBar = findViewById(R.id.ll_progressBar);
        appSize = findViewById(R.id.app_size);

        showViewStyle();
    }

    /**
     * Binds every widget of bw_dialog_style into fields and sends the six buttons to onClick. Call
     * it after setContentView so the ids can be found.
     */
    public void findViewId() {
        originalLinearLayout = findViewById(R.id.dialog_original_button_layout);
        tvTitle = findViewById(R.id.dialog_title);
        tvContent = findViewById(R.id.dialog_content);
        tvConfirm = findViewById(R.id.dialog_confirm);
        tvCancel = findViewById(R.id.dialog_cancel);
        llShopping = findViewById(R.id.dialog_shopping_button_layout);
        tvVerConfirm = findViewById(R.id.dialog_first_confirm);
        tvVerCancel = findViewById(R.id.dialog_second_cancel);
        llBtn = findViewById(R.id.dialog_save_button_layout);
        tvSaveConfirm = findViewById(R.id.dialog_save_confirm);
        tvSaveCancel = findViewById(R.id.dialog_save_cancel);
        rlEditTitle = findViewById(R.id.dialog_edit_title_layout);
        rlTitle = findViewById(R.id.dialog_title_layout);
        llEdit = findViewById(R.id.dialog_edit_layout);
        editTextTitle = findViewById(R.id.dialog_edit_title);
        editText = findViewById(R.id.dialog_et_message);
        llLabelStyle = findViewById(R.id.dialog_label_message);
        tvLabelName = findViewById(R.id.dialog_label_name);
        tvLabelType = findViewById(R.id.dialog_label_type);
        tvLabelSize = findViewById(R.id.dialog_label_time);


        // Only these six views are clickable through this class. Both cancel buttons and the
        // save-cancel button share one path in onClick.
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSaveConfirm.setOnClickListener(this);
        tvSaveCancel.setOnClickListener(this);
        tvVerConfirm.setOnClickListener(this);
        tvVerCancel.setOnClickListener(this);
    }

    /**
     * Applies the variant for mObjectName by swapping visible sections and filling texts. When
     * content is empty nothing here runs, so even the input variants keep the default layout.
     */
    public void showViewStyle() {
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(mObjectName)) {
                switch (mObjectName) {
                    // The content must hold two bracketed titles. The first opening bracket starts
                    // the service-agreement link and the last one starts the privacy link. Each
                    // span is six characters long, brackets included. For example, if the first
                    // bracket is at index 10, the first span covers indexes 10 to 16.
                    case "LoadActivity": {
                        // 创建一个 SpannableStringBuilder 对象, 链接会使用到 ClickableSpan
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(content);

                        // 注册协议 ClickableSpan
                        ClickableSpan mClickSpan = new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                intent = new Intent(mContext, ServiceTextActivity.class);
                                // textType tells ServiceTextActivity which text to show:
                                // serviceAgreement for this link, privacyText for the second.
                                intent.putExtra("textType", "serviceAgreement");
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Color sl5 and no underline make each link look like plain tinted
                                // text.
                                ds.setColor(mContext.getResources().getColor(R.color.sl5));    //设置文件颜色
                                ds.setUnderlineText(false);    // 去掉下划线
                            }
                        };
                        // 协议的起始段落
                        int mStartIndex = content.indexOf("《");
                        // 协议的结束段落, mStartIndex + 协议内容的长度
                        int mEndIndex = mStartIndex + "《服务协议》".length();
                        ssb.setSpan(mClickSpan, mStartIndex, mEndIndex, 0);
                        // 隐私政策 ClickableSpan
                        ClickableSpan mClickSpan_second = new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                intent = new Intent(mContext, ServiceTextActivity.class);
                                intent.putExtra("textType", "privacyText");
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.sl5));    //设置文件颜色
                                ds.setUnderlineText(false);    // 去掉下划线
                            }
                        };
                        // 协议的起始段落
                        int mStartIndex_second = content.lastIndexOf("《");
                        // 协议的结束段落, mStartIndex + 协议内容的长度
                        int mEndIndex_second = mStartIndex_second + "《隐私政策》".length();

                        ssb.setSpan(mClickSpan_second, mStartIndex_second, mEndIndex_second, 0);


                        tvTitle.setText(title);
                        // 设置 TextView 可点击
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                        // LinkMovementMethod is what delivers taps to the ClickableSpans; without
                        // it the links are drawn but never fire.
                        tvContent.setText(ssb, TextView.BufferType.SPANNABLE);
                        tvConfirm.setText(confirm);
                        tvCancel.setText(cancel);
                        break;
                    }
                    case "SettingFragment": {
                        // Uses the alternate button row, with the first-confirm and second-cancel
                        // buttons, in place of the original row.
                        llShopping.setVisibility(View.VISIBLE);
                        originalLinearLayout.setVisibility(View.GONE);
                        tvTitle.setText(title);
                        tvContent.setText(content);
                        tvVerConfirm.setText(confirm);
                        tvVerCancel.setText(cancel);
                        break;
                    }
                    // Dialog 默认类型
                    case "HomeActivity":
                    case "PrintEditActivity":
                    case "PrintAddBarcode":
                    case "UploadActivity":
                    case "AddLabelActivity":
                    case "CloudUserFragment":
                    case "SettingCallPhone":
                    case "MyStyleListAdapter":
                    case "MyStyleAdapterDelete": {
                        // The shared default variant uses title, content and the original two
                        // buttons.
                        tvTitle.setText(title);
                        tvContent.setText(content);
                        // Only content exactly equal to the update string resource shows the
                        // progress area and attaches a BwDownloadUtils listener. Any other text,
                        // even a near match, gets the plain dialog with the progress area hidden.
                        if (content.equals(mContext.getString(R.string.dialog_update_content))) {
                            linearLayoutProgressBar.setVisibility(View.VISIBLE);
                            mBwDownloadUtils = new BwDownloadUtils(mContext);
                            mBwDownloadUtils.setOnDataChangeListener(new BwDownloadUtils.OnDataChangeListener() {
                                @Override
                                public void onFileSize(String size) {
                                    BwDialogUtils.this.appSizeText(size);
                                }

                                @Override
                                public void onProgress(float progress) {
                                    // The float progress is truncated, so 42.9 shows as 42.
                                    BwDialogUtils.this.setprogress((int) progress);
                                }

                                @Override
                                public void onDebug(String s) {

                                }

                                @Override
                                public void onToast(String s) {
                                    // Toasts go through the application context, so they do not
                                    // depend on this dialog still being shown.
                                    ToastUtils.showToast(BaseApplication.getMyApplication(), s, Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onDownloadState(int downloadState) {
                                    // Only DOWNLOAD_SUCCESS leads to verification and install;
                                    // other states are ignored here.
                                    if (downloadState == AppConstants.DOWNLOAD_SUCCESS) {
                                        // 下载成功之后直接安装，无需再次手动安装
                                        BwDialogUtils.this.downloadSuccess();
                                    }
                                }
                            });
                        } else {
                            linearLayoutProgressBar.setVisibility(View.GONE);
                        }
                        tvConfirm.setText(confirm);
                        tvCancel.setText(cancel);

                        break;
                    }
                    case "PrintInputRFID":
                    case "PrintSaveStyle": {
                        // Shows the editable title, the input row and the save button row, and
                        // hides the plain title, the content and the original buttons.
                        rlEditTitle.setVisibility(View.VISIBLE);
                        rlTitle.setVisibility(View.GONE);
                        tvContent.setVisibility(View.GONE);
                        llEdit.setVisibility(View.VISIBLE);
                        originalLinearLayout.setVisibility(View.GONE);
                        llBtn.setVisibility(View.VISIBLE);
                        // 只有保存模版时设置输入类型
                        if (mObjectName.equals("PrintSaveStyle")) {
                            // Only this variant forces plain text input; PrintInputRFID keeps the
                            // input type from the layout.
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        editTextTitle.setText(title);
                        tvSaveConfirm.setText(confirm);
                        tvSaveCancel.setText(cancel);
                        break;
                    }
                    case "MyStyleLabel": {
                        tvContent.setVisibility(View.GONE);

                        llLabelStyle.setVisibility(View.VISIBLE);
                        // A null or empty model name shows the "none" label.
                        if (TextUtils.isEmpty(mStyleModel.getModelName())) {
                            tvLabelName.setText("名称：无");
                        } else {
                            tvLabelName.setText("名称：" + mStyleModel.getModelName());
                        }
                        tvLabelType.setText("尺寸类型：" + mStyleModel.getLabelStyle());
                        if (mStyleModel.getName() != null && !mStyleModel.getName().equals("")) {
                            String time;
                            StringBuilder mStringBuilder = new StringBuilder();
                            try {
                                // The name is read as a 14-digit timestamp and laid out as
                                // yyyy-MM-dd HH:mm:ss, so "12345678901234" becomes "1234-56-78
                                // 90:12:34".
                                mStringBuilder.append(mStyleModel.getName().substring(0, 4)).append("-").append(mStyleModel.getName().substring(4, 6)).append("-").append(mStyleModel.getName().substring(6, 8)).append(" ").append(mStyleModel.getName().substring(8, 10)).append(":").append(mStyleModel.getName().substring(10, 12)).append(":").append(mStyleModel.getName().substring(12, 14));
                                time = "创建时间：" + mStringBuilder.toString();
                            } catch (StringIndexOutOfBoundsException e) {
                                // A name shorter than 14 characters makes substring throw, and the
                                // label falls back to "none".
                                time = "创建时间：无";
                            }
                            tvLabelSize.setText(time);
                        } else {
                            tvLabelSize.setText("创建时间：无");
                        }
                        tvTitle.setText(title);
                        tvConfirm.setText(confirm);
                        tvCancel.setText(cancel);
                        break;
                    }
                    case "HomeCopyLabelData": {
                        tvTitle.setText(title);
                        tvContent.setText(content);
                        // Only the cancel button stays visible, so this variant never reaches the
                        // confirm listener.
                        tvConfirm.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm buttons notify the listener but leave the dialog open, so dismissing is up
        // to that listener. The cancel buttons notify their listener and then always dismiss.
        switch (view.getId()) {
            case R.id.dialog_confirm:
            case R.id.dialog_first_confirm: {
                if (mConfirmOnclickListener != null) {
                    mConfirmOnclickListener.onClick(this);
                }
                break;
            }
            case R.id.dialog_cancel:
            case R.id.dialog_save_cancel:
            case R.id.dialog_second_cancel: {
                if (mCancelOnclickListener != null) {
                    mCancelOnclickListener.onClick(this);
                }
                dismiss();
                break;
            }
            // The save listener is called only with non-empty input. Empty input is dropped
            // silently, but the dialog closes either way.
            case R.id.dialog_save_confirm: {
                if (mSaveConfirmOnclickListener != null) {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        mSaveConfirmOnclickListener.onClick(this, editText.getText().toString());
                    }
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * Receives the dialog itself so the handler can read it or dismiss it.
     */
    public interface onConfirmOnclickListener {
        void onClick(BwDialogUtils bwDialogUtils);
    }

    public interface onCancelOnclickListener {
        void onClick(BwDialogUtils bwDialogUtils);
    }

    /**
     * Also receives the entered text, which is never empty here.
     */
    public interface onSaveConfirmOnclickListener {
        void onClick(BwDialogUtils bwDialogUtils, String s);
    }

    // 下载完成，安装文件
    private void downloadSuccess() {
        // Called from the download callback. It hides the progress area and, if the APK folder
        // exists, compares BwFileUtils.getFileSignature of the file with
        // HomeActivity.softwareSha1, ignoring case. A null or different value deletes the file and
        // shows a failure toast instead of installing.
        Log.e("Log", "下载云端APP完成");
        linearLayoutProgressBar.setVisibility(View.GONE);

        if (BwFileUtils.isBwFileExist("file_apk_data")) {
            File file = new File(BwFileUtils.getBwFiles() + "bw_print.apk");
            Log.e("Log", "task的下载FilePath为：" + BwFileUtils.getBwFiles());
            String sha1 = BwFileUtils.getFileSignature(file);
            Log.e("tag", "本地sha1: " + sha1 + "------云端sha1: " + HomeActivity.softwareSha1);
            if (sha1 == null || !sha1.equalsIgnoreCase(HomeActivity.softwareSha1)) {
                file.delete();
                ToastUtils.showToast(mContext, "安装失败");
                return;
            }
            install(mContext);
        } else {
            // If the APK folder is missing, the user is told the download is lost and must be
            // repeated.
            ToastUtils.showToast(mContext, "下载的软件丢失，请重新下载");
        }
    }

    // 下载成功之后直接安装，无需再次手动安装
    public static void install(Context mContext) {
        // Static so it can run without a dialog. A missing DownloadManager service only logs and
        // skips the install. It checks again that the folder and bw_print.apk exist before handing
        // the file to the installer.
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            Log.e("Log", "DownloadManager为空！！！");
        } else {
            if (!BwFileUtils.isBwFileExist("file_apk_data")) {
                return;
            }

            File file = new File(BwFileUtils.getBwFiles(), "bw_print.apk");
            if (!file.exists()) {
                ToastUtils.showToast(mContext, "安装失败");
                return;
            }
            //根据Android版本做适配
            Log.e("Log", "打开安装文件的路径为：" + file.getPath());
            Intent intent = new Intent();
            // NEW_TASK is needed because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".Provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The APK MIME type routes the intent to the system package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * Receives the truncated download progress from the BwDownloadUtils listener.
     */
    void setprogress(int progress) {
        dialogProgressbar.setProgress(progress);
    }


    /**
     * Shows the size text reported by onFileSize.
     */
    void appSizeText(String s) {
        appSize.setText(s);
    }
}
