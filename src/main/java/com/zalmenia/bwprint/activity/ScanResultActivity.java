/*
 * Shows the text of a scanned code on a screen with a toolbar and back arrow. The base activity
 * supplies three hooks: the layout id, toolbar setup, and filling the text view. The text comes
 * from the launching intent's "AllCode" string extra, and the home arrow closes the screen.
 */
package com.zalmenia.bwprint.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;

public class ScanResultActivity extends BaseActivity {
    @BindView(R.id.tb_about)
    Toolbar tbAbout;
    @BindView(R.id.scan_result)
    TextView scanResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_the_content;
    }

    @Override
    protected void initView() {

        tbAbout.setTitle(R.string.qrcode_scan_result);
        tbAbout.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tbAbout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing "AllCode" extra yields null, which TextView shows as empty text.
        scanResult.setText(intent.getStringExtra("AllCode"));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initView reports this id; finishing returns to the previous
            // screen, and returning true marks the click handled.
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
