/*
 * Drives a back-camera scanning screen. onResume opens the camera and starts the preview and the
 * scan-line animation, and onPause undoes all of it, so the two are called in pairs from the
 * activity's lifecycle. Each preview frame is cut to the area under cropView and decoded on a
 * HandlerThread, one frame at a time. The result is posted back to the main looper, where it is
 * dropped if a pause came in between. After the first result nothing more is decoded until the
 * next onResume, and camera and surface errors go to ScanListener.scanError.
 */
package com.zalmenia.bwprint.zxing;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalmenia.bwprint.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码：打开后置相机预览，把每帧预览（NV21）中扫描框对应的区域交给 ZXing 识别，
 * 识别在后台线程进行，结果回到主线程。识别到一次后停止，直到下次 onResume。
 * scanMode：0x100 一维码，0x200 二维码，768 两者都识别。
 */
public class ScanManager implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final int MODE_BARCODE = 0x100;
    private static final int MODE_QRCODE = 0x200;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final RelativeLayout rootView;
    private final RelativeLayout cropView;
    private final ImageView scanLine;
    private final ScanListener listener;
    /**
     * Decode hints are filled once in the constructor and then only read by each reader made on
     * the decode thread.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Camera camera;
    private int displayOrientation;
    /**
     * Tells surfaceCreated whether onResume already attached the preview to the surface, so it is
     * attached once per resume.
     */
    private boolean previewDisplaySet;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * A frame is being decoded; later frames are skipped until it is done.
     */
    private boolean decoding;
    /**
     * A result was delivered; no more frames are decoded until onResume.
     */
    private boolean found;
    /**
     * Bumped on every pause, so a decode that finishes after it is dropped.
     */
    private int session;

    public ScanManager(Activity activity, SurfaceView surfaceView, RelativeLayout rootView,
                       RelativeLayout cropView, ImageView scanLine, int scanMode, ScanListener listener) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.rootView = rootView;
        this.cropView = cropView;
        this.scanLine = scanLine;
        this.listener = listener;
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((scanMode & MODE_BARCODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.RSS_14);
            formats.add(BarcodeFormat.RSS_EXPANDED);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((scanMode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    public void onResume() {
        // Flags are reset and a fresh decode thread is started on each resume, since onPause quits
        // the previous one.
        found = false;
        decoding = false;
        decodeThread = new HandlerThread("ScanManager");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        try {
            camera = Camera.open();
            if (camera == null) {
                // No back-facing camera on this device.
                throw new RuntimeException(activity.getString(R.string.views_camera_open_failed));
            }
            // Portrait screens show the camera's landscape frames turned 90 degrees; getCropRect
            // and decode read this value to map the crop and to try the turned image.
            displayOrientation = activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT ? 90 : 0;
            camera.setDisplayOrientation(displayOrientation);
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
            previewDisplaySet = false;
            // Without a surface yet, the preview starts now and gets its display in surfaceCreated.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
                previewDisplaySet = true;
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or setting up releases what was opened and reports it; the
            // animation is not started then.
            releaseCamera();
            listener.scanError(e);
            return;
        }
        // The scan line slides from the top of its parent down to 90% of the parent's height over
        // 3 seconds, then jumps back and repeats until onPause clears it.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
    }

    public void onPause() {
        // Bumping session makes any decode result still on its way to the main looper be ignored.
        session++;
        decoding = false;
        scanLine.clearAnimation();
        surfaceView.getHolder().removeCallback(this);
        releaseCamera();
        if (decodeThread != null) {
            // quitSafely lets messages already due, such as a decode in progress, finish first;
            // their results are then dropped by the session check.
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    /**
     * 切换闪光灯（常亮/关闭）
     */
    public void switchLight() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Turns the torch off if it is on and on otherwise; a RuntimeException from getting or
            // setting the parameters is reported rather than thrown.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                    ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            listener.scanError(e);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are skipped while a decode runs, after a result, after onPause cleared the
        // handler, or when no buffer came with the frame.
        if (found || decoding || decodeHandler == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Only the Y plane is read, which holds the first width * height bytes of an NV21 frame,
        // so a shorter buffer cannot be used.
        if (data.length < width * height) {
            return;
        }
        // The crop and the session are captured now, so the decode uses values matching this frame
        // and the later check can tell whether a pause came in between.
        final Rect crop = getCropRect(width, height);
        final int current = session;
        decoding = true;
        decodeHandler.post(() -> {
            final Result result = decode(data, width, height, crop);
            mainHandler.post(() -> {
                // A pause since this frame was taken changed session, so the result is dropped and
                // decoding is left as onPause and onResume set it.
                if (current != session) {
                    return;
                }
                decoding = false;
                // found is checked again so scanResult runs at most once per resume.
                if (result != null && !found) {
                    found = true;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("crop_rect", crop);
                    listener.scanResult(result, bundle);
                }
            });
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Nothing to do after a failed open, or when onResume already attached the surface.
        if (camera == null || previewDisplaySet) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            previewDisplaySet = true;
        } catch (Exception e) {
            listener.scanError(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview size is fixed by the camera; nothing depends on the surface size.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released in onPause.
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopPreview and release, so no frame reaches
            // onPreviewFrame for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The crop view's area in frame pixels, or the whole frame while the views are not laid out.
     * The preview fills rootView; in portrait it is shown turned 90° clockwise, so screen y runs
     * along the frame's x and screen x against the frame's y.
     */
    private Rect getCropRect(int width, int height) {
        int rw = rootView.getWidth();
        int rh = rootView.getHeight();
        if (rw > 0 && rh > 0 && cropView.getWidth() > 0 && cropView.getHeight() > 0) {
            int[] rootLoc = new int[2];
            int[] cropLoc = new int[2];
            rootView.getLocationInWindow(rootLoc);
            cropView.getLocationInWindow(cropLoc);
            // Crop edges are taken relative to rootView from window positions, so offsets between
            // the two views are included.
            int l = cropLoc[0] - rootLoc[0];
            int t = cropLoc[1] - rootLoc[1];
            int r = l + cropView.getWidth();
            int b = t + cropView.getHeight();
            Rect rect;
            if (displayOrientation == 90) {
                // Worked portrait case: rootView 1080x1920, frame 1920x1080, and a crop at l=240,
                // t=660, r=840, b=1260 give Rect(660, 240, 1260, 840). Screen top and bottom
                // become frame left and right, and the distance from the screen's right edge
                // becomes frame top.
                rect = new Rect(t * width / rh, (rw - r) * height / rw, b * width / rh, (rw - l) * height / rw);
            } else {
                // In landscape each axis is scaled directly: a crop at l=480 on a 1920-wide root
                // with a 1280-wide frame starts at 320.
                rect = new Rect(l * width / rw, t * height / rh, r * width / rw, b * height / rh);
            }
            // intersect clips the rect to the frame; if it lies outside or is empty after
            // clipping, the whole frame is decoded instead.
            if (rect.intersect(0, 0, width, height) && !rect.isEmpty()) {
                return rect;
            }
        }
        return new Rect(0, 0, width, height);
    }

    /**
     * Runs on the decode thread. In portrait the crop is also tried turned 90° clockwise, which is
     * how it shows on screen, so a one-dimensional code held level on screen reads along its rows.
     */
    private Result decode(byte[] data, int width, int height, Rect crop) {
        int w = crop.width();
        int h = crop.height();
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height,
                crop.left, crop.top, w, h, false));
        if (result == null && displayOrientation == 90) {
            byte[] rotated = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixel (x, y) of the crop goes to row x, column h-1-y of an image h wide and
                    // w tall; with w=3, h=2, (0,0) lands at index 1 and (2,1) at index 4.
                    rotated[x * h + (h - 1 - y)] = data[(crop.top + y) * width + crop.left + x];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(rotated, h, w, 0, 0, h, w, false));
        }
        return result;
    }

    private Result decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        }
    }
}
