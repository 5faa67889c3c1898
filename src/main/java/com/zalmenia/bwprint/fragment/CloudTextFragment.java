/*
 * Shows a list of cloud label templates, either for one of four carrier template types or for the
 * logged-in user's own templates, and opens a print editor for the template that is tapped. The
 * current type is held in KBSPreferencesType. parseKBSpreferences first tries the JSON cached in
 * KBSpreferences for that type and falls back to sendRequest, which fetches from the server,
 * caches the result under the requested type and rebuilds the list. CustomTextList is the shared
 * list the adapter reads; it is replaced on each parse or successful response, after which
 * initRecyclerView attaches a new adapter. A local logout broadcast and onResume can trigger fresh
 * requests, and the receiver registered in initData is removed in onDetach.
 */
package com.zalmenia.bwprint.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.LoginActivity;
import com.zalmenia.bwprint.activity.MyStyleActivity;
import com.zalmenia.bwprint.activity.NewPrintEdit;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.api.bean.StyleInfoList;
import com.zalmenia.bwprint.base.BaseFragment;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.bean.CloudBean;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.CloneUtil;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;
import com.maning.mndialoglibrary.MProgressDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CloudTextFragment extends BaseFragment {

    SwipeRefreshLayout srlTemp;
    RecyclerView rvCloudText;
    private BwDialogUtils bwDialogUtils;

    //广播管理器
    private LocalBroadcastManager broadcastManager;
    /**
     * The current template type and cache key. It is either one of the four carrier names ending
     * in 模板 or, for user templates, the logged-in user name, which falls to the default branch of
     * both cache switches. It starts on the mobile type.
     */
    private String KBSPreferencesType = "移动模板";
    private Boolean isUserSendRequest = false;
    /**
     * Entries from the cache or the server; after a successful request, entry i matches style i in
     * CustomTextList.
     */
    private List<CloudBean> CustomCloudBeanList;
    /**
     * Raw JSON last read from the cache for the current type; it is reset to empty before each
     * read.
     */
    public String cloudStr;
    /**
     * Parsed styles that the adapter binds; the field is replaced wholesale on each load rather
     * than cleared.
     */
    private List<StyleModel> CustomTextList;
    /**
     * Scratch holder shared by both parse loops: each loop writes the latest parsed style here and
     * then appends it.
     */
    private StyleModel styleModel;
    private Context mContext;

    /**
     * Set to false by any non-empty response, including one for a carrier type, and set to true by
     * an empty or null response; onResume only reloads when it is false.
     */
    private boolean isUserStyleEmpty = true;//上次请求用户模版数据是否为空
    /**
     * Cleared once the empty-result dialog has been shown and never set back in this class, so
     * onResume stops re-requesting after that.
     */
    private boolean isOnResumeStyleEmpty = true;//OnResume中用户模版数据是否为空

    @Override
    protected void initData() {
        // mContext must be assigned here before the parse and request calls below, because they
        // use it for toasts, dialogs and the adapter; the preferences must also be initialised
        // before any cache read.
        KBSpreferences.initPreferences(mContext = getActivity());
        parseKBSpreferences(KBSPreferencesType);
        registerReceiver();
    }

    //初始化控件及其事件
    @Override
    protected void initView() {
        srlTemp.setColorSchemeResources(R.color.colorPrimary);
        // A pull-to-refresh always goes to the server and skips the cache. isUserSendRequest
        // becomes true only when the type lacks 模板, that is, when the type is the user name.
        srlTemp.setOnRefreshListener(() -> {
            isUserSendRequest = !KBSPreferencesType.contains("模板");
            Log.e("Log", "当前isUserSendRequest为：" + isUserSendRequest + " |" + "KBSPreferencesType的值为：" + KBSPreferencesType);
            sendRequest(KBSPreferencesType);
            // The progress dialog is dismissed later by the request callback, or by
            // initRecyclerView.
            MProgressDialog.showProgress(mContext, "请稍后...");
        });
    }

    //注册广播接收器
    private void registerReceiver() {

        // A local broadcast manager delivers only broadcasts sent inside this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("f_to_f");
        broadcastManager.registerReceiver(mLogoutReceiver, intentFilter);
    }

    /**
     * Listens for the "f_to_f" action and reacts only when the log_out_user extra equals "yes";
     * any other value is ignored.
     */
    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("yes".equals(intent.getStringExtra("log_out_user"))) {
                //退出登录后，重新发送默认请求获取数据
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The broadcast alone changes nothing: only when the custom token is
                        // really empty does the screen switch back to mobile templates and reload
                        // them from the server, replacing the user list. The Handler post defers
                        // this step to a later turn of the current thread's message loop.
                        if (TextUtils.isEmpty(KBSpreferences.getCustomToken())) {
                            isUserSendRequest = false;
                            KBSPreferencesType = "移动模板";
                            sendRequest(KBSPreferencesType);
                        }
                    }
                });
            }
        }
    };

    //初始化RecyclerView
    private void initRecyclerView() {
        // A new adapter is created on each call, so RecyclerView binds every row again from
        // CustomTextList without any notify calls.
        MyAdapter myAdapter = new MyAdapter();
        rvCloudText.setLayoutManager(new LinearLayoutManager(mContext));
        rvCloudText.setAdapter(myAdapter);
        // Dismissing here means that a cache hit, which never enters the request callback, also
        // ends the progress dialog.
        if (MProgressDialog.isShowing())
            MProgressDialog.dismissProgress();
    }

    //根据KBSPreferences存储的云端数据，判断是否需要重新发起请求
    private void parseKBSpreferences(String types) {
        // Maps each type to its cache entry; any name other than the four carrier types reads the
        // user cache. This mapping must stay in step with saveKBSPreferences.
        cloudStr = "";
        switch (types) {
            case "移动模板":
                cloudStr = KBSpreferences.getCloudMoblieText();
                break;
            case "联通模板":
                cloudStr = KBSpreferences.getCloudUnicomText();
                break;
            case "电信模板":
                cloudStr = KBSpreferences.getCloudTelecomText();
                break;
            case "铁塔模板":
                cloudStr = KBSpreferences.getCloudPowerText();
                break;
            default:
                cloudStr = KBSpreferences.getCloudUserText();
                break;
        }

        // Both lists are reset first, so a cache entry that fails to parse leaves an empty list on
        // screen.
        CustomCloudBeanList = new ArrayList<>();
        CustomTextList = new ArrayList<>();
        // A cached value that is empty or contains "error" counts as no cache, and the server is
        // asked instead.
        if (!TextUtils.isEmpty(cloudStr) && !cloudStr.contains("error")) {
            try {
                Gson gson = new Gson();
                // The cache holds the CloudBean list that sendRequest saved, so it is parsed with
                // the same element type.
                List<CloudBean> cloudListED = gson.fromJson(cloudStr, new TypeToken<List<CloudBean>>() {
                }.getType());
                for (int j = 0; j < cloudListED.size(); j++) {
                    // Compares against the field rather than the parameter; every caller passes
                    // the field, so the two are the same. Matching entries are kept, and each
                    // entry whose name differs triggers a server request for the current type.
                    if (cloudListED.get(j).getName().equals(KBSPreferencesType)) {
                        CustomCloudBeanList.add(cloudListED.get(j));
                    } else {
                        sendRequest(KBSPreferencesType);
                    }
                }
                for (int k = 0; k < CustomCloudBeanList.size(); k++) {
                    try {
                        // scontent is itself a JSON string, so each style needs a second parse.
                        styleModel = gson.fromJson(CustomCloudBeanList.get(k).getScontent(), StyleModel.class);
                    } catch (JsonSyntaxException e) {
                        Toast.makeText(mContext, "服务器Json数据异常", Toast.LENGTH_SHORT).show();
                    }
                    CustomTextList.add(styleModel);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Runs even when the outer parse failed, so whatever was parsed is shown and the
            // progress dialog ends.
            initRecyclerView();
        } else {
            // With nothing cached, the list is built later in the request callback instead.
            sendRequest(KBSPreferencesType);
        }
    }

    //根据不同类型存储不同网络数据
    private void saveKBSPreferences(String types, String value) {
        // Writes to the same key that parseKBSpreferences reads for the same type; the user name
        // falls to the user entry.
        switch (types) {
            case "移动模板":
                KBSpreferences.setCloudMoblieText(value);
                break;
            case "联通模板":
                KBSpreferences.setCloudUnicomText(value);
                break;
            case "电信模板":
                KBSpreferences.setCloudTelecomText(value);
                break;
            case "铁塔模板":
                KBSpreferences.setCloudPowerText(value);
                break;
            default:
                KBSpreferences.setCloudUserText(value);
                break;
        }
    }

    /**
     * Reads the outer CustomTextList field directly, so replacing that field changes what this
     * adapter returns.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_style, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final StyleModel styleModel = CustomTextList.get(position);
            if (styleModel.getName() != null && !styleModel.getName().equals("") && styleModel.getImgUrl() != null) {
                // Cached and freshly requested styles carry the image URL made absolute when
                // they were requested. This branch accepts any form: the yellow mobile image
                // maps to a fixed static path, http(s) URLs load directly, and any other path is
                // prefixed. No image is loaded for a style without a name or image URL.
                if(styleModel.getImgUrl() != null && styleModel.getImgUrl().contains("mobile285038yellow")) {
                    Glide.with(mContext).load(ApiFactory.getInstance().getStaticUrl("/img1/mobileImg/mobile285038yellow.png")).into(holder.styleImage);
                }else if(styleModel.getImgUrl().startsWith("http")){
                    Glide.with(mContext).load(styleModel.getImgUrl()).into(holder.styleImage);
                }else{
                    Glide.with(mContext).load(ApiFactory.getInstance().getStaticUrl(styleModel.getImgUrl())).into(holder.styleImage);
                }
            }

            if (styleModel.getName() != null && !styleModel.getName().equals("")) {
                String newTime;
                try {
                    // The name is read as a 14-character timestamp: for example, "12345678901234"
                    // becomes "1234-56-78 90:12:34". A shorter name throws and leaves the text
                    // blank, and any characters after the fourteenth are ignored.
                    newTime = styleModel.getName().substring(0, 4) + "-" + styleModel.getName().substring(4, 6) + "-"
                            + styleModel.getName().substring(6, 8) + " " + styleModel.getName().substring(8, 10) + ":"
                            + styleModel.getName().substring(10, 12) + ":" + styleModel.getName().substring(12, 14);
                    holder.tvname.setText(newTime);
                } catch (StringIndexOutOfBoundsException e) {
                    holder.tvname.setText("");
                }
            } else {
                // A style with no name shows the unnamed placeholder string instead.
                holder.tvname.setText(R.string.Unnamed_style);
            }

            //解析标签内容并进行展示
            if (styleModel.getLabelStyle() != null && !styleModel.getLabelStyle().toString().equals("")) {
                // The label style's text is expected as "kind:spec". For example, "F型:40x30" gives
                // the type "F型" and the specification ":40x30", which keeps its colon.
                String typestr = styleModel.getLabelStyle().toString();
                Log.e("Log", "云端数据为：" + typestr);
                String type = typestr.substring(0, typestr.indexOf(":"));
                String specification = typestr.substring(typestr.indexOf(":"));
                switch (type) {
                    case "F型":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_f) + specification);
                        break;
                    case "T型":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_t) + specification);
                        break;
                    case "矩型":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_j) + specification);
                        break;
                    case "挂牌":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_g) + specification);
                        break;
                    case "连续纸":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_serial) + specification);
                        break;
                    default:
                        // An unrecognised kind is shown as raw text after the label_types prefix
                        // instead of a translated paper name.
                        holder.tvtype.setText(getString(R.string.label_types) + type + specification);
                        break;
                }
            } else {
                // Without a label style, only the label prefix is shown.
                holder.tvtype.setText(getString(R.string.label_type));
            }
            holder.llstyle.setOnClickListener(view -> {
                // The editor needs the template's label size: a template without one opens nothing.
                if (styleModel.getLabelStyle() == null) {
                    return;
                }
                // Sets the application-wide paper style before either editor is started.
                application.setPaperStyle(styleModel.getLabelStyle());
                StyleModel needParmas = null;
                try {
                    // The model is cloned so that converting dp to px does not change the listed
                    // model. x and y are read from the original each time, so tapping twice never
                    // converts twice.
                    needParmas = CloneUtil.clone(CustomTextList.get(position));
                    //坐标需要由dp转成px
                    for (int k = 0; k < needParmas.getParmaslist().size(); k++) {
                        int x = BwFileUtils.dip2px(mContext, CustomTextList.get(position).getParmaslist().get(k).getX());
                        int y = BwFileUtils.dip2px(mContext, CustomTextList.get(position).getParmaslist().get(k).getY());
                        needParmas.getParmaslist().get(k).setX(x);
                        needParmas.getParmaslist().get(k).setY(y);
                    }
                } catch (ClassNotFoundException | IOException e) {
                    e.printStackTrace();
                }
                //根据云端模板的标签信息跳转打印编辑页面：TypeNum 为 64 时进入新编辑界面，其他的进入普通编辑界面
                if (styleModel.getLabelStyle().getTypeNum() == 64) {
                    application.setPaperStyle(styleModel.getLabelStyle());
                    Intent intent = new Intent();
                    NewPaper newPaper = new NewPaper();
                    newPaper.setType(styleModel.getLabelStyle().getTypeNum());
                    newPaper.setWidth(styleModel.getLabelStyle().getWidth());
                    newPaper.setLength(styleModel.getLabelStyle().getHeight());
                    newPaper.setTail(styleModel.getLabelStyle().getTail());
                    newPaper.setColor(styleModel.getLabelStyle().getColor());
                    newPaper.setDirection(styleModel.getLabelStyle().getDirection());
                    intent.putExtra("paper_info", newPaper);
                    intent.putExtra("param_list", (Serializable) needParmas.getParmaslist());
                    intent.setClass(mContext, NewPrintEdit.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PrintEditActivity.class);
                    intent.putExtra("style_to_edit", needParmas);   //将按照xy换成对应的px值后的样式
                    // Templates whose business is not "移动" open the editor with hiddenPaperIcon
                    // set to true.
                    if (!(needParmas.getLabelStyle().getBusiness().equals("移动"))) {
                        intent.putExtra("hiddenPaperIcon", true);
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows whichever list the field currently holds.
            return CustomTextList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvtype;
            private final TextView tvname;
            private final LinearLayout llstyle;
            private View rootView;//嵌入的布局文件的跟布局
            private final ImageView styleImage;

            /**
             * Uses the shared item_style layout; the customer name, delete, upload and page-number
             * views are hidden in this list.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                tvtype = itemView.findViewById(R.id.tv_type);
                tvname = itemView.findViewById(R.id.tv_name);
                TextView tvcustomername = itemView.findViewById(R.id.tv_customer_name);
                tvcustomername.setVisibility(View.GONE);
                llstyle = itemView.findViewById(R.id.ll_style);
                ImageView ivDelete = itemView.findViewById(R.id.iv_del);
                styleImage = itemView.findViewById(R.id.iv_style1);
                ImageView ivUpload = itemView.findViewById(R.id.iv_upload);
                LinearLayout llPageNumber = itemView.findViewById(R.id.ll_pagernum);
                llPageNumber.setVisibility(View.GONE);
                ivUpload.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloudtext;
    }

    /**
     * Each carrier button shows progress, switches the type and goes through the cache first: a
     * cache hit shows the list at once, and a miss sends a request.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_china_mobile:
                MProgressDialog.showProgress(mContext, "请稍后...");
                isUserSendRequest = false;
                KBSPreferencesType = "移动模板";
                parseKBSpreferences(KBSPreferencesType);
                break;
            case R.id.china_unicom:
                MProgressDialog.showProgress(mContext, "请稍后...");
                isUserSendRequest = false;
                KBSPreferencesType = "联通模板";
                parseKBSpreferences(KBSPreferencesType);
                break;
            case R.id.btn_china_telecom:
                MProgressDialog.showProgress(mContext, "请稍后...");
                isUserSendRequest = false;
                KBSPreferencesType = "电信模板";
                parseKBSpreferences(KBSPreferencesType);
                break;
            case R.id.china_the_tower:
                MProgressDialog.showProgress(mContext, "请稍后...");
                isUserSendRequest = false;
                KBSPreferencesType = "铁塔模板";
                parseKBSpreferences(KBSPreferencesType);
                break;
            case R.id.btn_custom_style:
                // User templates need a login token. Without one, a dialog offers to open
                // LoginActivity, and the type stays unchanged.
                if (TextUtils.isEmpty(KBSpreferences.getCustomToken())) {
                    BwDialogUtils bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "CloudUserFragment");
                    bwDialogUtils.setMessage(mContext.getResources().getString(R.string.dialog_title),
                            mContext.getResources().getString(R.string.dialog_login_content),
                            mContext.getResources().getString(R.string.dialog_confirm),
                            mContext.getResources().getString(R.string.dialog_cancel));
                    bwDialogUtils.setCanceledOnTouchOutside(true);
                    bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                        @Override
                        public void onClick(BwDialogUtils dialog) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            dialog.dismiss();
                        }
                    });

                    bwDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                        @Override
                        public void onClick(BwDialogUtils dialog) {
                            dialog.dismiss();
                        }
                    });
                    bwDialogUtils.show();
                } else {
                    // When logged in, the type becomes the user name and the data is always
                    // requested from the server, skipping the cache. The result is then cached
                    // under the user entry.
                    MProgressDialog.showProgress(mContext, "请稍后...");
                    isUserSendRequest = true;
                    KBSPreferencesType = KBSpreferences.getCustomUserName();
                    sendRequest(KBSPreferencesType);
                }
                break;
            default:
                break;
        }
    }

    //根据不同的点击请求不同的模版类型，保存并展示获取到的信息
    private void sendRequest(final String typeACT) {
        // typeACT is captured here, so the response is cached under the type that was requested,
        // even if KBSPreferencesType changes before it arrives.
        ApiFactory.getInstance().requestStypeInfo(typeACT, 1, 50, new ApiFactory.OnResultLisenter<StyleInfoList>() {
            @Override
            public void onResult(int resultCode, final StyleInfoList responseData) {
                // The user has left the screen (its activity is gone): nothing is left to show.
                if (getActivity() == null) {
                    return;
                }
                // On a negative result code, nothing is changed: the progress dialog and a refresh end
                // and the error toast is shown.
                if (resultCode < 0) {
                    MProgressDialog.dismissProgress();
                    srlTemp.setRefreshing(false);
                    ToastUtils.showToast(getContext(), getResources().getString(R.string.server_cloud_label_exception));
                    return;
                }
                // A null or empty result leaves both the cache and the list unchanged. It shows a
                // dialog offering MyStyleActivity for uploading the user's own styles, for any
                // requested type, carrier types included.
                if (responseData == null || responseData.getApp().size() == 0) {
                    isUserStyleEmpty = true;
                    // runOnUiThread moves the dialog and view updates onto the main thread,
                    // whichever thread delivers the callback.
                    Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MProgressDialog.dismissProgress();
                            srlTemp.setRefreshing(false);
                            bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "SettingFragment");
                            bwDialogUtils.setMessage(mContext.getString(R.string.dialog_title),
                                    mContext.getString(R.string.dialog_upload_user_style_content),
                                    mContext.getString(R.string.dialog_upload_user_style_confirm),
                                    mContext.getString(R.string.dialog_cancel));
                            bwDialogUtils.setCanceledOnTouchOutside(true);
                            bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                                @Override
                                public void onClick(BwDialogUtils dialog) {
                                    startActivity(new Intent(getActivity(), MyStyleActivity.class));
                                }
                            });
                            bwDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                                @Override
                                public void onClick(BwDialogUtils dialog) {
                                    dialog.dismiss();
                                }
                            });
                            bwDialogUtils.show();
                            // Marks the empty-result dialog as shown, which stops onResume from
                            // re-requesting from then on.
                            isOnResumeStyleEmpty = false;
                        }
                    });
                } else {
                    // With data present, a later onResume may reload the user templates.
                    isUserStyleEmpty = false;//用户数据非空
                    CustomCloudBeanList = new ArrayList<>();
                    CustomTextList = new ArrayList<>();
                    for (int i = 0; i < responseData.getApp().size(); i++) {
                        CloudBean cloudBean = new CloudBean();
                        // The numeric id is stored as a string.
                        cloudBean.setId(responseData.getApp().get(i).getId() + "");
                        cloudBean.setName(responseData.getApp().get(i).getName());
                        cloudBean.setScontent(responseData.getApp().get(i).getContent());
                        cloudBean.setCreatetime(responseData.getApp().get(i).getUp_time());
                        cloudBean.setType(responseData.getApp().get(i).getTname());
                        CustomCloudBeanList.add(cloudBean);
                        Gson gson = new Gson();
                        try {
                            styleModel = gson.fromJson(cloudBean.getScontent(), StyleModel.class);
                            Log.e("Log", "请求的控件数据为：" + cloudBean.getScontent());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(mContext, "服务器Json数据异常", Toast.LENGTH_SHORT).show();
                            // One malformed entry ends the whole update. Nothing is cached and the
                            // list is not rebuilt; the progress dialog and a refresh end.
                            MProgressDialog.dismissProgress();
                            srlTemp.setRefreshing(false);
                            return;
                        }
                        // The image URL comes from the style's own imgUrl when it has one, or else
                        // from the entry's image; both pass through getStaticUrl, and the adapter
                        // copes with either form.
                        if (styleModel.getImgUrl() == null) {
                            styleModel.setImgUrl(ApiFactory.getInstance().getStaticUrl(responseData.getApp().get(i).getImage()));
                        } else {
                            styleModel.setImgUrl(ApiFactory.getInstance().getStaticUrl(styleModel.getImgUrl()));
                        }
                        CustomTextList.add(styleModel);
                        // scontent is rewritten with the updated image URL, so the cached copy
                        // keeps it.
                        cloudBean.setScontent(gson.toJson(styleModel));
                    }
                    // The cache holds the CloudBean list with each style's JSON, its image URL made
                    // absolute, so parseKBSpreferences has to parse each scontent again on the
                    // next load.
                    saveKBSPreferences(typeACT, new Gson().toJson(CustomCloudBeanList));
                    if (CustomTextList != null) {
                        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is built at once, but the progress dialog ends only
                                // after a 1500 ms delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MProgressDialog.dismissProgress();
                                    }
                                },1500);
                                initRecyclerView();
                                // The success toast appears only when the load came from
                                // pull-to-refresh.
                                if (srlTemp.isRefreshing()) {
                                    srlTemp.setRefreshing(false);
                                    Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //先判断用户模板数据是否为空
        if (!TextUtils.isEmpty(KBSpreferences.getCustomToken())) {
            if (!isUserStyleEmpty) {
                if (isOnResumeStyleEmpty) {
                    isUserSendRequest = true;
                    KBSPreferencesType = KBSpreferences.getCustomUserName();
                    sendRequest(KBSPreferencesType);
                }
            }
        }
        // On return, for example from MyStyleActivity, whose confirm button does not close the
        // dialog, both the progress dialog and the empty-result dialog are closed.
        MProgressDialog.dismissProgress();
        if (bwDialogUtils != null) {
            if (bwDialogUtils.isShowing()) {
                bwDialogUtils.dismiss();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initData, so the receiver stops reacting once the
        // fragment is detached.
        broadcastManager.unregisterReceiver(mLogoutReceiver);
    }
}
