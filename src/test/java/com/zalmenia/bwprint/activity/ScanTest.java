package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.model.NewPaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Job 18: scan a barcode or QR code from the editor and show its text; the camera is fed NV21 preview frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A 640x480 NV21 preview frame of light paper with the code printed dark at (left, top). The code is turned a
     * quarter in the frame, so it shows level on the upright screen, where the preview is turned back.
     */
    private static byte[] frame(BarcodeFormat format, String text, int width, int height, int left, int top) throws Exception {
        BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 200);
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + code.getWidth() - 1 - x) * WIDTH + left + y] = 30;
                }
            }
        }
        return nv21;
    }

    private static Camera camera(ScanAllCodeActivity scan) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "scanManager"), "camera");
    }

    /** Shows the frame to the camera and returns the text on the result screen it opens (null: none opened). */
    private static String scan(ScanAllCodeActivity scan, byte[] frame) throws Exception {
        shadowOf(camera(scan)).invokePreviewCallback(frame);
        Object manager = ReflectionHelpers.getField(scan, "scanManager");
        TestHost.idleUntil(() -> !(boolean) ReflectionHelpers.getField(manager, "decoding"), 5000);
        Intent shown = shadowOf(scan).getNextStartedActivity();
        if (shown == null) {
            return null;
        }
        assertEquals(ScanResultActivity.class.getName(), shown.getComponent().getClassName());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, shown).setup().get();
        return ((TextView) result.findViewById(R.id.scan_result)).getText().toString();
    }

    /**
     * On a 4:3 tablet held upright the crop view covers frame pixels x 96-288, y 144-336, no higher than wide, so a
     * barcode held level is read only along the crop turned as the screen shows it.
     */
    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void theEditorsScanItemReadsAQrCodeAndABarcodeInTheCropViewAndShowsTheirText() throws Exception {
        NewPaper paper = new NewPaper();
        paper.setType(64);
        paper.setWidth(50);
        paper.setLength(100);
        NewPrintEdit editor = Robolectric.buildActivity(NewPrintEdit.class,
                new Intent(TestHost.app(), NewPrintEdit.class).putExtra("paper_info", paper)).setup().get();
        ((Toolbar) editor.findViewById(R.id.tb_head)).getMenu().performIdentifierAction(R.id.it_Sweep, 0);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ScanAllCodeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ScanAllCodeActivity> controller = Robolectric.buildActivity(ScanAllCodeActivity.class, started).setup();
        ScanAllCodeActivity scan = controller.get();

        // Outside the crop view (under the top mask) nothing is read.
        assertNull(scan(scan, frame(BarcodeFormat.QR_CODE, "https://example.com/label/42", 90, 90, 0, 0)));
        assertEquals("https://example.com/label/42",
                scan(scan, frame(BarcodeFormat.QR_CODE, "https://example.com/label/42", 150, 150, 117, 165)));

        // Back from the result screen the camera scans again.
        controller.pause().resume();
        assertEquals("96385074", scan(scan, frame(BarcodeFormat.EAN_8, "96385074", 180, 80, 152, 150)));

        scan.findViewById(R.id.iv_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(scan).getParameters().getFlashMode());
        controller.pause();
        assertNull(camera(scan));
    }

    /** Another app holds the camera: Camera.open() throws, as the framework's does. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void aCameraThatCannotBeOpenedIsReportedAndScansNothing() {
        ScanAllCodeActivity scan = Robolectric.buildActivity(ScanAllCodeActivity.class).setup().get();
        assertEquals("Fail to connect to camera service", ShadowToast.getTextOfLatestToast());
        assertNull(camera(scan));
        scan.findViewById(R.id.iv_light).performClick();
    }
}
