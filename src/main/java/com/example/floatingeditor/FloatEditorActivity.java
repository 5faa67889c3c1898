package com.example.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 浮动输入框：按 EditorHolder 给出的布局显示输入框和提交按钮，提交时把文字交给 EditorCallback。
 * 回调不能放进 Intent，所以保存在静态字段里，直到界面关闭。
 */
public class FloatEditorActivity extends Activity implements View.OnClickListener {
    private static final String KEY_HOLDER = "editor_holder";
    private static final String KEY_CONTENT = "editor_content";
    private static final String KEY_VIEW_TYPE = "editor_view_type";

    private static EditorCallback mEditorCallback;

    private EditText mEditText;
    private InputCheckRule mCheckRule;
    private boolean mSubmitted;

    public static void openEditor(Context context, EditorCallback editorCallback, EditorHolder holder, String content, int viewType) {
        mEditorCallback = editorCallback;
        Intent intent = new Intent(context, FloatEditorActivity.class);
        intent.putExtra(KEY_HOLDER, holder);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_VIEW_TYPE, viewType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 条形码（CODE_128）只能编码非空的可见 ASCII 字符，二维码不能为空，文字不限。
     */
    private static InputCheckRule getCheckRule(int viewType) {
        switch (viewType) {
            case AppConstants.BARCODE:
                return new InputCheckRule(Integer.MAX_VALUE, 1, "[\\x20-\\x7E]*", 0);
            case AppConstants.QETYPE:
                return new InputCheckRule(Integer.MAX_VALUE, 1);
            default:
                return new InputCheckRule(Integer.MAX_VALUE, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorHolder holder = (EditorHolder) getIntent().getSerializableExtra(KEY_HOLDER);
        mCheckRule = getCheckRule(getIntent().getIntExtra(KEY_VIEW_TYPE, AppConstants.TEXTTYPE));
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(holder.layoutResId, null);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // 点击输入框以外的地方关闭，finish 里回调 onCancel
        setFinishOnTouchOutside(true);

        mEditText = findViewById(holder.editTextId);
        String content = getIntent().getStringExtra(KEY_CONTENT);
        if (content != null) {
            mEditText.setText(content);
            mEditText.setSelection(content.length());
        }
        mEditText.requestFocus();
        if (mEditText instanceof ListenerKeyBackEditText) {
            ((ListenerKeyBackEditText) mEditText).setOnListerenceEdit(this::finish);
        }
        findViewById(holder.submitViewId).setOnClickListener(this);
        if (holder.cancelViewId != 0) {
            findViewById(holder.cancelViewId).setOnClickListener(v -> finish());
        }
        if (mEditorCallback != null) {
            mEditorCallback.onAttached(root);
        }
    }

    @Override
    public void onClick(View v) {
        String text = mEditText.getText().toString();
        if (text.length() < mCheckRule.minLength || text.length() > mCheckRule.maxLength
                || (mCheckRule.regxRule != null && !text.matches(mCheckRule.regxRule))) {
            Toast.makeText(this, "请输入有效内容", Toast.LENGTH_SHORT).show();
            return;
        }
        mSubmitted = true;
        if (mEditorCallback != null) {
            mEditorCallback.onSubmit(text);
        }
        finish();
    }

    /**
     * 返回键、输入框的返回键、点击外部和取消按钮都经过这里：没有提交过就回调 onCancel。
     */
    @Override
    public void finish() {
        if (!mSubmitted && mEditorCallback != null) {
            mEditorCallback.onCancel();
        }
        mEditorCallback = null;
        super.finish();
    }
}
