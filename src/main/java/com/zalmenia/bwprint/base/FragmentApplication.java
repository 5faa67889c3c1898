/*
 * Application that keeps the server base address, the logged-in user's id, name, type and login
 * flag, a typeface name, and a list of open activities. onCreate stores the application context
 * and the static instance that the static getters return. AuthorityChangegetIntance falls back to
 * constructing an instance with new if onCreate has not yet set one. Activities registered through
 * AddActivity are finished together by exit, which then ends the process.
 */
package com.zalmenia.bwprint.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class FragmentApplication extends Application {

    private static FragmentApplication instance;
    private static Context appContext;
    /**
     * Default base address; setServerUrl replaces it and getServerUrl returns the current value.
     */
    private String serverUrl="http://label-server.example:8080/";
    private String userId;
    private String username;
    /**
     * 用户类型
     */
    private int userType;
    private boolean islogin;
    /**
     * Activities are only added in this class, duplicates included; exit finishes each one it
     * holds.
     */
    private List<Activity> Activitylist = new LinkedList<Activity>();
    private String	typeface;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // This writes the static field, so getInstance and AuthorityChangegetIntance return this
        // object from now on.
        this.instance = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        FragmentApplication.appContext = appContext;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Returns the id stored by setUserId.
     */
    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isIslogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }
    /**
     * Returns the instance set in onCreate. If there is none yet, it creates one with new, and
     * later calls return that object.
     */
    public static FragmentApplication AuthorityChangegetIntance()
    {
        if (instance == null)
        {
            instance = new FragmentApplication();
        }
        return instance;
    }

    public void AddActivity(Activity activity)
    {
        Activitylist.add(activity);
    }

    public void exit()
    {
        // Finishes the activities in the order they were added, then System.exit(0) ends the
        // process with status 0.
        for(Activity activity:Activitylist)
        {
            activity.finish();
        }
        System.exit(0);
    }

    public static Application getInstance(){
        return instance;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }
}
