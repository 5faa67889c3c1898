package com.zalmenia.bwprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.utils.BwFileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.function.BooleanSupplier;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;
import com.android.okhttp.HttpHandler;
import com.zalmenia.bwprint.server.ApiServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The host's part in tests: the user's grants, mounted storage, a printer in reach, waiting. */
public final class TestHost {

    private TestHost() {
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** The user has granted every permission the manifest asks for, all-files access too, and storage is mounted, with room. */
    public static void grantAll() throws Exception {
        Context context = app();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
        shadowOf(context.getPackageManager()).setPackagesForUid(context.getApplicationInfo().uid, context.getPackageName());
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // As on a device, the public folders (Download) lie in the storage root: the one the app took its folder from
        // when it first started in this sandbox (BwFileUtils keeps it, and so does the FileProvider). It has room.
        File root = new File(BwFileUtils.getBwFiles()).getParentFile().getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Lets the app's HTTP requests still under way finish and runs on the main thread what they hand to it, so that
     * nothing a test started turns up in the next one.
     */
    public static void settle() throws InterruptedException {
        Object api = ReflectionHelpers.getField(ApiFactory.getInstance(), "mBaseApi");
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(api), "this$0");
        Dispatcher requests = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        idleUntil(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0, 10000);
    }

    /** Runs the main looper, letting worker threads go on, until the condition holds; false when time runs out. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** A printer switched on in reach, already connected over Bluetooth as BlueToothActivity leaves it. */
    public static SimulatedPrinter connectedPrinter(String name, String mac) throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SimulatedPrinter printer = new SimulatedPrinter(name, mac, "20240101001");
        printer.register();
        BaseApplication.getBluetoothClient().initBleService();
        BaseApplication.getBluetoothClient().startService(false);
        BaseApplication.getBluetoothClient().connect(mac);
        idleUntil(() -> BaseApplication.getBluetoothClient().getServiceState() == 3, 2000);
        app().setBleName(name);
        app().setDeviceAddress(mac);
        return printer;
    }

    /**
     * The server behind ApiFactory, up with nothing stored, at the address the app is given: -Dbwprint.api.url
     * (the build sets one for all test classes, since the app builds ApiFactory once), else a free port. Stop it after.
     */
    public static ApiServer server() throws IOException {
        String url = System.getProperty("bwprint.api.url");
        try {
            // Android's own HTTP stack behind URL connections (Aria's downloads), as on a device: the JVM's keeps
            // header names as the server wrote them. Set once for the JVM, by the first test class that asks.
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new HttpHandler() : null);
        } catch (Error alreadySet) {
            // an earlier test class set it
        }
        ApiServer server = ApiServer.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("bwprint.api.url", server.baseUrl());
        return server;
    }
}
