/*
 * Declares fields for an output stream, an input stream, a list of integers, a WifiManager and
 * several boolean flags, all left at their default values by the empty constructor.
 */
package com.zalmenia.bwprint.utils;

import android.net.wifi.WifiManager;

import com.zalmenia.bwprint.base.BaseApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class BwPrintUtils {

    private boolean isDistinguish = false;

    public BaseApplication application;
    private OutputStream outStream;
    private InputStream  inStream;
    private List<Integer> readData;

    private boolean wifi_data;

    private WifiManager wifiManager; // Wifi

    private boolean isStartPrint = false;

    public BwPrintUtils(){

    }

}
