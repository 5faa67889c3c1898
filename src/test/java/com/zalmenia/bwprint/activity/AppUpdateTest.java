package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.view.BwDialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** Job 16: the app asks the server for its newest version, downloads it, checks its SHA-1 and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private ApiServer server;
    private byte[] apk;
    private Dialog offered;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        server = TestHost.server();
        downloaded().delete();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
        server.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Publishes an APK of the app (its bytes kept in apk) under this version code; returns its path on the server. */
    private String publish(int verCode) throws Exception {
        apk = new byte[200_000];
        new Random(verCode).nextBytes(apk);
        File file = File.createTempFile("bw_print_" + verCode, ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        return server.publishApp(file, "REL2663", verCode, "3.0." + (verCode - 300));
    }

    /** Where the app keeps the downloaded APK. */
    private static File downloaded() {
        return new File(BwFileUtils.getBwFiles(), "bw_print.apk");
    }

    /** The update dialog last shown and still on screen, or null (the cloud tab may show a dialog of its own). */
    private static Dialog shownUpdateDialog() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BwDialogUtils && dialog.isShowing()
                    && dialog.getContext().getString(R.string.dialog_update_title).equals(text(dialog, R.id.dialog_title))) {
                found = dialog;
            }
        }
        return found;
    }

    /** The update dialog newly offered, once the server has answered. */
    private Dialog updateDialog() throws InterruptedException {
        Dialog before = offered;
        assertTrue(TestHost.idleUntil(() -> shownUpdateDialog() != null && shownUpdateDialog() != before, 5000));
        offered = shownUpdateDialog();
        return offered;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void confirm(Dialog dialog) throws InterruptedException {
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestHost.idleUntil(() -> true, 0);
    }

    /** Confirms the update the dialog offers; checks the one APK then handed to the installer is the published one. */
    private void install(HomeActivity home, Dialog dialog) throws Exception {
        assertEquals(home.getString(R.string.dialog_update_content), text(dialog, R.id.dialog_content));
        confirm(dialog);
        assertTrue(TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 15000));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zalmenia.bwprint.Provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/bw_print.apk"));
        assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.dialog_progressbar)).getProgress());
        TestHost.idleUntil(() -> false, 500);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        // The first start after installing: the app's folder does not exist yet.
        BwFileUtils.removeFile(BwFileUtils.getBwFiles());
        publish(304);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Offered at start, put off, then asked for again from the drawer.
        updateDialog().findViewById(R.id.dialog_cancel).performClick();
        ((NavigationView) home.findViewById(R.id.nv_left)).getMenu().performIdentifierAction(R.id.it_nowurl, 0);
        install(home, updateDialog());

        // A later release: the APK of the last update is still in the app's folder, and Aria remembers its download.
        publish(305);
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        install(next, updateDialog());
    }

    @Test
    public void withNoNewerVersionTheStartIsSilentAndTheDrawerSaysItIsTheLatest() throws Exception {
        publish(303);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.idleUntil(() -> false, 1000);
        assertNull(shownUpdateDialog());

        ((NavigationView) home.findViewById(R.id.nv_left)).getMenu().performIdentifierAction(R.id.it_nowurl, 0);
        Dialog dialog = updateDialog();
        assertTrue(text(dialog, R.id.dialog_content).contains("已经是最新版"));
        confirm(dialog);
        TestHost.idleUntil(() -> false, 1000);
        assertFalse(dialog.isShowing());
        assertFalse(downloaded().exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aDownloadWhoseSha1DiffersFromTheServersIsDroppedWithItsMessage() throws Exception {
        String path = publish(304);
        // Damaged on the way: the server serves other bytes than those it took the SHA-1 of.
        apk[0]++;
        server.putFile(path, apk);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        confirm(updateDialog());
        // Aria may report earlier downloads it drops (cancelled) at any time, so the message need not be the last one.
        assertTrue(TestHost.idleUntil(() -> ShadowToast.showedToast("安装失败"), 15000));
        assertFalse(downloaded().exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
