/*
 * An editing dialog for one label element. Its fields are filled from constructor strings, and
 * viewType decides which rows are visible and what the caption TextViews say. onCreate inflates
 * dialog_newtext, binds the views with ButterKnife, fills the fields and then wires the buttons.
 * Later visibility blocks override earlier ones. Confirm trims all four fields and checks barcode
 * input. It then passes the raw strings and the format index to the confirm listener and
 * dismisses. Delete calls the delete listener, and cancel just dismisses.
 */
package com.zalmenia.bwprint.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.constant.AppConstants;
import com.zalmenia.bwprint.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑文字Dialog
 */

public class BwAddStyleDoubleClickDialog extends Dialog {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_size)
    EditText etSize;
    @BindView(R.id.et_rotation)
    EditText etRotation;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.tv_width)
    TextView tvWidth;
    @BindView(R.id.et_width)
    EditText etWidth;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_format)
    TextView tvFormat;
    @BindView(R.id.ll_format)
    LinearLayout llFormat;
    @BindView(R.id.ll_qrformat)
    LinearLayout llQrformat;
    @BindView(R.id.textchange)
    TextView textchange;
    @BindView(R.id.textsize)
    TextView textsize;
    private Context mContext;
    private String content;
    private String size;
    private String rotation;
    private String width;
    private String linewidth;
    private boolean isdel;
    private int viewType;
    private onDelOnclickListener delOnclickListener;
    private onConfirmOnclickListener confirmOnclickListener;
    private List<String> formats;
    /**
     * Index into formats; set to 0 in onCreate, where formats holds only CODE_128.
     */
    private int format;

    //false为不能删除，true为可以删除
    public BwAddStyleDoubleClickDialog(Context context, boolean isdel, int viewType) {
        super(context);
        // Window features must be requested before content is set, which is why this runs in the
        // constructor rather than onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        this.isdel = isdel;
        // No initial values are stored here, so content, size, rotation and width stay null and
        // the fields start empty.
        this.viewType=viewType;
    }

    //传递初始参数，可以删除
    public BwAddStyleDoubleClickDialog(Context context, String content, String size, String rotation, String linewidth, String width, int viewType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.content = content;
        this.mContext = context;
        this.linewidth = linewidth;
        this.size = size;
        this.rotation = rotation;
        // Dialogs opened with existing values always show the delete button.
        this.isdel = true;
        this.viewType=viewType;
        this.width=width;
    }

    public void setDelOnclickListener(onDelOnclickListener delOnclickListener) {
        this.delOnclickListener = delOnclickListener;
    }

    public void setConfirmOnclickListener(onConfirmOnclickListener confirmOnclickListener) {
        this.confirmOnclickListener = confirmOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newtext);
        // Must come after setContentView, since the binding looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        if (content != null && !content.equals("")) {
            etContent.setText(content);
        }
        //字体大小
        etSize.setText(size);
        //旋转角度
        etRotation.setText(rotation);
        //线的样式
        if (viewType == AppConstants.RECT || viewType == AppConstants.TABLE) {
            etSize.setText(size);
            etWidth.setText(width);
            etRotation.setText(linewidth);
        }
        initEvent();
        if (isdel) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }
        // Text labels hide the numeric row; IMAGETYPE below hides both the content and the numeric
        // rows.
        if (viewType == AppConstants.TEXTTYPE) {
            llEdit.setVisibility(View.GONE);
        }
        if (viewType == AppConstants.IMAGETYPE) {
            llContent.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
        }
        // Barcodes get a number keyboard and the numeric row without the width field.
        if (viewType == AppConstants.BARCODE) {
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            llQrformat.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            tvWidth.setVisibility(View.GONE);
            etWidth.setVisibility(View.GONE);
        } else {
            llQrformat.setVisibility(View.GONE);
        }
        formats = new ArrayList<>();
        formats.add("CODE_128");
        format = 0;
        if (viewType == AppConstants.QETYPE) {
            llEdit.setVisibility(View.VISIBLE);
            tvWidth.setVisibility(View.GONE);
            etWidth.setVisibility(View.GONE);
        }
        // Lines need no content; the two numeric captions become length (textsize) and line width
        // (textchange).
        if (viewType == AppConstants.HLINE || viewType == AppConstants.VHINE) {
            llContent.setVisibility(View.GONE);
            tvWidth.setVisibility(View.GONE);
            etWidth.setVisibility(View.GONE);
            textsize.setText("长度");
            textchange.setText("线宽");
        }
        // The width row is hidden and then shown again, so RECT ends with height, length and line
        // width captions and no content row.
        if (viewType == AppConstants.RECT) {
            llContent.setVisibility(View.GONE);
            tvWidth.setVisibility(View.GONE);
            etWidth.setVisibility(View.GONE);
            textsize.setText("高度");
            tvWidth.setVisibility(View.VISIBLE);
            etWidth.setVisibility(View.VISIBLE);
            tvWidth.setText("长度");
            textchange.setText("线宽");
            llContent.setVisibility(View.GONE);
        }
        // Tables keep only the line-width field of the numeric row.
        if (viewType == AppConstants.TABLE) {
            llContent.setVisibility(View.GONE);
            tvWidth.setVisibility(View.GONE);
            etWidth.setVisibility(View.GONE);
            textsize.setVisibility(View.GONE);
            etSize.setVisibility(View.GONE);
            textchange.setText("线宽");
            llContent.setVisibility(View.GONE);
        }
    }

    private void initEvent() {

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the dialog stays open.
                if (delOnclickListener != null) {
                    delOnclickListener.onClick();
                    dismiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field of spaces arrives as an empty string.
                content = etContent.getText().toString().trim();
                size = etSize.getText().toString().trim();
                rotation = etRotation.getText().toString().trim();
                width = etWidth.getText().toString().trim();

                if(viewType==AppConstants.BARCODE){//限制25个字符以内
                    // The limit applies after trimming. Example: 26 digits shows a toast and the
                    // dialog stays open for editing.
                    if(content.length() > 25){
                        ToastUtils.showToast(mContext,"内容过长请重新编辑");
                        return;
                    }
                }

                if (format!=0){
                    if (!isNumeric(content)){
                        ToastUtils.showToast(mContext,"条码类型只能是数字");
                        return;
                    }
                }
                // As with delete, the dialog only closes when a listener is set.
                if (confirmOnclickListener != null) {
                    confirmOnclickListener.onClick(content, size, rotation, width,format);
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls a listener.
                dismiss();
            }
        });

    }

    //判断字符串是否是数字
    public boolean isNumeric(String str){
        // Walks from the last character to the first and accepts only ASCII 0–9 (48–57). Signs,
        // points and non-ASCII digits fail, and an empty string returns true.
        for (int i = str.length();--i>=0;){
            int chr=str.charAt(i);
            if (chr<48 || chr>57)
                return false;
        }
        return true;
    }
    public interface onDelOnclickListener {
        void onClick();
    }

    public interface onConfirmOnclickListener {
        /**
         * All values arrive as unparsed strings, and any of them may be empty; callers must parse
         * them.
         */
        void onClick(String content, String size, String rotation, String width,int format);
    }
}
