/*
 * Shows a dialog with a title, a number field, and confirm and cancel buttons, all looked up once
 * in the constructor. Callers chain setTitle, setConfirm and setCancel to fill in texts and
 * listeners. The listeners are read only when a button is clicked, so they can be set any time
 * before then. Confirm trims the field; when it is empty it shows a hint toast and stays open,
 * otherwise it passes the text on and dismisses. Cancel hands the dialog to its listener and
 * dismisses. Either listener may be null, and the dialog still closes.
 */
package com.zalmenia.bwprint.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.utils.ToastUtils;

/**
 * 张数输入弹窗：输入数字后确定，把输入的数字交给确定监听并关闭弹窗
 */
public class DialogStylePageView extends Dialog {

    private TextView tvTitle;
    private EditText etNum;
    private Button btnConfirm;
    private Button btnCancel;
    private IOnConfirmListener confirmListener;
    private IOnCanelListener cancelListener;

    public DialogStylePageView(Context context, int theme) {
        super(context, theme);
        // setContentView must come first, because the findViewById calls below look up views in
        // this layout and would return null without it.
        setContentView(R.layout.dialog_style_page_view);
        tvTitle = findViewById(R.id.tv_style_page_title);
        etNum = findViewById(R.id.et_style_page_num);
        btnConfirm = findViewById(R.id.btn_style_page_confirm);
        btnCancel = findViewById(R.id.btn_style_page_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = etNum.getText().toString().trim();
                // The layout allows digits only; an empty field keeps the dialog open.
                if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast(getContext(), R.string.views_page_num_hint);
                    return;
                }
                if (confirmListener != null) {
                    // The text is passed as typed, not parsed, so the listener converts it to a
                    // number itself.
                    confirmListener.onConfirm(num);
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel(DialogStylePageView.this);
                }
                dismiss();
            }
        });
    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) for String arguments, and
     * it sets the layout's title view, not the window title.
     */
    public DialogStylePageView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public DialogStylePageView setConfirm(String text, IOnConfirmListener listener) {
        btnConfirm.setText(text);
        this.confirmListener = listener;
        return this;
    }

    public DialogStylePageView setCancel(String text, IOnCanelListener listener) {
        btnCancel.setText(text);
        this.cancelListener = listener;
        return this;
    }

    public interface IOnConfirmListener {
        void onConfirm(String num);
    }

    public interface IOnCanelListener {
        void onCancel(DialogStylePageView dialog);
    }
}
