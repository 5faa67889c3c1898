/*
 * Drives the printer firmware upgrade screen end to end in Robolectric, against a simulated
 * Bluetooth printer and, for the cloud case, an ApiServer. Most tests reach the screen through
 * open(), write a seeded random image into external storage, pick it through the action sheet and
 * file dialog, tap upload, then poll the debug log, progress bar, toasts and the printer's upgrade
 * state with TestHost.idleUntil. The printer, server and screen fields are filled by the tests and
 * released in tearDown, where the screen is paused, stopped and destroyed before the printer is
 * unregistered and the server stopped.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.view.BwDialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Random;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;

/** Job 17: the printer's firmware version, a Ymodem upgrade from a picked file, the cloud firmware. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    /**
     * Used both for printers registered through TestHost and for the device announced to the
     * Bluetooth list, so either path reaches the same simulated printer.
     */
    private static final String MAC = "00:11:22:33:44:66";
    private static final String NAME = "BW-M20T";

    /**
     * Replaced when a test restarts the printer, so tearDown unregisters whichever instance is
     * current.
     */
    private SimulatedPrinter printer;
    /**
     * Only the cloud firmware test starts a server; it stays null otherwise, hence the null check
     * in tearDown.
     */
    private ApiServer server;
    /**
     * The controller is kept, not just the activity, so tearDown can walk the screen through
     * pause, stop and destroy.
     */
    private ActivityController<uploadActivity> screen;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Settles first, so that work still queued from the test runs while the screen is alive;
        // the screen is torn down only after this.
        TestHost.settle();
        if (screen != null) {
            // Left, as the user leaves it: it stops listening to downloads.
            screen.pause().stop().destroy();
        }
        if (printer != null) {
            printer.unregister();
        }
        if (server != null) {
            server.stop();
        }
        // Drains whatever the teardown steps themselves posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, Settings tab, firmware update, with the printer connected: the upgrade screen. */
    private uploadActivity open() throws Exception {
        // The printer is connected before Home is built, so the update entry opens the upgrade
        // screen directly; the first test, without a connected printer, goes through
        // BlueToothActivity instead.
        printer = TestHost.connectedPrinter(NAME, MAC);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_setting);
        click(home, R.id.oneline_update);
        screen = Robolectric.buildActivity(uploadActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return screen.get();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // The condition is already true and the wait is zero: this only lets work posted by the
        // click run, it waits for nothing.
        TestHost.idleUntil(() -> true, 0);
    }

    /** Taps the row showing this text in the dialog on top (the action sheet, the file picker). */
    private static void tapRow(String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find returns null when no row carries the text, so a missing row fails here with a
        // NullPointerException rather than an assertion message.
        find(dialog.getWindow().getDecorView(), text).performClick();
        TestHost.idleUntil(() -> true, 0);
    }

    /**
     * Depth-first and the first match wins; contentEquals compares any CharSequence, so styled
     * text matches too, and buttons match as well since they are TextViews.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition stops at leaf views, which have no children to
        // visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A firmware image of this size in the phone's storage. */
    private static byte[] firmware(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the bytes reproducible, and two images of the same size have
        // the same content.
        new Random(size).nextBytes(data);
        // The name may hold a subfolder, as in fw/bw_m20t_v2.bin, which must already exist for the
        // write to succeed.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), data);
        return data;
    }

    /** Select file, the phone's folder, the file: it is split into frames and the printer greets back. */
    private static void pick(uploadActivity upload, String name) throws InterruptedException {
        click(upload, R.id.bt_selectFile);
        tapRow(upload.getString(R.string.Open_the_phone_folder));
        tapRow(name);
    }

    /**
     * The screen's running log, where the handshake result, versions and errors are appended.
     */
    private static String debug(uploadActivity upload) {
        return ((TextView) upload.findViewById(R.id.tv_debug)).getText().toString();
    }

    /**
     * Runs up to 100 once a transfer ends, and is set back to 0 when a transfer is cancelled or
     * abandoned.
     */
    private static int progress(uploadActivity upload) {
        return ((ProgressBar) upload.findViewById(R.id.hpb_progressBar)).getProgress();
    }

    private static boolean greeted(uploadActivity upload) throws InterruptedException {
        // Waits up to 3 seconds for the handshake line and returns false on timeout; every caller
        // asserts the result.
        return TestHost.idleUntil(() -> debug(upload).contains("设备连接成功，可以开始传输文件"), 3000);
    }

    /** A 16-frame file picked and sent: the printer has acknowledged its first frames. */
    private uploadActivity transferUnderWay() throws Exception {
        uploadActivity upload = open();
        // 16 × 2048 = 32768 bytes, long enough that the transfer is still running when the test
        // interferes with it.
        firmware("large.bin", 16 * 2048);
        pick(upload, "large.bin");
        assertTrue(greeted(upload));
        click(upload, R.id.bt_upLoad);
        // Waiting for progress above 0 ensures the first frames have been acknowledged before the
        // caller interrupts anything.
        assertTrue(TestHost.idleUntil(() -> progress(upload) > 0, 5000));
        return upload;
    }

    @Test
    public void settingsOpensTheUpgradeScreenThroughBluetoothAndShowsThePrinterVersion() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No TestHost.connectedPrinter here: the printer is only registered, so Home sends the
        // user to the Bluetooth screen first.
        shadowOf(adapter).setEnabled(true);
        printer = new SimulatedPrinter(NAME, MAC, "20240101001");
        printer.register();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_setting);
        click(home, R.id.oneline_update);
        BlueToothActivity bt = Robolectric.buildActivity(BlueToothActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        // Announces the device as discovery would, so the Bluetooth list has the one row that is
        // tapped below.
        bt.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        TestHost.idleUntil(() -> true, 0);
        shadowOf((ListView) bt.findViewById(R.id.lv_devices)).performItemClick(0);
        TestHost.idleUntil(() -> true, 0);
        screen = Robolectric.buildActivity(uploadActivity.class, shadowOf(bt).getNextStartedActivity()).setup();
        uploadActivity upload = screen.get();

        click(upload, R.id.bt_checkCloudFirmware);
        // The version the printer answers with is logged after the Version_number label; the
        // button keeps its check label afterwards.
        assertTrue(TestHost.idleUntil(() -> debug(upload).contains(upload.getString(R.string.Version_number) + "20240101001"), 3000));
        assertEquals(upload.getString(R.string.Check_cloud_firmware), ((Button) upload.findViewById(R.id.bt_checkCloudFirmware)).getText().toString());
    }

    @Test
    public void anAnswerThatIsNoVersionOpensTheFailureDialog() throws Exception {
        uploadActivity upload = open();
        // An answer that is not the digits-only form used elsewhere in these tests leads to the
        // failure dialog rather than a version line.
        printer.setFirmwareVersion("BW-FW-2.0");
        click(upload, R.id.bt_checkCloudFirmware);
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BwDialogUtils, 3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(upload.getString(R.string.dialog_update_firmware_fail_content),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(debug(upload).contains(upload.getString(R.string.Version_number)));
    }

    @Test
    public void aPickedFileGoesFrameByFrameToThePrinterWhichEndsHoldingIt() throws Exception {
        uploadActivity upload = open();
        // With 2048-byte frames, as the 16-frame file implies, 5000 bytes take three frames: 2048
        // + 2048 + 904.
        byte[] image = firmware("bw_m20t_v2.bin", 5000);
        pick(upload, "bw_m20t_v2.bin");
        assertTrue(greeted(upload));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.bt_upLoad).getVisibility());

        click(upload, R.id.bt_upLoad);
        assertTrue(TestHost.idleUntil(() -> printer.getUpgrade() == SimulatedPrinter.Upgrade.INSTALLED, 10000));
        // The predicate is never true, so this is a fixed 300 ms wait for the last progress update
        // and toast to land after the printer reports INSTALLED.
        TestHost.idleUntil(() -> false, 300);
        assertEquals(100, progress(upload));
        assertArrayEquals(image, printer.getFirmware());
        assertEquals("bw_m20t_v2.bin", printer.getFirmwareName());
        assertEquals("打印机固件更新成功,请重启打印机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underACommaDecimalLocaleThePickedFileShowsItsSizeAndIsSplit() throws Exception {
        uploadActivity upload = open();
        firmware("bw_m20t_v2.bin", 5000);
        Locale before = Locale.getDefault();
        // Only the pick runs under the German locale; finally restores the default so later tests
        // are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            pick(upload, "bw_m20t_v2.bin");
        } finally {
            Locale.setDefault(before);
        }
        assertTrue(greeted(upload));
        // 5000 / 1024 = 4.8828…, shown as 4.88 with a point even though the locale was German when
        // the size was computed.
        assertEquals("4.88 KB", ((TextView) upload.findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void aFileThatCannotBeOpenedIsNotReplacedByTheOnePickedBefore() throws Exception {
        uploadActivity upload = open();
        firmware("bw_m20t_v1.bin", 3000);
        pick(upload, "bw_m20t_v1.bin");
        assertTrue(greeted(upload));
        File folder = new File(Environment.getExternalStorageDirectory(), "fw");
        folder.mkdirs();
        firmware("fw/bw_m20t_v2.bin", 5000);
        click(upload, R.id.bt_selectFile);
        tapRow(upload.getString(R.string.Open_the_phone_folder));
        // Folders are listed with a trailing slash; tapping one opens its contents in the picker.
        tapRow("fw/");
        // The folder is removed (by another app, say) before the file is tapped.
        new File(folder, "bw_m20t_v2.bin").delete();
        folder.delete();
        tapRow("bw_m20t_v2.bin");

        click(upload, R.id.bt_upLoad);
        assertTrue(TestHost.idleUntil(() -> "请重新打开文件".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Fixed wait, so that a transfer of the earlier file, had one started, would show in the
        // printer state.
        TestHost.idleUntil(() -> false, 300);
        assertEquals(SimulatedPrinter.Upgrade.NONE, printer.getUpgrade());
    }

    @Test
    public void aSecondTapStopsTheTransferAndAThirdSendsItAgain() throws Exception {
        uploadActivity upload = open();
        byte[] image = firmware("large.bin", 16 * 2048);
        pick(upload, "large.bin");
        assertTrue(greeted(upload));
        click(upload, R.id.bt_upLoad);
        assertTrue(TestHost.idleUntil(() -> progress(upload) > 0, 5000));

        click(upload, R.id.bt_upLoad);
        // The second tap turns the upload button into a resend button.
        assertEquals(upload.getString(R.string.To_resend), ((Button) upload.findViewById(R.id.bt_upLoad)).getText().toString());
        TestHost.idleUntil(() -> false, 300);
        // Progress is read after a 300 ms settle and again after another second; equal values show
        // that no frames were sent in between.
        int stoppedAt = progress(upload);
        TestHost.idleUntil(() -> false, 1000);
        assertEquals(stoppedAt, progress(upload));
        // The printer is left mid-receive, not cancelled, so the third tap must restart it from
        // the beginning.
        assertEquals(SimulatedPrinter.Upgrade.RECEIVING, printer.getUpgrade());

        click(upload, R.id.bt_upLoad);
        assertTrue(TestHost.idleUntil(() -> printer.getUpgrade() == SimulatedPrinter.Upgrade.INSTALLED, 10000));
        assertArrayEquals(image, printer.getFirmware());
    }

    @Test
    public void aPrinterSilentAtTheHandshakeIsNotUpgraded() throws Exception {
        uploadActivity upload = open();
        firmware("bw_m20t_v2.bin", 3000);
        click(upload, R.id.bt_selectFile);
        tapRow(upload.getString(R.string.Open_the_phone_folder));
        // The printer goes silent after the folder is opened but before the file is tapped, so the
        // handshake that follows the pick gets no answer.
        printer.unregister();
        tapRow("bw_m20t_v2.bin");
        assertTrue(TestHost.idleUntil(() -> debug(upload).contains("设备连接失败，无法固件升级"), 3000));
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(SimulatedPrinter.Upgrade.NONE, printer.getUpgrade());
    }

    @Test
    public void aPrinterRestartedDuringTheTransferCancelsIt() throws Exception {
        uploadActivity upload = transferUnderWay();
        // Switched off and on again, at once (a frame sent while off goes unanswered): the printer knows no transfer
        // and answers the next frame with CAN.
        printer = TestHost.connectedPrinter(NAME, MAC);
        assertTrue(TestHost.idleUntil(() -> debug(upload).contains("ERROR:CAN"), 5000));
        // The screen resets its progress and the printer keeps no image.
        assertEquals(0, progress(upload));
        assertNull(printer.getFirmware());
    }

    @Test
    public void aPrinterThatStopsAnsweringDuringTheTransferEndsIt() throws Exception {
        uploadActivity upload = transferUnderWay();
        // Mid-transfer the printer stops answering; the screen gives up, logs it and resets
        // progress.
        printer.unregister();
        assertTrue(TestHost.idleUntil(() -> debug(upload).contains("设备无应答，结束传输"), 5000));
        assertEquals(0, progress(upload));
    }

    @Test
    public void theCloudFirmwareDownloadsAndThenUpgradesThePrinter() throws Exception {
        // The server is started before the screen opens, so the first cloud check can already
        // reach it.
        server = TestHost.server();
        File published = File.createTempFile("bw_m20t", ".bin");
        published.deleteOnExit();
        byte[] image = new byte[7000];
        new Random(7).nextBytes(image);
        Files.write(published.toPath(), image);
        server.publishFirmware(published, "20240601001");
        uploadActivity upload = open();
        click(upload, R.id.bt_checkCloudFirmware);
        // The printer's own version appears in the log; the fixed wait afterwards lets the cloud
        // check's remaining work finish.
        assertTrue(TestHost.idleUntil(() -> debug(upload).contains("20240101001"), 3000));
        TestHost.idleUntil(() -> false, 500);

        // Downloaded twice in a row: the second drops the first, and each reaches its SHA-1 check.
        for (int times = 1; times <= 2; times++) {
            // A copy of the loop counter, since the lambda below needs an effectively final value.
            int greetings = times;
            click(upload, R.id.bt_downloadCloudFirmware);
            // split with limit -1 keeps trailing pieces, so n greetings give n + 1 pieces; on the
            // second pass two greetings are needed, that is three pieces.
            assertTrue(TestHost.idleUntil(() -> debug(upload).split("设备连接成功，可以开始传输文件", -1).length > greetings, 15000));
            assertEquals(upload.getString(R.string.Firmware_download_completed),
                    ((Button) upload.findViewById(R.id.bt_downloadCloudFirmware)).getText().toString());
        }
        click(upload, R.id.bt_upLoad);
        assertTrue(TestHost.idleUntil(() -> printer.getUpgrade() == SimulatedPrinter.Upgrade.INSTALLED, 10000));
        assertArrayEquals(image, printer.getFirmware());
        // The printer records the name the download is saved under, not the published temporary
        // file's name.
        assertEquals("bw_update.bin", printer.getFirmwareName());
    }
}
