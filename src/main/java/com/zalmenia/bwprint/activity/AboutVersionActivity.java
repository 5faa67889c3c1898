/*
 * Screen showing the app version beneath a toolbar with an Up arrow. The @EnableDragToClose
 * annotation together with Snake.host in initData lets the user drag the screen closed. initView
 * reads tbAbout and tvVersionNum directly, so both must be bound before it runs.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

@EnableDragToClose
public class AboutVersionActivity  extends BaseActivity {
    Toolbar tbAbout;
    TextView tvVersionNum;

    @Override
    protected void initView() {
        tbAbout.setTitle(R.string.about_title);
        tbAbout.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tbAbout);
        // Throws right here if no action bar was installed, instead of failing later on a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvVersionNum.setText(application.getVersionNum());
    }

    @Override
    protected void initData() {
        Snake.host(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_version;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow simply finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
