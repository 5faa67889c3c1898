/*
 * Binds saved label templates (StyleModel) to RecyclerView rows. Each row shows a cover read from
 * local storage, the name formatted as a timestamp, the label type text and an optional model
 * name. Tapping a row stores its label style on the application object and opens one of two
 * editors, chosen by the style's type number. The upload icon either asks the user to log in or
 * starts a two-step upload: upModelData sends the cover image and, on success, uploadModelData
 * sends the template JSON with the returned image URL. The delete icon removes the cover file and
 * the row, then rewrites the saved list through MyStyleActivity.
 */
package com.zalmenia.bwprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.google.gson.Gson;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.LoginActivity;
import com.zalmenia.bwprint.activity.MyStyleActivity;
import com.zalmenia.bwprint.activity.NewPrintEdit;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.api.bean.FileBean;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.CloneUtil;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwAddStyleViewLayout;
import com.zalmenia.bwprint.view.BwDialogUtils;
import com.maning.mndialoglibrary.MStatusDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MyStyleListAdapter extends RecyclerView.Adapter<MyStyleListAdapter.MyStyleViewHolder> {
    /**
     * Backing list for the rows; getItemCount reads it directly, so it must not be null, and the
     * delete handler removes entries from it by position.
     */
    private List<StyleModel> styleList;
    private final Context mContext;
    private final Activity mActivity;
    private final BaseApplication mBaseApplication;
    /**
     * Only setStyleList updates this flag, so after construction it stays true even when the
     * constructor's list is empty.
     */
    private boolean mIsShowStyle = true;
    MyStyleViewHolder holder;

    /**
     * Replaces the list, records whether it has any items and redraws every row; calling size() on
     * a null argument throws here.
     */
    public void setStyleList(List<StyleModel> styleList) {
        this.styleList = styleList;
        mIsShowStyle = styleList.size() != 0;
        notifyDataSetChanged();
    }
    public boolean isShowStyle() {
        return mIsShowStyle;
    }

    /**
     * The Activity launches the editors and runs upload results on the UI thread, and the delete
     * handler casts it to MyStyleActivity, so it must be that type whenever delete is used.
     */
    public MyStyleListAdapter(List<StyleModel> styleList, Context context, Activity activity, BaseApplication baseApplication) {
        this.styleList = styleList;
        this.mContext = context;
        this.mActivity = activity;
        this.mBaseApplication = baseApplication;
    }

    @Override
    public int getItemCount() {
        return styleList.size();
    }

    @Override
    public MyStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false);
        holder = new MyStyleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyStyleViewHolder holder, final int position) {
        final StyleModel styleModel = styleList.get(position);
        // Row numbers are one-based: position 0 shows "1".
        holder.tvPagenum.setText((position + 1) + "");
        //判断安装版本是大于等于3.0.3 或者 导入版本  展示模板布局
        if (KBSpreferences.getImportTag() || Integer.parseInt(versionName(mContext).replace(".", "")) >= 303) {
            // The cover file is looked up by the template name plus ".png".
            Bitmap bitmap = BwFileUtils.readSDLocalBitmap(styleModel.getName() + ".png");
            if (null != bitmap) {
                holder.styleImage.setImageBitmap(bitmap);
            } else {
                // A recycled row must not keep the cover of the style it showed before.
                holder.styleImage.setImageDrawable(null);
            }
        }
        // A null or empty name shows the localized unnamed text; any other name is read as a
        // 14-character timestamp.
        if (styleModel.getName() != null && !styleModel.getName().equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Splits the name into fixed fields: "12345678901234" shows as "1234-56-78
                // 90:12:34". Characters after the fourteenth are dropped.
                stringBuilder.append(styleModel.getName().substring(0, 4))
                        .append("-").append(styleModel.getName().substring(4, 6))
                        .append("-").append(styleModel.getName().substring(6, 8))
                        .append(" ").append(styleModel.getName().substring(8, 10))
                        .append(":").append(styleModel.getName().substring(10, 12))
                        .append(":").append(styleModel.getName().substring(12, 14));
                holder.tvname.setText(stringBuilder.toString());
            } catch (StringIndexOutOfBoundsException e) {
                // A name shorter than 14 characters makes substring throw, so the raw name is
                // shown and the partly built text is discarded.
                holder.tvname.setText(styleModel.getName());
            }
        } else {
            holder.tvname.setText(R.string.Unnamed_style);
        }
        //根据打印标签解析生成标签信息
        if (styleModel.getLabelStyle() != null && !styleModel.getLabelStyle().toString().equals("")) {
            // The label style's string form is split on ':', with the type key first and the width
            // second; it must contain a ':', or split[1] throws.
            String[] split = styleModel.getLabelStyle().toString().split(":");
            String type = split[0];
            String width = split[1];
            Log.e("Log", "本地解析的标签类型为：" + Arrays.toString(split));
            // Each known key maps to its localized paper type followed by the width. Any other key
            // is shown as the raw key after the label_types prefix, with no width.
            switch (type) {
                case "F型":
                    holder.tvtype.setText(mContext.getString(R.string.label_type) + mContext.getString(R.string.paper_type_f) + width);
                    break;
                case "T型":
                    holder.tvtype.setText(mContext.getString(R.string.label_type) + mContext.getString(R.string.paper_type_t) + width);
                    break;
                case "矩型":
                    holder.tvtype.setText(mContext.getString(R.string.label_type) + mContext.getString(R.string.paper_type_j) + width);
                    break;
                case "挂牌":
                    holder.tvtype.setText(mContext.getString(R.string.label_type) + mContext.getString(R.string.paper_type_g) + width);
                    break;
                case "连续纸":
                    holder.tvtype.setText(mContext.getString(R.string.label_type) + mContext.getString(R.string.paper_type_serial) + width);
                    break;
                default:
                    holder.tvtype.setText(mContext.getString(R.string.label_types) + type);
                    break;
            }
        } else {
            // With no label style, only the label_type prefix is shown.
            holder.tvtype.setText(mContext.getString(R.string.label_type));
        }
        // A non-empty type name replaces whatever text the steps above set.
        if (!TextUtils.isEmpty(styleModel.getTypeName())) {
            holder.tvtype.setText(styleModel.getTypeName());
        }
        // Visibility is set in both branches so that a recycled row does not keep the previous
        // template's model name.
        if (!TextUtils.isEmpty(styleModel.getModelName())) {
            holder.tvCustomerName.setVisibility(View.VISIBLE);
            holder.tvCustomerName.setText(styleModel.getModelName());
        }else {
            holder.tvCustomerName.setVisibility(View.GONE);
        }
        //模板点击打开事件
        holder.llstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor needs the template's label size: a template without one opens nothing.
                if (styleModel.getLabelStyle() == null) {
                    return;
                }
                // The application object receives the paper style before either editor starts, so
                // the opened screen can read it from there.
                mBaseApplication.setPaperStyle(styleModel.getLabelStyle());
                // 64 为连续纸类型
                if (64 == styleModel.getLabelStyle().getTypeNum()) {
                    // Builds a NewPaper from the label style, using its height as the length, and
                    // passes the parameter list cast to Serializable, so that list must be
                    // serializable or null.
                    Intent intent = new Intent();
                    NewPaper newPaper = new NewPaper();
                    newPaper.setType(styleModel.getLabelStyle().getTypeNum());
                    newPaper.setWidth(styleModel.getLabelStyle().getWidth());
                    newPaper.setLength(styleModel.getLabelStyle().getHeight());
                    newPaper.setTail(styleModel.getLabelStyle().getTail());
                    newPaper.setColor(styleModel.getLabelStyle().getColor());
                    newPaper.setDirection(styleModel.getLabelStyle().getDirection());
                    intent.putExtra("paper_info", newPaper);
                    intent.putExtra("param_list", (Serializable) styleModel.getParmaslist());
                    intent.setClass(mActivity, NewPrintEdit.class);
                    mActivity.startActivity(intent);
                    Log.e("Log", "执行打开连续纸模板！！！");
                } else {
                    // Every other type passes the whole StyleModel to PrintEditActivity with
                    // isReturn set to true.
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PrintEditActivity.class);
                    intent.putExtra("style_to_edit", styleModel);
                    intent.putExtra("isReturn", true);
                    mActivity.startActivity(intent);
                }
            }
        });
        //模板上传逻辑处理
        holder.ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否登录，已登录上传模板，未登录提示登录
                if (TextUtils.isEmpty(KBSpreferences.getCustomToken())) {
                    BwDialogUtils bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "MyStyleListAdapter"
                    );
                    bwDialogUtils.setMessage(mContext.getString(R.string.dialog_title),
                            mContext.getString(R.string.dialog_login_content),
                            mContext.getString(R.string.dialog_confirm),
                            mContext.getString(R.string.dialog_cancel));
                    bwDialogUtils.setCanceledOnTouchOutside(true);
                    bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                        @Override
                        public void onClick(BwDialogUtils dialog) {
                            dialog.dismiss();
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                    });
                    bwDialogUtils.setCancelListener(new BwDialogUtils.onCancelOnclickListener() {
                        @Override
                        public void onClick(BwDialogUtils dialog) {
                            dialog.dismiss();
                        }
                    });
                    bwDialogUtils.show();
                }else {
                    // The stored user name is sent as the user id for the upload.
                    upModelData(KBSpreferences.getCustomUserName(),styleModel,position);
                }
            }
        });
        //模板删除逻辑处理
        holder.ivdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BwDialogUtils bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "MyStyleAdapterDelete");
                bwDialogUtils.setMessage(mContext.getString(R.string.dialog_label_delete_style_title),
                        mContext.getString(R.string.dialog_label_delete_style_content),
                        mContext.getString(R.string.dialog_confirm),
                        mContext.getString(R.string.dialog_cancel));
                bwDialogUtils.setCanceledOnTouchOutside(true);
                bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils dialog) {
                        //判断当前封面图是否存在，存在先进行移除
                        if (null != BwFileUtils.readSDLocalBitmap(styleModel.getName() + ".png")) {
                            BwFileUtils.removeFile(BwFileUtils.getBwFiles() + styleModel.getName() + ".png");
                            Log.e("Log", "删除的标签样式bitmap路径为：" + "");
                        }
                        // The row is removed at the position captured at bind time, while the
                        // activity below removes the template by object, not by position.
                        styleList.remove(position);
                        // The shown list may be a search or type subset; the file keeps the full one.
                        List<StyleModel> savedList = ((MyStyleActivity) mActivity).removeStyle(styleModel);
                        // The save file is rewritten with the activity's full list only if that
                        // file already exists.
                        if (BwFileUtils.isBwFileExist("file_save_data")) {
                            BwFileUtils.saveLabelList(savedList, null, null, false);
                        }
                        // A full redraw also renumbers the rows that follow the removed one.
                        notifyDataSetChanged();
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
            }
        });
        //模板查看详情逻辑处理
        holder.llPagerNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details dialog receives the whole template through setModelMessage, and both
                // of its buttons only dismiss it.
                BwDialogUtils bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, "MyStyleLabel");
                bwDialogUtils.setMessage(mContext.getString(R.string.dialog_label_message_title), "无",
                        mContext.getString(R.string.dialog_confirm),
                        mContext.getString(R.string.dialog_cancel));
                bwDialogUtils.setModelMessage(styleModel);
                bwDialogUtils.setCanceledOnTouchOutside(true);
                bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                    @Override
                    public void onClick(BwDialogUtils dialog) {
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
            }
        });
    }

    /**
     * First upload step. The image path stays empty when no cover can be read. A result code of 1
     * passes the returned FileBean on to uploadModelData; any other code shows a failure toast on
     * the UI thread.
     */
    private  void upModelData(String mobilephone, final StyleModel styleModel, final int position) {
        String imageUrl = "";
        if (null != BwFileUtils.readSDLocalBitmap(styleModel.getName() + ".png")) {
            imageUrl = BwFileUtils.getBwFiles() + styleModel.getName() + ".png";
        }
        Log.e("Log", "上传图片的路径为：" + imageUrl);
        // If uploadImage returns false, a shorter failure toast is posted to the UI thread right
        // away.
        if (!ApiFactory.getInstance().uploadImage("file", imageUrl, new
                ApiFactory.OnResultLisenter<FileBean>() {
                    @Override
                    public void onResult(int code, FileBean fileBean) {
                        if (code == 1) {
                            uploadModelData(fileBean, mobilephone, styleModel, position);
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, "模板上传失败，请联系APP售后咨询。", Toast.LENGTH_SHORT).show();
                                    Log.e("Log", "模板上传失败");
                                }
                            });
                        }
                    }
                })) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "模板上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Second upload step. The template is deep-copied with CloneUtil so that converting its
     * coordinates does not change the template held in the list. The copy is then serialized with
     * Gson and sent with the user id, the label style's string form and the uploaded image URL.
     */
    private void uploadModelData(FileBean fileBean, String userid, StyleModel model, int position) {
        StyleModel modelCopy;
        try {
            modelCopy = CloneUtil.clone(model);
            Log.d("Constraints", "upModelData: ");
            // A null parameter list stops the upload with a toast; an empty list goes through with
            // no coordinates converted.
            if (null == modelCopy.getParmaslist()) {
                Toast.makeText(mContext, "请上传有数据的模板", Toast.LENGTH_SHORT).show();
                return;
            }
            // Coordinates are read from the original model and written to the copy, each converted
            // through BwFileUtils.px2dip with the activity as context, so the list stays
            // unconverted.
            for (int i = 0; i < modelCopy.getParmaslist().size(); i++) {
                int x = BwFileUtils.px2dip(mActivity, model.getParmaslist().get(i).getX());
                int y = BwFileUtils.px2dip(mActivity, model.getParmaslist().get(i).getY());
                modelCopy.getParmaslist().get(i).setX(x);
                modelCopy.getParmaslist().get(i).setY(y);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String style = new Gson().toJson(modelCopy);
        // Concatenating with "" sends the label style's toString, or "null" when the template has
        // none.
        ApiFactory.getInstance().addStyleInfo(userid, model.getLabelStyle() + "", style, fileBean.getUrl(), new ApiFactory.OnResultLisenter<Boolean>() {
            @Override
            public void onResult(int code, Boolean aBoolean) {
                // Only the Boolean decides the outcome and the code is ignored: true shows a
                // success status dialog, anything else shows a long failure toast, and both run on
                // the UI thread.
                if (aBoolean) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MStatusDialog(mActivity).show("模板上传成功", mActivity.getResources().getDrawable(R.drawable.mn_icon_dialog_ok));
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mActivity, "模板上传失败，请联系APP售后咨询。", Toast.LENGTH_LONG);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取版本名
     */
    public static String versionName(Context context) {
        // Returns the installed package's version name, or null if the package lookup throws.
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
     * Looks up the item_style child views once per inflated row so that each bind can reuse them.
     */
    static class MyStyleViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvtype;
        private final TextView tvname;
        private final TextView tvCustomerName;
        private final LinearLayout llstyle;
        private final ImageView ivdel;
        private final ImageView ivUpload;
        private final ImageView styleImage;
        private final TextView tvPagenum;
        private final LinearLayout linearLayout;

        private View vc;
        private final ImageView ivStyleName;
        private final LinearLayout llPagerNum;

        private BwAddStyleViewLayout mrlPrint;

        public MyStyleViewHolder(View itemView) {
            super(itemView);
            tvtype = itemView.findViewById(R.id.tv_type);
            tvname = itemView.findViewById(R.id.tv_name);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            llstyle = itemView.findViewById(R.id.ll_style);
            ivdel = itemView.findViewById(R.id.iv_del);
            ivUpload = itemView.findViewById(R.id.iv_upload);
            tvPagenum = itemView.findViewById(R.id.tv_pagenum);
            styleImage = itemView.findViewById(R.id.iv_style1);
            linearLayout = itemView.findViewById(R.id.rv_linear);
            ivStyleName = itemView.findViewById(R.id.iv_style_name);
            llPagerNum = itemView.findViewById(R.id.ll_pagernum);
        }
    }
}
