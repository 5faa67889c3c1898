/*
 * Form for defining a custom label size. The user picks a paper type and a background color and
 * enters width, height and tail. On save, the values are packed into one text entry and appended
 * to a comma-separated list kept by BwFileUtils. The picked paper type decides which inputs are
 * shown and which are required, and addLabel validates them in order before checking for an
 * identical stored entry. mContext is set in initData and read later by the listeners and by
 * addLabel.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class AddLabelActivity extends BaseActivity {


    TextView tvType;
    RelativeLayout rlType;
    EditText etWidth;
    TextView tvTail;
    EditText etTail;
    TextView tvHeight;
    EditText etHeight;


    TextView tvSave;
    Toolbar tbHead;
    RadioGroup rgColor;
    RadioButton rbtnH;
    RadioButton rbtnV;
    LinearLayout llDirection;
    private Context mContext;
    /**
     * Color code chosen in rgColor. It starts at 0 and is written after '&' in the saved entry.
     */
    private int color = 0;
    /**
     * Starts empty; addLabel replaces an empty value with a fixed placeholder before building the
     * entry.
     */
    private String business = "";
    /**
     * Display text of the picked paper type. It stays empty until the picker fires, and addLabel
     * refuses to save while it is empty. It is also compared against string resources to choose
     * the serial and tail rules.
     */
    private String type = "";

    @Override
    protected void initData() {
        Snake.host(this);
        mContext = this;
    }

    @Override
    protected void initView() {
        tbHead.setTitle(R.string.addlabel);
        tbHead.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(tbHead);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the tips item opens a dialog, yet every menu item is reported as handled.
        tbHead.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add_label_tips) {
                    BwDialogUtils bwDialogUtils = new BwDialogUtils(mContext, R.style.Teldialog, AddLabelActivity.class.getSimpleName());
                    bwDialogUtils.setMessage(mContext.getString(R.string.dialog_title), mContext.getString(R.string.fshape) + "\n" + mContext.getString(R.string.rectangle_shape) + "\n" + mContext.getString(R.string.unit), mContext.getString(R.string.dialog_confirm), mContext.getString(R.string.dialog_cancel));
                    bwDialogUtils.setCanceledOnTouchOutside(true);
                    bwDialogUtils.setConfirmListener(new BwDialogUtils.onConfirmOnclickListener() {
                        @Override
                        public void onClick(BwDialogUtils bwDialogUtils) {
                            bwDialogUtils.dismiss();
                        }
                    });
                    bwDialogUtils.show();
                }

                return true;
            }
        });

        // Maps each radio id to its color code; an id not listed leaves color unchanged.
        rgColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_w:
                        color = 0;    //0 纸
                        break;
                    case R.id.rb_r:
                        color = 33;   //1 红
                        break;
                    case R.id.rb_g:
                        color = 49;   //2 绿
                        break;
                    case R.id.rb_b:
                        color = 65;   //3 蓝
                        break;
                    case R.id.rb_y:
                        color = 81;   //4 黄
                        break;
                }
            }
        });
    }

    /**
     * Click handler for the type row and the save button, chosen by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_type:
                OptionPicker picker = new OptionPicker(this, new String[]{
                        getResources().getString(R.string.paper_type_g),
                        getResources().getString(R.string.paper_type_j),
                        getResources().getString(R.string.paper_type_t),
                        getResources().getString(R.string.paper_type_f),
                        getResources().getString(R.string.paper_type_serial)
                });
                picker.setDividerRatio(0.0F);
                picker.setTopLineVisible(false);
                picker.setTitleText(getResources().getString(R.string.Label_Type));
                picker.setTitleTextColor(Color.WHITE);
                picker.setCancelTextColor(Color.WHITE);
                picker.setSubmitTextColor(Color.WHITE);
                picker.setCancelable(false);
                picker.setShadowColor(Color.RED, 40);
                picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // Preselects the second of the five types.
                picker.setSelectedIndex(1);
                picker.setTextSize(13);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {


                        if (!TextUtils.isEmpty(item)) {

                            Log.e("BW_AddLabelActivity", "item=" + item + "," + rbtnH.isChecked() + "," + rbtnV.isChecked());
                            // Serial paper hides height, tail and direction and prefills width 12
                            // and height 24. Because addLabel derives height as twice the width,
                            // the prefilled pair agrees with that rule.
                            if (item.equals(getResources().getString(R.string.paper_type_serial))) {

                                llDirection.setVisibility(View.GONE);
                                etHeight.setVisibility(View.GONE);
                                etTail.setVisibility(View.GONE);
                                tvTail.setVisibility(View.GONE);
                                tvHeight.setVisibility(View.GONE);
                                etWidth.setText("12");
                                etHeight.setText("24");
                            } else {
                                // The direction row stays hidden for every type.
                                llDirection.setVisibility(View.GONE);
                                etHeight.setVisibility(View.VISIBLE);
                                etTail.setVisibility(View.VISIBLE);
                                tvTail.setVisibility(View.VISIBLE);
                                tvHeight.setVisibility(View.VISIBLE);

                            }
                            // type changes only on a non-empty pick, so an empty pick leaves the
                            // previous choice in force.
                            tvType.setText(item);
                            type = item;
                        }

                    }
                });

                picker.show();


                break;


            case R.id.tv_save:
                addLabel();
                break;
        }
    }


    /**
     * Validates type, then width, then height, then tail, and stops at the first failure with a
     * toast. Nothing is saved unless every step passes.
     */
    public void addLabel() {

        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_the_label_type));
            return;
        }
        int w, h, t;
        if (TextUtils.isEmpty(etWidth.getText().toString().trim())) {
            ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_label_width));
            return;
        }
        w = Integer.parseInt(etWidth.getText().toString().trim());
        if (w <= 0) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.label_width_limit));
            return;
        }
        boolean isSerial=type.equals(mContext.getResources().getString(R.string.paper_type_serial));
        boolean isHorizontal=false;
        // For serial paper the height field is not read: width 12 gives height 24. The direction
        // flag is taken from rbtnV.
        if(isSerial){
            h=2*w;
            isHorizontal= rbtnV.isChecked();
        }else{
            if (TextUtils.isEmpty(etHeight.getText().toString().trim())) {
                ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_label_height));
                return;
            }
            h = Integer.parseInt(etHeight.getText().toString().trim());
        }
        if (h <= 0) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.label_height_limit));
            return;
        }
        // A tail value is required only for paper_type_f and paper_type_t; every other type stores
        // 0.
        if (type.equals(mContext.getResources().getString(R.string.paper_type_f)) || type.equals(mContext.getResources().getString(R.string.paper_type_t))) {
            if (TextUtils.isEmpty(etTail.getText().toString().trim())) {
                ToastUtils.showToast(this, getResources().getString(R.string.Please_enter_label_tail));
                return;
            }
            t = Integer.parseInt(etTail.getText().toString().trim());
            if(t <= 0){
                ToastUtils.showToast(mContext, mContext.getString(R.string.label_width_limit));
                return;
            }
        } else {
            t = 0;
        }
        if (TextUtils.isEmpty(business)) {
            business = "无";
        }

        // Packs the fields as width*height+tail(type)-business&color#flag. For example, width 40,
        // height 30, no tail, color 33 and the flag off give 40*30+0(type)-无&33#0, with the type
        // text inside the parentheses.
        String customLabelType = w + "*" + h + "+" + t + "(" + type + ")" + "-" + business + "&" + color + "#" + (isHorizontal==true?"1":"0");

        String sucessLabelType = "";


        // Without the file, the list starts as an empty string.
        if (BwFileUtils.isBwFileExist("file_default_data")) {

            sucessLabelType = BwFileUtils.readDefaultLabelTypes();
        }

        // Rejects an exact duplicate of a stored entry. An empty list splits into one empty
        // string, which never matches.
        String[] allstr = sucessLabelType.split(",");
        for (String str : allstr) {
            if (str.equals(customLabelType)) {
                ToastUtils.showToast(this, mContext.getString(R.string.save_fail));
                return;
            }
        }

        // Appends with a leading comma, so on an empty list the saved text becomes
        // ",40*30+0(type)-无&33#0".
        sucessLabelType = sucessLabelType + "," + customLabelType;

        // The whole list is rewritten, with the new entry at the end.
        BwFileUtils.saveDefaultLabelType(sucessLabelType);

        ToastUtils.showToast(this, mContext.getString(R.string.save_sucessful));
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Supplies the tips item that the toolbar listener handles.
        getMenuInflater().inflate(R.menu.add_label_tips, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes the form without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addlabel;
    }
}
