package com.zalmenia.bwprint.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that exit() can close them all. It only finishes them; ending the
 * process is left to the caller.
 */
public class ActivityManager {
    private static final ActivityManager mInstance = new ActivityManager();
    private final List<Activity> mActivityList = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public void exit() {
        List<Activity> activities = new ArrayList<>(mActivityList);
        mActivityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
