package com.zalmenia.bwprint.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageButton;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.model.constant.MoreTipConstants;

import java.util.Objects;

/**
 * 使用提示：选择打印机系列后打开对应的提示列表
 */
public class MoreTipsActivity extends BaseActivity {

    /**
     * Filled in by MoreTipsActivity_ViewBinding.
     */
    Toolbar tb_more_setting;
    ImageButton btn_1508;
    ImageButton btn_2663;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_tips;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tb_more_setting.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tb_more_setting);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        btn_1508.setOnClickListener(v -> openTips(MoreTipConstants.MORE_TIP_1508));
        btn_2663.setOnClickListener(v -> openTips(MoreTipConstants.MORE_TIP_2663));
    }

    private void openTips(String printerSeries) {
        Intent intent = new Intent(this, ReadMeActivity.class);
        intent.putExtra("printer_series", printerSeries);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
