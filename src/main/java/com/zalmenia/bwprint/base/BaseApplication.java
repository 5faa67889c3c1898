/*
 * Process-wide Application that holds printer connection state (Bluetooth client and device, Wi-Fi
 * streams), print and canvas settings and shared bitmaps, so screens can share them through
 * getInstance(). onCreate publishes the static instance, then names the download folder, hands the
 * application to BwFileUtils, builds the BwBleSPP client and initializes Aria downloads, Snake and
 * the LitePal database. Until onCreate runs, the static getters return null. isDev15 uses the
 * shared client to tell which printer family is connected.
 */
package com.zalmenia.bwprint.base;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.util.Log;

import app.akexorcist.bluetotohspp.Control.BwBleSPP;

import com.arialyy.aria.core.Aria;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.youngfeng.snake.Snake;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication {

	public String getBleName() {
		return bleName;
	}

	public void setBleName(String bleName) {
		this.bleName = bleName;
	}

    /**
     * Created once in onCreate and returned by the static getter; it is null before then, which
     * isDev15 checks for.
     */
    private static BwBleSPP bluetoothClient;
	/**
	 * Set in onCreate. getInstance and getMyApplication return this same object, the latter typed
	 * as Context.
	 */
	private static BaseApplication instance;
	private String deviceAddress,bleName;
	private int connectstate;
	private String wifiName;//wifi设备名
	private OutputStream wifiout;//wifi输出流
	private InputStream wifiin;//wifi输入流
	private String	typeface;
	private float  scale,backscale;
	private String rfidNum,language,timeNow,blueNum,versionNum;
	private PaperStyleModel paperStyle;
	private BluetoothDevice bleDevice;
	/**
	 * Barcode text and update checking start enabled; canvas rotation starts off.
	 */
	private boolean isAddBarcodeText = true,upDateVersion=true,isCanvasRoation;
	private String appVersion;
	private int count = 0,dialogIndex;
	/**
	 * historyPrint stays null until setHistoryPrint is called. styleImagelist starts empty and has
	 * no setter, so callers change it through the list that getStyleImagelist returns.
	 */
	private List<Bitmap> historyPrint;
	private List<Bitmap> styleImagelist = new ArrayList<Bitmap>();
	private Bitmap iamgeBitmap;
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isUpDateVersion() {
		return upDateVersion;
	}

	public void setUpDateVersion(boolean upDateVersion) {
		this.upDateVersion = upDateVersion;
	}


	public String getBlueNum() {
		return blueNum;
	}
	public void setBlueNum(String blueNum) {
		this.blueNum = blueNum;
	}
	public Bitmap getIamgeBitmap() {
		return iamgeBitmap;
	}
	public void setIamgeBitmap(Bitmap iamgeBitmap) {
		this.iamgeBitmap = iamgeBitmap;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<Bitmap> getHistoryPrint() {
		return historyPrint;
	}
	public List<Bitmap> getStyleImagelist() {
		return styleImagelist;
	}
	public void setHistoryPrint(List<Bitmap> historyPrint) {
		this.historyPrint = historyPrint;
	}

	public int getDialogIndex() {
		return dialogIndex;
	}
	public void setDialogIndex(int dialogIndex) {
		this.dialogIndex = dialogIndex;
	}
	public String getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(String vnum) {
		this.versionNum = vnum;
	}
	public boolean getIsCanvasRoation() {
		return isCanvasRoation;
	}
	public void setCanvasRoation(boolean isrotation) {
		this.isCanvasRoation = isrotation;
	}
	public static  BwBleSPP getBluetoothClient() {
		return bluetoothClient;
	}
	public static Context getMyApplication() {
		return instance;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public PaperStyleModel getPaperStyle() {
		return paperStyle;
	}

	public void setPaperStyle(PaperStyleModel paperStyle) {
		this.paperStyle = paperStyle;
	}

	public int getConnectstate() {
		return connectstate;
	}

	public void setConnectstate(int connectstate) {
		this.connectstate = connectstate;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public OutputStream getWifiout() {
		return wifiout;
	}

	public void setWifiout(OutputStream wifiout) {
		this.wifiout = wifiout;
	}

	public InputStream getWifiin() {
		return wifiin;
	}

	public void setWifiin(InputStream wifiin) {
		this.wifiin = wifiin;
	}

	public String getTypeface() {
		return typeface;
	}

	public void setTypeface(String typeface) {
		this.typeface = typeface;
	}
	/**
	 * Each call stores and returns 0.06428, whatever setScale stored before. The value passed to
	 * setScale stays readable only through getBackScale.
	 */
	public float getScale() {
		scale=(float) (0.06428);
		return scale;
	}
	public float getBackScale() {
		return backscale;
	}
	/**
	 * Writes both scale fields, so getBackScale returns exactly the value given here.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		this.backscale = scale;
	}
	public String getRfidNum() {
		return rfidNum;
	}
	public void setRfidNum(String rfidNum) {
		this.rfidNum = rfidNum;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getTimeNow() {
		return timeNow;
	}
	public void setTimeNow(String timeNow) {
		this.timeNow = timeNow;
	}

	public BluetoothDevice getBleDevice() {
		return bleDevice;
	}

	public void setBleDevice(BluetoothDevice bleDevice) {
		this.bleDevice = bleDevice;
	}
	public boolean isAddBarcodeText() {
		return isAddBarcodeText;
	}
	public void setAddBarcodeText(boolean isAddBarcodeText) {
		this.isAddBarcodeText = isAddBarcodeText;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is published before any other setup, so code reached from the init calls
		// below can already use getInstance.
		instance = this;
		// appVersion is filled before BwFileUtils.setAppVersionToUtil(this) runs, so that call
		// sees it already set.
		setAppVersion("bwprint");// 应用在Download下的文件夹名
		BwFileUtils.setAppVersionToUtil(this);
		bluetoothClient = new BwBleSPP(this);//蓝牙连接
		// 初始化文件下载类
		Aria.init(this);//文件下载初始化
		Snake.init(this);
		LitePal.initialize(this);//数据库初始化
	}
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can load
		// once onCreate starts.
		MultiDex.install(newBase);
	}

	/**
	 * Returns true only when the client exists and the connected device name is non-null and
	 * starts with "BW15". For example, "BW15-01" gives true, "BW12" gives false, and no connection
	 * (null name) gives false.
	 */
	public boolean isDev15(){
		if( null == bluetoothClient){
			Log.i("BW_Application","null == bluetoothClient");
			return false;
		}
		String sName = bluetoothClient.getConnectedDeviceName();
		Log.i("BW_Application","getConnectedDeviceName=" +sName);
		if (null != sName && sName.startsWith("BW15")) {
			return true;
		}
		return false;
	}

}
