/*
 * A title-less dialog that collects two entered values and passes them, trimmed but unparsed, to
 * an onTableOnclickListener. onCreate inflates dialog_table_cell and binds the view fields with
 * ButterKnife, and only then wires the buttons, because the fields are null until bound.
 */
package com.zalmenia.bwprint.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.utils.ToastUtils;

public class BwAddTableViewDialog extends Dialog {
    TextView tvCancel;
    TextView tvSave;
    EditText edtline;
    EditText edtlist;
    private final Context mContext;
    private onTableOnclickListener onTableListener;

    public interface onTableOnclickListener {
        void onClick(String line, String list);
    }

    public BwAddTableViewDialog(Context context) {
        super(context);
        mContext = context;
        // A window feature must be requested before content is set, which holds here because
        // setContentView runs later, in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Must be set before Save is tapped; without a listener, valid input is neither reported nor
     * followed by a dismiss.
     */
    public void setPrintOnclickListener(onTableOnclickListener onTableListener) {
        this.onTableListener = onTableListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table_cell);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String line = edtline.getText().toString().trim();
                String list = edtlist.getText().toString().trim();
                // Both fields must be non-empty after trimming, otherwise a toast is shown and the
                // dialog stays open.
                if (!line.equals("") && !list.equals("")) {
                    if (onTableListener != null) {
                        onTableListener.onClick(line, list);
                        dismiss();
                    }
                } else {
                    ToastUtils.showToast(mContext, "请输入行数和列数");
                    return;
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
