/*
 * Shows the saved label templates in a list, with a search box that narrows them by model name and
 * six buttons that narrow them by label-style keyword. onResume parses the saved style file into
 * styleList, copies the entries with a non-empty model name into mCorrectStyleList, and re-applies
 * the search text. The search watcher and onClick each build their own list from mCorrectStyleList
 * and pass it to the adapter through setStyleList, so the latest search or button press replaces
 * the previous view rather than combining with it. removeStyle drops a model from both backing
 * lists and returns the full list. The view fields are filled by MyStyleActivity_ViewBinding.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.DividerRecycler;
import com.zalmenia.bwprint.adapter.MyStyleListAdapter;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.maning.mndialoglibrary.MToast;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的款式界面
 */
@EnableDragToClose
public class MyStyleActivity extends BaseActivity{

    /**
     * Package-private so MyStyleActivity_ViewBinding, in the same package, can assign these four
     * views from the layout; they are null until that binding runs and again after unbind.
     */
    Toolbar tbHead;
    RecyclerView rvStyle;
    LinearLayout llEmptyIcon;
    EditText searchStyleEdit;

    private Context context;

    /**
     * Full parsed list, including entries with an empty model name, which no view shows; the file
     * keeps this list.
     */
    private List<StyleModel> styleList;
    //我的款式正确的款式数据
    private final List<StyleModel> mCorrectStyleList = new ArrayList<>();
    //我的款式搜索的款式数据
    private final List<StyleModel> mSearchStyleList = new ArrayList<>();
    //我的款式类型的数据
    private final List<StyleModel> mSortStyleList = new ArrayList<>();
    /**
     * Built in initData over mCorrectStyleList; searches and type buttons later swap which list it
     * shows through setStyleList.
     */
    private MyStyleListAdapter mAdapter;
    BaseApplication mBaseApplication;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mystyle;
    }

    @Override
    protected void initData() {
        context =  this;
        mBaseApplication = (BaseApplication) getApplication();
        Snake.host(this);
        KBSpreferences.initPreferences(this);

        // onResume fills the list; initView attaches this adapter, so it must be built here first.
        mAdapter = new MyStyleListAdapter(mCorrectStyleList,context,this,mBaseApplication);

        searchStyleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    searchStyleEdit.setTextIsSelectable(true);
                    searchStyleEdit.requestFocus();
                } else {
                    searchStyleEdit.clearFocus();
                }
            }
        });
        searchStyleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-sensitive substring test of the trimmed text against the
                // named list only, so a type filter chosen earlier is dropped; e.g. " ab" trims to
                // "ab" and keeps "cab" but not "AB". Text of only spaces trims to empty and leaves
                // the current list as it was.
                if (!TextUtils.isEmpty(editable)){
                    String style = editable.toString().trim();
                    if (!TextUtils.isEmpty(style)){
                        // mSearchStyleList is the same object on every pass, so it is emptied
                        // before refilling; otherwise matches from the previous query would stay.
                        if (mSearchStyleList.size()>0) {
                            mSearchStyleList.clear();
                        }
                        for (StyleModel model : mCorrectStyleList){
                            if (model.getModelName().contains(style)){
                                mSearchStyleList.add(model);
                            }
                        }
                        mAdapter.setStyleList(mSearchStyleList);
                    }
                } else {
                    // An empty box restores the full named list and drops the stale matches.
                    editable.clear();
                    mSearchStyleList.clear();
                    mAdapter.setStyleList(mCorrectStyleList);
                }
            }
        });
    }

    @Override
    protected void initView() {
        tbHead.setTitle(R.string.mystyle);
        tbHead.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tbHead);
        // requireNonNull throws if no action bar is set; the call just above installs the toolbar
        // as one so the up arrow can show.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 设置从底部开始加载
        mLayoutManager.setStackFromEnd(true);
        // 设置从底部开始排序
        mLayoutManager.setReverseLayout(true);
        rvStyle.setLayoutManager(mLayoutManager);
        rvStyle.addItemDecoration(new DividerRecycler(this, DividerRecycler.VERTICAL_LIST));
        rvStyle.setAdapter(mAdapter);
    }

    public void onClick(View v) {//我的款式类型
        // Cleared on every click, including the all-types button, because each filter branch
        // appends into this one shared list.
        mSortStyleList.clear();
        switch (v.getId()) {
            case R.id.btn_all_type://全部类型
                // Reloads from the saved file only when styleList is null; otherwise it reuses the
                // list parsed in onResume.
                if (styleList == null) {
                    if (BwFileUtils.isBwFileExist("file_save_data")) {
                        styleList = BwFileUtils.analysisStyleList(true);
                    } else {
                        styleList = new ArrayList<>();
                    }
                }
                // Shows the named list as filtered in the last onResume; it is not rebuilt from
                // styleList here, and any search text is not re-applied.
                mAdapter.setStyleList(mCorrectStyleList);
                MToast.makeTextShort(context, "全部类型");
                break;
            case R.id.btn_f_type: //F型
                // Keyword tests use substring matching on the label style's string form, so one
                // model can land under several buttons: a style string containing both F型 and 挂牌
                // appears under each of those and not under Other.
                for (StyleModel model : mCorrectStyleList) {
                    String style = model.getLabelStyle().toString();
                    if (style.contains("F型")) {
                        mSortStyleList.add(model);
                    }
                }
                mAdapter.setStyleList(mSortStyleList);
                MToast.makeTextShort(context, "F型");
                break;
            case R.id.btn_g_type: //挂牌
                for (StyleModel model : mCorrectStyleList) {
                    String style = model.getLabelStyle().toString();
                    if (style.contains("挂牌")) {
                        mSortStyleList.add(model);
                    }
                }
                mAdapter.setStyleList(mSortStyleList);
                MToast.makeTextShort(context, "挂牌");
                break;
            case R.id.btn_j_type: //矩型
                for (StyleModel model : mCorrectStyleList) {
                    String style = model.getLabelStyle().toString();
                    if (style.contains("矩型")) {
                        mSortStyleList.add(model);
                    }
                }
                mAdapter.setStyleList(mSortStyleList);
                MToast.makeTextShort(context, "矩型");
                break;
            case R.id.btn_s_type:
                for (StyleModel model : mCorrectStyleList) {
                    String style = model.getLabelStyle().toString();
                    if (style.contains("连续纸")) {
                        mSortStyleList.add(model);
                    }
                }
                mAdapter.setStyleList(mSortStyleList);
                MToast.makeTextShort(context, "连续纸");
                break;
            case R.id.btn_another_style: //其它
                // "Other" keeps only models whose label style contains none of the four type
                // keywords, so the five buttons cover every named model.
                for (StyleModel model : mCorrectStyleList) {
                    String style = model.getLabelStyle().toString();
                    if (!style.contains("挂牌") && !style.contains("矩型") && !style.contains("F型") && !style.contains("连续纸")) {
                        mSortStyleList.add(model);
                    }
                }
                mAdapter.setStyleList(mSortStyleList);
                MToast.makeTextShort(context, "其他");
                break;
        }
        // Evaluated after the switch, once the adapter holds the newly chosen list; an id matching
        // no case still re-evaluates the panel on the unchanged list.
        if (mAdapter.isShowStyle()) {
            llEmptyIcon.setVisibility(View.GONE);
        } else {
            llEmptyIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each return too, so a template just saved in the editor shows.
       //刚开始判断是否包含款式文件进行分析
        if (BwFileUtils.isBwFileExist("file_save_data")){
            // styleList is replaced with a fresh parse on each resume; when the file is absent an
            // empty list is used, leaving mCorrectStyleList empty.
            styleList = BwFileUtils.analysisStyleList(true);
        } else {
            styleList = new ArrayList<>();
        }
        //对保存的款式数据进行过滤
        mCorrectStyleList.clear();
        // mCorrectStyleList is cleared and refilled in place because it is the final list the
        // adapter was built with and the one restored when the search box empties.
        for (StyleModel model: styleList){
            if (!TextUtils.isEmpty(model.getModelName())){
                mCorrectStyleList.add(model);
            }
        }
        // Shows the named list, narrowed again by any search text, or the empty-state panel.
        searchStyleEdit.setText(searchStyleEdit.getText());
        llEmptyIcon.setVisibility(mAdapter.isShowStyle() ? View.GONE : View.VISIBLE);
    }

    /** Drops a deleted template from the full and the named lists; returns the full list, which saveStyle.xml keeps. */
    public List<StyleModel> removeStyle(StyleModel model) {
        // List.remove drops only the first element equal to model in each list; mSearchStyleList
        // and mSortStyleList keep it until the next search or button press rebuilds them.
        mCorrectStyleList.remove(model);
        styleList.remove(model);
        return styleList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
