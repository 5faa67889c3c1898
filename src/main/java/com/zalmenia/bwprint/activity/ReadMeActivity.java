/*
 * Shows a list of usage tips for one printer series and plays a clip when a tip is tapped.
 * initData reads the "printer_series" extra, loads four tip lists and four toolbar titles, and
 * wires the change button. initView builds the adapter from the printer list of that series.
 * initView switches on printerSeries, so initData must run first and the extra must be present,
 * because a switch on a null String throws NullPointerException. The change button flips selectTip
 * between printer tips (0) and app tips (1), and the item click reads that same field to choose
 * the clip path.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.MoreTipsAdapter;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.model.MoreTipModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.view.MoreTipsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @Description : 打印机与应用的使用提示列表，点击条目播放对应视频
 */
public class ReadMeActivity extends BaseActivity {

    /**
     * Filled in by ReadMeActivity_ViewBinding, and read in both initData and initView.
     */
    Toolbar tb_read_me;
    MoreTipsListView lv_more_tips;
    ImageButton btn_change_data;

    private Context mContext;
    private MoreTipsAdapter mMoreTipsAdapter;
    /**
     * Counts change-button clicks and never resets; only its parity matters, because selectTip is
     * taken as tipTime % 2.
     */
    private int tipTime = 0;
    /**
     * Holds title string resource ids in a fixed order: 0 printer 1508, 1 app 1508, 2 printer
     * 2663, 3 app 2663. The change-button handler reads them by these positions.
     */
    private List<Integer> tipTitleList;
    private List<MoreTipModel> tipPrinter2663List;
    private List<MoreTipModel> tipPrinter1508List;
    private List<MoreTipModel> tipApp2663List;
    private List<MoreTipModel> tipApp1508List;
    private String printerSeries;
    // 0：打印机提示，1：应用提示
    private int selectTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_me;
    }

    @Override
    protected void initData() {
        // Set before addTipsDataList, which passes mContext on to BwFileUtils.
        mContext = this;

        addTitleList();
        addTipsDataList();

        printerSeries = getIntent().getStringExtra("printer_series");

        btn_change_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first click makes tipTime 1 and selectTip 1, which shows app tips. The
                // second makes them 2 and 0, which goes back to printer tips.
                tipTime++;

                selectTip = tipTime % 2;
                // Any series other than 1508 or 2663 leaves the title and list unchanged.
                switch (printerSeries) {
                    case "1508":
                        if (mMoreTipsAdapter != null) {
                            if (selectTip == 0) {
                                tb_read_me.setTitle(tipTitleList.get(0));
                                mMoreTipsAdapter.setTipList(tipPrinter1508List);
                            } else if (selectTip == 1) {
                                tb_read_me.setTitle(tipTitleList.get(1));
                                mMoreTipsAdapter.setTipList(tipApp1508List);
                            }
                        }
                        break;
                    case "2663":
                        if (mMoreTipsAdapter != null) {
                            if (selectTip == 0) {
                                tb_read_me.setTitle(tipTitleList.get(2));
                                mMoreTipsAdapter.setTipList(tipPrinter2663List);
                            } else if (selectTip == 1) {
                                tb_read_me.setTitle(tipTitleList.get(3));
                                mMoreTipsAdapter.setTipList(tipApp2663List);
                            }
                        }
                }
            }
        });
    }

    @Override
    protected void initView() {

        // Only the two known series get an adapter. For any other value mMoreTipsAdapter stays
        // null, and setAdapter below receives null.
        switch (printerSeries) {
            case "1508":
                tb_read_me.setTitle(R.string.activity_more_tips_title_1508);
                mMoreTipsAdapter = new MoreTipsAdapter(mContext, tipPrinter1508List);
                break;
            case "2663":
                tb_read_me.setTitle(R.string.activity_more_tips_title_2663);
                mMoreTipsAdapter = new MoreTipsAdapter(mContext, tipPrinter2663List);
                break;
            default:
                break;
        }
        tb_read_me.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tb_read_me);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        lv_more_tips.setAdapter(mMoreTipsAdapter);
        lv_more_tips.setOnItemClickListener((parent, view, position, id) -> {

            // Stays empty for an unknown series, and that empty value is still passed to
            // PlayVideoActivity.
            String urlData = "";
            switch (printerSeries) {
                case "1508":
                    if (selectTip == 0) {
                        // Every printer tip uses one shared clip: the path is the same whichever
                        // row was tapped.
                        urlData = "http://www.video-host.example/video/1508/1.mp4";
                    } else if (selectTip == 1) {
                        // App tips map the row to a one-based file number: row 0 gives 1.mp4, and
                        // row 3 gives 4.mp4.
                        urlData = "http://www.video-host.example/video/app/1508/" + (position + 1) + ".mp4";
                    }
                    break;
                case "2663":
                    if (selectTip == 0) {
                        urlData = "http://www.video-host.example/video/2663/1.mp4";
                    } else if (selectTip == 1) {
                        urlData = "http://www.video-host.example/video/app/2663/" + (position + 1) + ".mp4";

                    }
                    break;
                default:
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("url_data", urlData);
            Log.e("Log", "跳转前的数据为：" + urlData);
            intent.setClass(mContext, PlayVideoActivity.class);
            startActivity(intent);
        });

        // tipTime is 0 until the first click, so the screen opens on printer tips, matching the
        // list the adapter was built with.
        selectTip = tipTime % 2;

    }

    private void addTitleList() {

        // 列表项
        tipTitleList = new ArrayList<>();
        tipTitleList.add(R.string.activity_more_tips_title_1508);
        tipTitleList.add(R.string.activity_more_tips_title_app_1508);
        tipTitleList.add(R.string.activity_more_tips_title_2663);
        tipTitleList.add(R.string.activity_more_tips_title_app_2663);
    }

    /**
     * Each list is parsed by BwFileUtils from a key naming the series and kind. The four results
     * are the lists the change-button handler swaps between.
     */
    private void addTipsDataList() {

        tipPrinter2663List = BwFileUtils.analysisTipList(mContext, "2663");
        tipPrinter1508List = BwFileUtils.analysisTipList(mContext, "1508");
        tipApp2663List = BwFileUtils.analysisTipList(mContext, "app_2663");
        tipApp1508List = BwFileUtils.analysisTipList(mContext, "app_1508");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items of its own.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
