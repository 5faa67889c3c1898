/*
 * Robolectric tests drive HomeActivity against a SimulatedPrinter and check which screen the
 * "recognise paper" tap opens and which toast it leaves. The printer is either attached over
 * Bluetooth through TestHost.connectedPrinter or listening on a local TCP port whose host and port
 * reach the app through system properties. Each test builds its own printer and activity. tearDown
 * undoes the shared state afterwards: the RxJava plugin hooks, the pending work (through
 * TestHost.settle), the wifi properties and the printer itself. Several tests check that leaving
 * the activity during a wait starts nothing and throws nothing.
 */
package com.zalmenia.bwprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.maning.mndialoglibrary.MProgressDialog;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.activity.BlueToothActivity;
import com.zalmenia.bwprint.activity.HomeActivity;
import com.zalmenia.bwprint.activity.MyLabelActivity;
import com.zalmenia.bwprint.activity.NewPrintEdit;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.PaperStyleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Jobs 4 and 5 on the home tab: connect a WiFi printer, recognise the loaded paper. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPrinterTest {

    /**
     * Device address given to every simulated printer in this class.
     */
    private static final String MAC = "00:11:22:33:44:66";
    /**
     * Stays null in the test that connects no printer, so tearDown skips the unregister and close
     * for it.
     */
    private SimulatedPrinter printer;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
    }

    @After
    public void tearDown() throws Exception {
        // Reset comes first because one test replaces the io scheduler and the error handler;
        // these hooks are global, so left in place they would carry into later tests in the same
        // JVM.
        RxJavaPlugins.reset();
        // The printer is closed only after settling, so any work still draining finds it open.
        TestHost.settle();
        // System properties are JVM-wide; clearing them keeps a later test from seeing the port of
        // a printer that has been closed.
        System.clearProperty("bwprint.wifi.host");
        System.clearProperty("bwprint.wifi.port");
        if (printer != null) {
            printer.unregister();
            printer.close();
        }
    }

    /** Taps "recognise paper" and waits for the screen it opens (null: none within the reply time). */
    private Intent recognise() throws InterruptedException {
        // Drops activities started earlier, so the peek below only fires for this tap; otherwise
        // the second call in a test could return the first call's screen.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ll_discern).performClick();
        // The boolean result of idleUntil is ignored, so on a 2500 ms timeout the next line
        // returns null, which one test asserts.
        TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 2500);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void continuousPaperOpensNewPrintEditAndLabelsOpenPrintEditActivity() throws Exception {
        printer = TestHost.connectedPrinter("BW-M20T", MAC);
        printer.loadContinuousPaper(50);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent editor = recognise();
        assertEquals(NewPrintEdit.class.getName(), editor.getComponent().getClassName());
        NewPaper paper = (NewPaper) editor.getSerializableExtra("paper_info");
        // The paper handed to NewPrintEdit carries type 64 and the loaded width of 50, plus a
        // length of 100 that loadContinuousPaper(50) was not given.
        assertEquals(64, paper.getType());
        assertEquals(50, paper.getWidth());
        assertEquals(100, paper.getLength());
        assertEquals(home.getString(R.string.Identify_the_successful), ShadowToast.getTextOfLatestToast());

        // A roll of 500 labels: status byte 5 is 0xF4.
        printer.loadPaper(40, 30, 2, 1, 0, 0);
        printer.setLabelsLeft(500);
        editor = recognise();
        // With labels loaded, the tap opens PrintEditActivity flagged label_to_edit; the size
        // travels not in the intent but in the application's paper style, where loadPaper's 40,
        // 30, 2 and 1 come back as width, height, tail and type number.
        assertEquals(PrintEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("label_to_edit", false));
        PaperStyleModel style = TestHost.app().getPaperStyle();
        assertEquals(40, style.getWidth());
        assertEquals(30, style.getHeight());
        assertEquals(2, style.getTail());
        assertEquals(1, style.getTypeNum());
    }

    @Test
    public void leavingDuringTheRecognitionWaitOpensNothing() throws Exception {
        printer = TestHost.connectedPrinter("BW-M20T", MAC);
        // The wait runs on the tapping thread, so it has ended when the tap returns; what fails after it is kept.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        // Errors that RxJava cannot deliver to a subscriber land in this list instead of being
        // thrown.
        List<Throwable> failures = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(failures::add);
        // Two rounds run: one with no paper and one with continuous paper. That way both a failing
        // reply and a succeeding reply are handled after the activity is gone.
        for (boolean paper : new boolean[]{false, true}) {
            if (paper) {
                printer.loadContinuousPaper(50);
            }
            ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
            left.get().findViewById(R.id.ll_discern).performClick();
            left.pause().stop().destroy();
            // Whatever the wait posted to the main thread runs only here, after destroy, so the
            // assertion checks that those callbacks start no screen on a dead activity.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(left.get()).getNextStartedActivity());
        }
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void withoutAConnectionRecognitionOpensTheBluetoothScreen() throws Exception {
        // With no printer connected, the tap opens BlueToothActivity for a result instead of
        // querying.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_discern).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BlueToothActivity.class.getName(), started.intent.getComponent().getClassName());
        assertFalse(MProgressDialog.isShowing());
    }

    @Test
    public void aReplyThatIsNoPaperStatusOpensNoEditor() throws Exception {
        printer = TestHost.connectedPrinter("BW-M20T", MAC);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // No paper loaded: the status names no size.
        Intent next = recognise();
        // A status that names no size sends the user to MyLabelActivity with the not-recognised
        // toast, not to an editor.
        assertEquals(MyLabelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home.getString(R.string.Tag_not_recognized), ShadowToast.getTextOfLatestToast());

        // A print that broke off: the printer takes the query as raster and answers one status byte.
        printer.loadContinuousPaper(50);
        // Written straight through the application's Bluetooth client, outside HomeActivity, to
        // put the printer in the state the comment above describes before the tap.
        BaseApplication.getBluetoothClient().sendByte(new byte[]{0x1D, 0x76, 0x30, 0x08, 0x01, 0x00, 0x10, 0x00}, false);
        // A single-byte reply is not taken as a status: no screen opens within the wait and the
        // progress dialog is closed.
        assertNull(recognise());
        assertFalse(MProgressDialog.isShowing());
    }

    @Test
    public void wifiPrinterConnectsOverTcpAndRecognisesPaper() throws Exception {
        // Not connected through TestHost: this printer is reached only over TCP.
        printer = new SimulatedPrinter("BW-M20T", MAC, "20240101001");
        printer.loadContinuousPaper(50);
        System.setProperty("bwprint.wifi.host", "127.0.0.1");
        // listen(0) takes a free port, and the number it returns is how the app finds the printer.
        System.setProperty("bwprint.wifi.port", String.valueOf(printer.listen(0)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("BAOWEI-0001");
        // The shadow WifiManager now reports a connection to a network with this SSID.
        shadowOf((WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.rl_wifi).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
        // Coming back from the wifi settings, even cancelled, is followed by the connection toast
        // within 3 s.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(TestHost.idleUntil(() -> ShadowToast.showedToast("wifi连接成功"), 3000));

        Intent editor = recognise();
        assertEquals(NewPrintEdit.class.getName(), editor.getComponent().getClassName());
        // Recognition over wifi shows its own success toast rather than the Bluetooth one.
        assertEquals(home.getString(R.string.wifi_Identify_the_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileTheWifiPrinterConnectsShowsNothing() throws Exception {
        printer = new SimulatedPrinter("BW-M20T", MAC, "20240101001");
        System.setProperty("bwprint.wifi.host", "127.0.0.1");
        System.setProperty("bwprint.wifi.port", String.valueOf(printer.listen(0)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("BAOWEI-0001");
        shadowOf((WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        home = left.get();
        home.findViewById(R.id.rl_wifi).performClick();
        // Thread snapshot taken before the settings result, so threads that the connect starts can
        // be told apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on the connecting thread are recorded instead of lost; the finally block
        // restores the host's handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            left.pause().stop().destroy();
            for (Thread connecting : Thread.getAllStackTraces().keySet()) {
                // Only new threads with the default "Thread-" name are joined, so the test waits
                // until the connect has ended after destroy.
                if (!before.contains(connecting) && connecting.getName().startsWith("Thread-")) {
                    connecting.join();
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
        assertEquals(Collections.emptyList(), failures);
        // The application still holds a wifi output after the activity is destroyed.
        assertTrue(TestHost.app().getWifiout() != null);
    }
}
