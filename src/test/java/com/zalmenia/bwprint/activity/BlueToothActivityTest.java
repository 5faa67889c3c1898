/*
 * Drives BlueToothActivity through discovery started from HomeActivity, connection to a
 * SimulatedPrinter, disconnection by tapping the current device, and the request to switch
 * Bluetooth on. A printer with a fixed name and MAC is created for each test: register() makes it
 * answer connections and unregister() takes it away, which tearDown always does. Discovery results
 * are fed in by announce, which sends ACTION_FOUND broadcasts as Android does. open builds the
 * screen with its calling activity set when it was started for a result. Connection state is read
 * from BaseApplication's Bluetooth client, whose service state the tests expect to be 3 while
 * connected and anything else after the link drops.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;

/** Job 3: find printers, connect to one, disconnect; Bluetooth switched off. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothActivityTest {

    /**
     * Shared by the simulated printer and the announced device, so tapping the listed entry
     * connects to that printer.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Its name is the text the screens must show after connecting. The third argument is passed as
     * it stands.
     */
    private final SimulatedPrinter printer = new SimulatedPrinter("BW-M20T", MAC, "20240101001");
    /**
     * Robolectric's shadowed default adapter. Tests switch its enabled flag and read whether it is
     * discovering.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
        // Removes the printer so that no later test can reach it.
        printer.unregister();
    }

    /** The host announces a device as Android's Bluetooth stack does during discovery. */
    private void announce(Activity activity, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The name is set on the shadow because the screen reads it; the search test shows a
        // device named "Headset" left out of the list.
        shadowOf(device).setName(name);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Runs the receiver now, so each announcement is handled before the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens BlueToothActivity the way the system does for the intent a screen started. */
    private static ActivityController<BlueToothActivity> open(Activity from, ShadowActivity.IntentForResult started) {
        ActivityController<BlueToothActivity> controller = Robolectric.buildActivity(BlueToothActivity.class, started.intent);
        // A request code of zero or more means the screen was started for a result. Only then is
        // the caller set, so setResult reaches it as on a device.
        if (started.requestCode >= 0) {
            shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        }
        return controller.setup();
    }

    @Test
    public void searchFromHomeListsPrintersConnectsOnTapAndReturnsToHome() throws Exception {
        shadowOf(adapter).setEnabled(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rl_bluetooth).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(BlueToothActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<BlueToothActivity> screen = open(home.get(), started);
        BlueToothActivity bt = screen.get();
        // With Bluetooth on, opening the screen starts discovery at once.
        assertTrue(adapter.isDiscovering());

        announce(bt, "66:55:44:33:22:11", "Headset");
        announce(bt, MAC, "BW-M20T");
        bt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = bt.findViewById(R.id.lv_devices);
        // Of the two devices announced, only the printer is listed.
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(MAC, ((BluetoothDevice) devices.getAdapter().getItem(0)).getAddress());

        // The printer is still switched off: the connection fails and the screen stays.
        shadowOf(devices).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap fails because the printer is not registered yet. The toast asks to connect, and
        // the current-device row stays hidden.
        assertEquals(bt.getString(R.string.please_connect_ble), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bt.findViewById(R.id.rl_nowdevice).getVisibility());
        assertFalse(bt.isFinishing());

        // Once registered, the same list row is tapped again.
        printer.register();
        shadowOf(devices).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, BaseApplication.getBluetoothClient().getServiceState());
        assertEquals(View.VISIBLE, bt.findViewById(R.id.rl_nowdevice).getVisibility());
        assertEquals("BW-M20T", ((TextView) bt.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(MAC, ((TextView) bt.findViewById(R.id.tv_mac)).getText().toString());
        // After a successful connection the screen closes with RESULT_OK.
        assertTrue(bt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bt).getResultCode());

        // Hands the result to HomeActivity as the system would when the screen closes. Home is
        // then resumed so it shows the connected name.
        shadowOf(home.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        screen.pause().stop().destroy();
        home.pause().resume();
        assertEquals("BW-M20T", ((TextView) home.get().findViewById(R.id.tv_bluetooth_connect)).getText().toString());

        // Switched off later, the printer drops the link; the closed screen is not called.
        printer.unregister();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(3, BaseApplication.getBluetoothClient().getServiceState());
    }

    @Test
    public void tapOnTheCurrentDeviceDisconnects() throws Exception {
        // TestHost starts the test with this printer already connected under its name and MAC.
        TestHost.connectedPrinter(printer.getName(), MAC);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping the connected name opens the Bluetooth screen with a plain start, so it is built
        // here without a caller.
        home.findViewById(R.id.tv_bluetooth_connect).performClick();
        BlueToothActivity bt = Robolectric.buildActivity(BlueToothActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("BW-M20T", ((TextView) bt.findViewById(R.id.tv_name)).getText().toString());

        // Tapping the current-device row drops the link. The screen stays open and shows its
        // no-device text.
        bt.findViewById(R.id.rl_nowdevice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(3, BaseApplication.getBluetoothClient().getServiceState());
        assertEquals(View.GONE, bt.findViewById(R.id.rl_nowdevice).getVisibility());
        assertEquals(View.VISIBLE, bt.findViewById(R.id.tv_nulldevice).getVisibility());
        // The app's stored device name is emptied as well.
        assertEquals("", TestHost.app().getBleName());
        assertFalse(bt.isFinishing());
    }

    @Test
    public void withBluetoothOffTheScreenAsksToSwitchItOnThenSearches() {
        shadowOf(adapter).setEnabled(false);
        // With Bluetooth off, the screen asks the system to switch it on instead of searching.
        BlueToothActivity bt = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(bt).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

        // A refusal shows the failure toast and starts no discovery.
        shadowOf(bt).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(bt.getString(R.string.Bluetooth_failed_to_start), ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.isDiscovering());

        // The adapter is switched on before the OK result arrives, so the client's service is
        // available and discovery begins.
        shadowOf(adapter).setEnabled(true);
        shadowOf(bt).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(BaseApplication.getBluetoothClient().isServiceAvailable());
        assertTrue(adapter.isDiscovering());
        assertEquals(View.VISIBLE, bt.findViewById(R.id.tv_nulldevice).getVisibility());
    }
}
