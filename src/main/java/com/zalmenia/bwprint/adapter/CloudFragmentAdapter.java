package com.zalmenia.bwprint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The cloud tab's pages: the given fragments, in list order, as on the home screen.
 */
public class CloudFragmentAdapter extends HomeActivityAdapter {

    public CloudFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
