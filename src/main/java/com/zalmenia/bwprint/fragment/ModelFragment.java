/*
 * Builds a two-page tab screen over a custom pager. initData fills the pager with a text page and
 * an image page through CloudFragmentAdapter, then links the pager and the TabLayout in both
 * directions. A page swipe moves the tab indicator, and a tab tap switches the page without
 * animation. initView creates one custom tab view per entry in TAB_TITLES, so tab i lines up with
 * page i.
 */
package com.zalmenia.bwprint.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.CloudFragmentAdapter;
import com.zalmenia.bwprint.base.BaseFragment;
import com.zalmenia.bwprint.view.HomeCloudTopMenuView;

import java.util.ArrayList;
import java.util.List;

public class ModelFragment extends BaseFragment {
    HomeCloudTopMenuView viewPager;
    TabLayout tabLayout;
    private List<String> names;
    /**
     * Its two titles pair up by position with the two pages added in initData.
     */
    private final String[] TAB_TITLES = new String[]{"云端模板", "固定资产"};
    private final String[] TAB_TITLES_EN = new String[]{"Cloud template"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_model;
    }

    @Override
    protected void initData() {
        /**
         * 放入选项卡的Fragment
         */
        List<Fragment> mFragments = new ArrayList<>(3);
        CloudTextFragment cloudTextFragment = new CloudTextFragment();
        CloudImageFragment cloudImageFragment = new CloudImageFragment();
        mFragments.add(cloudTextFragment);
        mFragments.add(cloudImageFragment);
        // Child fragment manager, so the pages are owned by this fragment rather than by the
        // activity.
        CloudFragmentAdapter adapter = new CloudFragmentAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        names = new ArrayList<>();//填充名称
        names.add("云端模板");
        names.add("云端图片");
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false skips the scroll animation on a tab tap.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initView() {
        setTabs(tabLayout, getLayoutInflater(), TAB_TITLES);
    }


    /**
     * 给tab中设置View
     *
     * @param layout   TabLayout
     * @param inflater LayoutInflater
     * @param tabs     String[]
     */
    private void setTabs(TabLayout layout, LayoutInflater inflater, String[] tabs) {
        // Tabs are appended in array order; each inflates item_main_menu without a parent and sets
        // its title into txt_tab.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = layout.newTab();
            View view = inflater.inflate(R.layout.item_main_menu, null);
            tab.setCustomView(view);
            TextView txt_tab = view.findViewById(R.id.txt_tab);
            txt_tab.setText(tabs[i]);
            layout.addTab(tab);
        }
    }


}
