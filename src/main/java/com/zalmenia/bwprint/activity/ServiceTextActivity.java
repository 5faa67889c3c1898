/*
 * Shows one of two text documents in a WebView under a toolbar with a back arrow. The launching
 * intent's "textType" extra picks the page. "serviceAgreement" loads an HTML file bundled in the
 * app's assets, and "privacyText" loads a page from the web, each with its own toolbar title. Any
 * other value, or no extra, leaves the WebView blank and sets no title.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.BindView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;

import java.util.Objects;

public class ServiceTextActivity extends BaseActivity{
    @BindView(R.id.web_service_text)
    WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Holds this activity; assigned in initData and read in initView to resolve the title color.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_text;
    }

    @Override
    protected void initView() {
        mToolbar.setTitleTextColor(ContextCompat.getColor(context, android.R.color.white));
        setSupportActionBar(mToolbar);
        // requireNonNull makes a missing action bar throw here, instead of failing inside the
        // chained call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initData() {
        context =this;
        Intent intent = getIntent();
        String textType = intent.getStringExtra("textType");
        // Calling equals on the constant keeps a missing extra (null) from throwing.
        if ("serviceAgreement".equals(textType)){
            mToolbar.setTitle("服务协议");
            mWebView.loadUrl("file:///android_asset/agreement.html");
        }else if ("privacyText".equals(textType)){
            mToolbar.setTitle("隐私政策");
            mWebView.loadUrl("http://www.printer.example/privacytext.html");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in initView finishes the activity; returning true consumes
            // the event.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
