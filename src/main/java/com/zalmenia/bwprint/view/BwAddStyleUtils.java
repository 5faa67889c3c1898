/*
 * Builds the views of a print layout and adds each one to the container passed to the constructor:
 * lines, rectangles, tables, text, barcodes, QR codes, photos and drawable resources. Every add
 * method creates a new view, tags it with the current time in milliseconds plus a random offset of
 * 0 to 999, positions it with setX and setY, and appends it as the container's last child with
 * addView. ZXing renders barcode and QR images into fixed-size bitmaps, which are then scaled by
 * one uniform factor to the requested width. Photos are decoded on an RxJava io thread and added
 * back on the main thread.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmenia.bwprint.view.ViewUtils.DashedSurroundTextView;
import com.zalmenia.bwprint.view.ViewUtils.LineVerticalView;
import com.zalmenia.bwprint.view.ViewUtils.LineView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class BwAddStyleUtils {

    /**
     * Used to build every view and, in createPhoto, to reach the content resolver.
     */
    private Context context;
    /**
     * Declared as RelativeLayout but assigned a BwAddStyleViewLayout, so that type must extend
     * RelativeLayout.
     */
    private RelativeLayout mrlPrint;

    public BwAddStyleUtils(Context context, BwAddStyleViewLayout mrlPrint) {
        this.context = context;
        this.mrlPrint = mrlPrint;
    }

    /**
     * Adds a horizontal LineView whose layout width is value px; value also goes to setPercent and
     * line to setwidth. The view sits 5 px right of and below (x, y), so x=100, y=40 places it at
     * 105, 45.
     */
    public void addHLine(float x, float y, final int value,int line) {
        LineView lineView = new LineView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        lineView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        lineView.setLayoutParams(layoutParams);
        lineView.setX(x+5);
        lineView.setY(y+5);
        lineView.setPercent(value);
        lineView.setwidth(line);
        // The WRAP_CONTENT LinearLayout params are copied through MarginLayoutParams into
        // RelativeLayout params for the container. Only the width is then overridden, so the
        // height stays WRAP_CONTENT.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(lineView.getLayoutParams());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(margin);
        layoutParam.width = value;
        lineView.setLayoutParams(layoutParam);
        mrlPrint.addView(lineView);
    }


    /**
     * Vertical counterpart of addHLine: it uses the same 5 px offset, but value sets the layout
     * height and the width stays WRAP_CONTENT.
     */
    public void addVLine(float x, float y, final int value,int line) {
        LineVerticalView lineView = new LineVerticalView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        lineView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        lineView.setLayoutParams(layoutParams);
        lineView.setX(x+5);
        lineView.setY(y+5);
        lineView.setPercent(value);
        lineView.setwidth(line);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(lineView.getLayoutParams());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(margin);
        layoutParam.height = value;
        lineView.setLayoutParams(layoutParam);
        mrlPrint.addView(lineView);
    }

    //添加一个长方形
    public void addRect(float x, float y, int size, String color, int line) {
        // The rectangle is a DashedSurroundTextView with no rotation; size is a raw pixel text
        // size and line is passed to setStoke.
        DashedSurroundTextView textView = new DashedSurroundTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setRotation(0);
        // A single space gives the view a text box to measure, so its wrapped size follows the
        // pixel text size while no glyph shows.
        textView.setText(" ");
        textView.setStoke(line);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        textView.setX(x);
        textView.setY(y);
        mrlPrint.addView(textView);
    }

    //添加表格
    public void addTable(int tableline, int tablelist,float x, float y, int size, String color, int line,float rotation) {
        // Same setup as addRect, plus a rotation and the tableline and tablelist counts passed to
        // the view; the view is also explicitly enabled.
        DashedSurroundTextView textView = new DashedSurroundTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setRotation(rotation);
        textView.setText(" ");
        textView.setStoke(line);
        textView.setTextColor(Color.BLACK);
        textView.setTableline(tableline);
        textView.setTablelist(tablelist);
        textView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        textView.setX(x);
        textView.setY(y);
        textView.setEnabled(true);
        mrlPrint.addView(textView);
    }

    //添加普通文本
    public void addTextView(float x, float y, String content, float rotation,float Size, boolean isBole, String color) {
        // COMPLEX_UNIT_PX means Size is used as raw pixels, not scaled sp. The text is always
        // drawn black.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
        textView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        textView.setText(content);
        textView.setTextColor(Color.BLACK);
        textView.setRotation(rotation);
        textView.setX(x);
        textView.setY(y);
        textView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        mrlPrint.addView(textView);
    }
    //打印条形码
    public void addBarCode(float x, float y, final String content, final float rotation, float width, int height) {
        // The composite barcode bitmap is 2000 x 520, so width 400 gives scale 0.2 and a 400 x 104
        // image; the height follows the 2000:520 ratio.
        Bitmap bitmap = createBarCodeBitmap(content);
        float scale = width / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ImageView imageView = new ImageView(context);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        imageView.setImageBitmap(bitmap);
        imageView.setRotation(rotation);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        imageView.setX(x - imageView.getWidth());
        imageView.setY(y - imageView.getHeight());
        mrlPrint.addView(imageView);
    }

    /*生成条形码*/
    public Bitmap createBarCodeBitmap(String code) {
        // CODE_128 is encoded with a UTF-8 character set hint.
        com.google.zxing.BarcodeFormat format = com.google.zxing.BarcodeFormat.CODE_128;
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        try {
            // Asks ZXing for a matrix 2000 px wide and 300 px high.
            matrix = new MultiFormatWriter().encode(code, format, 2000, 300, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height]; //保存所有的黑色像素点
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only set modules are written. Unset entries keep the array default of 0, which
                // is fully transparent in ARGB_8888.
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        //为条形码加上文字
        Bitmap aimbitmap = Bitmap.createBitmap(2000, 520, Bitmap.Config.ARGB_8888);
        Paint drawTextPaint = new Paint();
        drawTextPaint.setColor(Color.BLACK);
        drawTextPaint.setTextSize(200);
        drawTextPaint.setStyle(Paint.Style.FILL);
        drawTextPaint.setTextAlign(Paint.Align.CENTER);
        // The bars fill the top 300 px of the 2000 x 520 canvas. The code text is drawn centred at
        // x 1000 with its baseline at y 480, leaving room below the bars for 200 px glyphs.
        Canvas canvas = new Canvas(aimbitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        //设置文字
        canvas.drawText(code, 2000 / 2f, 480, drawTextPaint);
        return aimbitmap;
    }

    //打印二维码
    public void addQRView(float x, float y, final String content, final float rotation, float cons) {
        // createBitmap returns null when ZXing throws, and in that case no view is added.
        Bitmap bitmap = createBitmap(content);
        if (bitmap == null) {
            return;
        }
        // The QR bitmap is 200 px square, so cons 100 gives scale 0.5 and a 100 x 100 image.
        float scale = cons / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ImageView imageView = new ImageView(context);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        imageView.setImageBitmap(bitmap);
        imageView.setRotation(rotation);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        imageView.setX(x - imageView.getWidth());
        imageView.setY(y - imageView.getHeight());
        mrlPrint.addView(imageView);
    }

    //打印图片
    public void createPhoto(final float x, final float y, final String uriString, final float rotation, final float width, final DialogLoadBox dialogLoadBox){
        // The loading dialog is shown before work starts and closed by whichever callback runs
        // first; the isShowing checks make any later dismissal a no-op.
        dialogLoadBox.show();
        dialogLoadBox.setMessage("加载图片中...");
        Observable.create(new ObservableOnSubscribe<Bitmap>(){
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Runs on an io scheduler thread. The URI is opened through the content resolver
                // and decoded in full, and exceptions thrown here, such as a file that cannot be
                // opened, reach onError, which only closes the dialog.
                Uri uri = Uri.parse(uriString);
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (dialogLoadBox.isShowing() ){
                            dialogLoadBox.dismiss();
                        }
                        addImageView(bitmap,x,y,uriString,rotation,width);
                        return;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialogLoadBox.isShowing() ){
                            dialogLoadBox.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (dialogLoadBox.isShowing() ){
                            dialogLoadBox.dismiss();
                        }
                    }
                });
    }

    /**
     * Scales a decoded bitmap to width px and adds it. A null bitmap adds nothing, and a width of
     * zero or less falls back to 200, so an 800 px wide photo with width 0 gets scale 0.25 and is
     * shown 200 px wide.
     */
    public void addImageView(final Bitmap bitmap, final float x, final float y, final String uriString, final float rotation, final float width) {
        if (bitmap == null) {
            return;
        }
        float w = width > 0 ? width : 200;
        float scale = w / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ImageView imageView = new ImageView(context);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        imageView.setImageBitmap(result);
        imageView.setRotation(rotation);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        imageView.setX(x - imageView.getWidth());
        imageView.setY(y - imageView.getHeight());
        mrlPrint.addView(imageView);
    }



    /**
     * Shows a drawable resource scaled to p px wide. The view is built with the raw resource
     * first, then that image is replaced by the scaled copy.
     */
    public void addAssetView(float x, float y, int id, float p, final float rotation) {
        ImageView imageView = new ImageView(context);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        imageView.setRotation(rotation);
        imageView.setImageResource(id);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        imageView.setX(x);
        imageView.setY(y);
        imageView.setClickable(false);//不可点击，点击变大
        // The resource must load as a BitmapDrawable, or this cast throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        // For example, a 64 px wide resource with p 128 gives scale 2 and a 128 px wide image,
        // with the height scaled by the same factor.
        float scale = p / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(bitmap);
        mrlPrint.addView(imageView);
    }

    /**
     * 生成二维码
     *
     * @param QR_URL
     * @return Bitmap
     */
    private Bitmap createBitmap(String QR_URL) {
        // Renders content as a 200 x 200 QR code with a UTF-8 hint. Set modules are black and all
        // others transparent, and the method returns null when encoding throws WriterException.
        int w = 200;
        int h = 200;
        int[] pixels = new int[w * h];
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            //二维码矩阵
            BitMatrix matrix = writer.encode(QR_URL, BarcodeFormat.QR_CODE, w, h, hints);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0x00000000; //透明区域
                    }
                }
            }
            // The pixel array is read row by row with a stride of w, matching the y * w + x
            // indexing above.
            return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as addAssetView, scaling the resource to cons px wide. The resource must also
     * load as a BitmapDrawable.
     */
    public void addIconView(float x, float y, final int id, final float cons, final float rotation) {
        ImageView imageView = new ImageView(context);
        imageView.setTag(System.currentTimeMillis() + (int) (Math.random() * 1000));
        imageView.setRotation(rotation);
        imageView.setImageResource(id);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        imageView.setX(x);
        imageView.setY(y);
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        float scale = cons / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(bitmap);
        mrlPrint.addView(imageView);
    }
}
