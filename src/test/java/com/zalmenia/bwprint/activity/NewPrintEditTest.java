/*
 * Runs the continuous-paper label editor, NewPrintEdit, end to end under Robolectric with native
 * graphics. The editor is reached from Home either through the label list or by recognising paper
 * loaded in a simulated printer. Robolectric draws nothing by itself, so frame() draws the window
 * into a bitmap and then moves the looper on. Every click and touch helper ends with a frame, so
 * the model list read from the page view reflects the action. Popups are found among all windows
 * and checked to be panels of the editor's window; pixel sizes asserted below are measured at the
 * xxhdpi density the class sets. Printed pages come back from SimulatedPrinter as dot grids, which
 * the tests measure for ink or turn a quarter and decode with ZXing.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.view.newviews.RulerGragView;
import com.zalmenia.bwprint.view.newviews.RulerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Predicate;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;

/** Jobs 7, 9 and 10 for continuous paper: edit a label in NewPrintEdit, save it and reopen it, print it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class NewPrintEditTest {

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
    }

    /** Home, "new label", the continuous 36 x 72 mm size laid across: the editor it opens. */
    private static NewPrintEdit openNewLabel() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_newtype).performClick();
        MyLabelActivity labels = Robolectric.buildActivity(MyLabelActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The row's type must end in "(横向)", and its width and height texts, joined, must show 36
        // and 72 in either order; the regex allows any other text around the numbers.
        clickRow(labels.findViewById(R.id.rv_label), row -> text(row, R.id.tv_type).endsWith("(横向)")
                && (text(row, R.id.tv_w) + text(row, R.id.tv_h)).matches(".*36.*72.*|.*72.*36.*"), R.id.rl_label);
        return startEditor(labels);
    }

    /** Home, "recognise label" with 40 mm continuous paper in the printer: the editor it opens. */
    private static NewPrintEdit recogniseLabel(SimulatedPrinter printer) throws InterruptedException {
        // Paper goes in before Home starts, so the recognition started by ll_discern finds 40 mm
        // continuous paper.
        printer.loadContinuousPaper(40);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_discern).performClick();
        // peek leaves the intent queued, so startEditor can still take it with
        // getNextStartedActivity; idleUntil gives up after 2500 ms.
        assertTrue(TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 2500));
        return startEditor(home);
    }

    /** Scrolls the list to the first row the test accepts and clicks the row's view clickId. */
    private static void clickRow(RecyclerView list, Predicate<View> wanted, int clickId) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Scrolling then idling lays the row out; findViewHolderForAdapterPosition returns
            // null for a position that is not laid out, which would throw on the next line.
            list.scrollToPosition(p);
            idle(0);
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            if (wanted.test(row)) {
                row.findViewById(clickId).performClick();
                return;
            }
        }
        // No accepted row among all adapter items fails the test.
        throw new AssertionError("no such row");
    }

    private static NewPrintEdit startEditor(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewPrintEdit.class.getName(), intent.getComponent().getClassName());
        NewPrintEdit editor = Robolectric.buildActivity(NewPrintEdit.class, intent).setup().get();
        // Two frames with 300 ms each, so work the first drawn frame posts has run and been drawn
        // before the test reads the page.
        frame(editor);
        frame(editor);
        return editor;
    }

    /** The editor opened again on the same paper with these items, as a saved template opens it. */
    private static NewPrintEdit reopen(NewPrintEdit editor, List<SaveParmasModel> items) {
        // Copies the editor's own intent so the new editor gets the same paper extras, and adds
        // the items under "param_list". startEditor then takes that intent back from the old
        // editor's shadow.
        editor.startActivity(new Intent(editor.getIntent()).putExtra("param_list", (Serializable) items));
        return startEditor(editor);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The display draws a frame of the activity's window (Robolectric draws none by itself), then time goes on. */
    private static void frame(Activity a) {
        View decor = a.getWindow().getDecorView();
        // The bitmap matches the decor's size, so the window must already be laid out; a zero
        // width or height makes createBitmap throw.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(300);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        frame(a);
    }

    private static RulerGragView page(Activity a) {
        return a.findViewById(R.id.rgv_container);
    }

    /** A tap on the page's item at index i: it becomes the selected one and shows its property popup. */
    private static void tap(Activity a, int i) {
        drag(a, i, 0, 0);
    }

    /** A finger put on the page's item at index i, moved by dx, dy and lifted: the item is selected and moves with it. */
    private static void drag(Activity a, int i, int dx, int dy) {
        // 5, 5 puts the finger just inside the item's top-left corner, away from the right edge
        // that the barcode test grabs.
        dragFrom(a, i, 5, 5, dx, dy);
    }

    /** A finger put on the page's item at index i at x, y (in the item), moved by dx, dy and lifted. */
    private static void dragFrom(Activity a, int i, int x, int y, int dx, int dy) {
        View item = page(a).getChildAt(i);
        long t = SystemClock.uptimeMillis();
        // The events go straight to the item view, so x and y are in the item's own coordinates,
        // and all three share the time t.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        frame(a);
    }

    /** The view with this id in the popup showing now, which must be a panel of the activity's window. */
    private static View popupView(Activity a, int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            // The activity's own decor is skipped, and only a shown window holding the id counts,
            // so hidden popups left from earlier steps are not matched.
            if (root != a.getWindow().getDecorView() && root.isShown() && v != null) {
                // The popup window's token must be the activity window's token, meaning the popup
                // is attached to that window.
                assertEquals(a.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) root.getLayoutParams()).token);
                return v;
            }
        }
        throw new AssertionError("no popup shows " + a.getResources().getResourceEntryName(id));
    }

    /** The toolbar buttons lie above the property popup showing now, which the window puts at its bottom. */
    private static void assertToolbarsAbovePopup(Activity a) {
        // With, say, a 1920 px decor and a 600 px popup root, popupTop is 1320, and each button's
        // bottom in window coordinates must be at most 1320.
        int popupTop = a.getWindow().getDecorView().getHeight() - popupView(a, R.id.et_text_content).getRootView().getHeight();
        for (int id : new int[]{R.id.iv_delete, R.id.tiv_new_text}) {
            int[] at = new int[2];
            a.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] + a.findViewById(id).getHeight() <= popupTop);
        }
    }

    /** Types the text into the "请输入" dialog the popup's content field opens and confirms it. */
    private static void enterContent(Activity a, String content) {
        popupView(a, R.id.et_text_content).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(content);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame(a);
    }

    /** Taps the first icon of the icon popup (logos or frames) showing now. */
    private static void pickIcon(Activity a) {
        RecyclerView icons = (RecyclerView) popupView(a, R.id.rv_icon1);
        icons.getChildAt(0).findViewById(R.id.img_icon1).performClick();
        frame(a);
    }

    private static int[] types(List<SaveParmasModel> items) {
        int[] types = new int[items.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = items.get(i).getType();
        }
        return types;
    }

    private static List<StyleModel> savedStyles() {
        return BwFileUtils.isBwFileExist("file_save_data") ? BwFileUtils.analysisStyleList(true) : Collections.emptyList();
    }

    /** The share of the item's box that prints black (the label was turned a quarter: page rows run along its length). */
    private static float inked(SimulatedPrinter.Page printed, RulerGragView label, SaveParmasModel item) {
        // k scales label-view pixels to printed dots, and the page is turned, so the label's width
        // runs along the page's height. With an 800 px wide label printed 849 rows high, k is
        // about 1.061, and an item from x 100 to 200 covers rows 106 to 212.
        float k = printed.height / (float) label.getWidth();
        int black = 0, all = 0;
        for (int y = Math.round(item.getX() * k); y < Math.round(item.getRight() * k); y++) {
            // Page columns run along the label's height in reverse, so the item's bottom gives the
            // lower column bound and its top the upper one. An empty box leaves all at 0, making
            // the result NaN, which fails any greater-than check.
            for (int x = Math.round((label.getHeight() - item.getBottom()) * k); x < Math.round((label.getHeight() - item.getY()) * k); x++, all++) {
                black += printed.isBlack(x, y) ? 1 : 0;
            }
        }
        return black / (float) all;
    }

    /** The text of the barcode in the printed dots (the label was turned a quarter for the continuous paper). */
    private static String decode(SimulatedPrinter.Page page) throws Exception {
        // The picture is the page transposed, its width from page rows and its height from page
        // columns. A 20-pixel white border on every side gives the quiet zone a barcode reader
        // needs.
        int w = page.height + 40, h = page.width + 40;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixel (x, y) reads page dot (y − 20, x − 20), the transpose; border pixels stay
                // white.
                boolean black = x >= 20 && y >= 20 && x < w - 20 && y < h - 20 && page.isBlack(y - 20, x - 20);
                pixels[y * w + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // TRY_HARDER asks ZXing for a slower, more thorough search; decode throws when no code is
        // found, failing the test.
        return new MultiFormatReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void editsTextBarcodeQrLogoAndFrameAndTheirPropertiesAndPrintsThem() throws Exception {
        SimulatedPrinter printer = TestHost.connectedPrinter("BW-P1", "00:11:22:33:44:55");
        NewPrintEdit editor = recogniseLabel(printer);
        click(editor, R.id.tiv_new_text);
        click(editor, R.id.tiv_new_vtext);
        click(editor, R.id.tiv_barcode);
        click(editor, R.id.tiv_qrcode);
        click(editor, R.id.ly_insert_logo);
        // A view in the logo popup is clicked before the first icon is picked.
        popupView(editor, R.id.china_mobile).performClick();
        frame(editor);
        pickIcon(editor);
        click(editor, R.id.tiv_paper_frame);
        pickIcon(editor);

        // Text: content, font size and wrap width in its popup; bold, zoom, rotation from the toolbar.
        tap(editor, 0);
        assertToolbarsAbovePopup(editor);
        enterContent(editor, "Hello");
        ((ViewGroup) popupView(editor, R.id.asv_fontsize)).getChildAt(2).performClick();
        ((SeekBar) popupView(editor, R.id.newline_seekbar)).setProgress(100);
        float size = page(editor).getParamsModel().get(0).getViewSize();
        // The third font-size choice gives a size above 26.
        assertTrue(size > 26);
        click(editor, R.id.iv_text_style);
        click(editor, R.id.iv_enlarge);
        // enlarge raises the size by exactly 1, and the narrow press right after takes it back,
        // which is why size itself is checked at the end.
        assertEquals(size + 1, page(editor).getParamsModel().get(0).getViewSize(), 0);
        click(editor, R.id.iv_narrow);
        click(editor, R.id.iv_rotation);
        // A copy of the text comes next to it, and goes again with delete.
        click(editor, R.id.iv_copy);
        // The copy is appended after the six items, at index 6; tapping and deleting it leaves
        // six, as the type check below confirms.
        assertEquals("Hello", page(editor).getParamsModel().get(6).getContent());
        tap(editor, 6);
        click(editor, R.id.iv_delete);

        // Vertical text: content.
        tap(editor, 1);
        enterContent(editor, "竖排");
        // Barcode: content, format and shown text in its popup; zoom out.
        tap(editor, 2);
        assertToolbarsAbovePopup(editor);
        enterContent(editor, "BW-2024");
        popupView(editor, R.id.asv_format).performClick();
        ArrayList<View> formats = new ArrayList<>();
        // The format is found by its visible text in the dialog that asv_format opened.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(formats, "CODE_39", View.FIND_VIEWS_WITH_TEXT);
        formats.get(0).performClick();
        // This checkbox's state is what the barcode's isbold reads below.
        popupView(editor, R.id.ckb_showtext).performClick();
        float right = page(editor).getParamsModel().get(2).getRight();
        click(editor, R.id.iv_narrow);
        // narrow pulls the barcode box's right edge in.
        assertTrue(page(editor).getParamsModel().get(2).getRight() < right);
        // QR code: content.
        tap(editor, 3);
        enterContent(editor, "hello qr");
        // The logo's icon popup is a panel of the editor's window too.
        click(editor, R.id.ly_insert_logo);
        // popupView alone asserts here: it fails if the icon popup is not a panel of the editor's
        // window.
        popupView(editor, R.id.rv_icon1);

        List<SaveParmasModel> items = page(editor).getParamsModel();
        // The type codes follow the order in which the six items were added.
        assertArrayEquals(new int[]{111, 116, 112, 113, 106, 115}, types(items));
        SaveParmasModel text = items.get(0);
        assertEquals("Hello", text.getContent());
        assertEquals(size, text.getViewSize(), 0);
        // After one press of iv_text_style the text reads not bold; one rotation press leaves it
        // at 90 degrees.
        assertFalse(text.isbold());
        assertEquals(90, text.getRotation(), 0);
        assertEquals(100, text.getLinewidth(), 0);
        assertEquals("竖排", items.get(1).getContent());
        SaveParmasModel barcode = items.get(2);
        assertEquals("BW-2024", barcode.getContent());
        assertEquals(BarcodeFormat.CODE_39.ordinal(), barcode.getFormat());
        assertTrue(barcode.isbold());
        assertEquals("hello qr", items.get(3).getContent());

        // Printed: the logo fills its box, which "smaller" shrinks; the vertical text; the frame along the page's edges.
        tap(editor, 4);
        // Two narrow presses bring the logo to the 243 px width checked below.
        click(editor, R.id.iv_narrow);
        click(editor, R.id.iv_narrow);
        // Both items are moved before the logo's model is read, so the box measured in the print
        // is the final one.
        drag(editor, 4, 850, 200);
        drag(editor, 1, 600, 300);
        SaveParmasModel logo = page(editor).getParamsModel().get(4);
        assertEquals(243, logo.getRight() - logo.getX(), 0);
        click(editor, R.id.ll_print);
        popupView(editor, R.id.ll_confirm).performClick();
        // Waits up to 20 s for the first page.
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 1, 20000));
        SimulatedPrinter.Page printed = printer.getPages().get(0);
        // More than 40% of the logo's box prints black, and more than 5% of the vertical text's
        // box.
        assertTrue(inked(printed, page(editor), logo) > 0.4);
        assertTrue(inked(printed, page(editor), page(editor).getParamsModel().get(1)) > 0.05);
        // Column 2 is black on every row and row height − 3 on every column, so the frame runs
        // along those two page edges.
        for (int y = 0; y < printed.height; y++) {
            assertTrue(printed.isBlack(2, y));
        }
        for (int x = 0; x < printed.width; x++) {
            assertTrue(printed.isBlack(x, printed.height - 3));
        }
    }

    @Test
    public void aBarcodeGrowsFromItsRightEdgeAndShowsNothingInAFormatThatCannotEncodeIt() {
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.tiv_barcode);
        // The finger starts 5 px inside the barcode's right edge and moves 100 px left; the box is
        // 380 px wide afterwards.
        dragFrom(editor, 0, page(editor).getChildAt(0).getWidth() - 5, 5, -100, 0);
        SaveParmasModel barcode = page(editor).getParamsModel().get(0);
        assertEquals(380, barcode.getRight() - barcode.getX(), 0);

        // EAN-13 takes 12 or 13 digits, and the barcode holds 6 digits.
        popupView(editor, R.id.asv_format).performClick();
        ArrayList<View> formats = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(formats, "EAN_13", View.FIND_VIEWS_WITH_TEXT);
        formats.get(0).performClick();
        frame(editor);
        // The format is stored even though the content cannot be encoded in it; the image view
        // then holds no drawable.
        assertEquals(BarcodeFormat.EAN_13.ordinal(), page(editor).getParamsModel().get(0).getFormat());
        ViewGroup holder = page(editor).getChildAt(0).findViewById(R.id.add_your_view_here);
        assertEquals(null, ((ImageView) holder.getChildAt(0)).getDrawable());
    }

    /** The first and last columns with ink in the ruler's picture between columns x0, x1 and rows y0, y1. */
    private static int[] inkColumns(View ruler, float x0, float x1, float y0, float y1) {
        Bitmap drawn = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
        ruler.draw(new Canvas(drawn));
        // Starts at {MAX_VALUE, -1}; if no dark pixel is found these stay and the checks on them
        // fail.
        int[] ink = {Integer.MAX_VALUE, -1};
        for (int x = (int) x0; x < x1; x++) {
            for (int y = (int) y0; y < y1; y++) {
                if (Color.red(drawn.getPixel(x, y)) < 128) {
                    ink[0] = Math.min(ink[0], x);
                    ink[1] = Math.max(ink[1], x);
                }
            }
        }
        return ink;
    }

    @Test
    public void theRulerNumbersStandAtTheirTicks() {
        NewPrintEdit editor = openNewLabel();
        // The "10" stands over its tall tick, which takes the lower 55% of the ruler along the top.
        RulerView top = editor.findViewById(R.id.hruler);
        float tick = 10 * top.getCurrnetSpace();
        // The window spans four tick spaces each side of the tenth tick and stops just above the
        // tall tick, so only the number's digits are caught. Their midpoint must lie within 2 px
        // of the tick.
        int[] ink = inkColumns(top, tick - 4 * top.getCurrnetSpace(), tick + 4 * top.getCurrnetSpace(), 0, top.getHeight() * 0.45f - 1);
        assertEquals(tick, (ink[0] + ink[1]) / 2f, 2);
        // Along the side, it ends where its tall tick starts, on the tick's row (the middle ticks start at 35% from the right).
        RulerView side = editor.findViewById(R.id.vruler);
        tick = 10 * side.getCurrnetSpace();
        // The window covers columns up to just before 65% of the width, and rows from four spaces
        // above the tick to 2 px above it. The last inked column must be within 3 px of 45% of the
        // width.
        ink = inkColumns(side, 0, side.getWidth() * 0.65f - 1, tick - 4 * side.getCurrnetSpace(), tick - 2);
        assertEquals(side.getWidth() * 0.45f, ink[1], 3);
    }

    @Test
    public void savesTheLabelAsATemplateAndReopensItFromTheSavedTemplates() {
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.tiv_new_text);
        tap(editor, 0);
        enterContent(editor, "Shelf 7");
        click(editor, R.id.iv_rotation);
        click(editor, R.id.tiv_barcode);
        click(editor, R.id.tiv_qrcode);
        List<SaveParmasModel> made = page(editor).getParamsModel();

        click(editor, R.id.tiv_save);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_et_message)).setText("Shelf");
        // Saved at 15:30 here: the name is the time on the 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // The offset (1650 − UTC minute of day) % 1440 − 720 minutes puts local time at 15:30; at
        // 10:00 UTC the offset is 330 minutes.
        TimeZone.setDefault(new SimpleTimeZone((int) ((1650 - System.currentTimeMillis() / 60000 % 1440) % 1440 - 720) * 60000, "afternoon"));
        try {
            ask.findViewById(R.id.dialog_save_confirm).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        // The template just saved is the last one in the file.
        StyleModel saved = savedStyles().get(savedStyles().size() - 1);
        // Eight date digits, then the hour 15, then minutes and seconds; a 12-hour clock would put
        // 03 there.
        assertTrue(saved.getName().matches("\\d{8}15\\d{4}"));
        assertEquals("Shelf", saved.getModelName());
        assertEquals(64, saved.getLabelStyle().getTypeNum());
        // The thumbnail PNG carries the template's name and must not be empty.
        assertTrue(new File(BwFileUtils.getBwFiles(), saved.getName() + ".png").length() > 0);
        // With the label saved, back finishes the editor; in the empty-name test below, back asks
        // to save instead.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_template).performClick();
        MyStyleActivity styles = Robolectric.buildActivity(MyStyleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        clickRow(styles.findViewById(R.id.rv_style), row -> text(row, R.id.tv_customer_name).equals("Shelf"), R.id.ll_style);
        List<SaveParmasModel> reopened = page(startEditor(styles)).getParamsModel();

        assertArrayEquals(new int[]{111, 112, 113}, types(reopened));
        assertEquals(90, reopened.get(0).getRotation(), 0);
        for (int i = 0; i < made.size(); i++) {
            assertEquals(made.get(i).getContent(), reopened.get(i).getContent());
            assertEquals(made.get(i).getRotation(), reopened.get(i).getRotation(), 0);
            // Each item's box comes back to the exact pixel.
            assertArrayEquals(new float[]{made.get(i).getX(), made.get(i).getY(), made.get(i).getRight(), made.get(i).getBottom()},
                    new float[]{reopened.get(i).getX(), reopened.get(i).getY(), reopened.get(i).getRight(), reopened.get(i).getBottom()}, 0);
        }
    }

    @Test
    public void aTurnedVerticalTextReopensWhereItWasAndALogoWithNoIconReopensEmpty() {
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.tiv_new_vtext);
        // The vertical text is moved and then turned before reopening, so the check below covers a
        // position changed by both.
        drag(editor, 0, 300, 40);
        click(editor, R.id.iv_rotation);
        View made = page(editor).getChildAt(0);
        List<SaveParmasModel> items = page(editor).getParamsModel();
        // A logo saved before any icon was chosen has key 0, which names no icon.
        SaveParmasModel logo = new SaveParmasModel();
        logo.setViewType(106);
        logo.setContent("0");
        logo.setRight(300);
        logo.setBottom(300);
        items.add(logo);

        // The reopened editor gets the items through the intent, not from a saved file.
        NewPrintEdit reopened = reopen(editor, items);
        View again = page(reopened).getChildAt(0);
        // Compares the laid-out view bounds, not just the model values.
        assertArrayEquals(new int[]{made.getLeft(), made.getTop(), made.getRight(), made.getBottom()},
                new int[]{again.getLeft(), again.getTop(), again.getRight(), again.getBottom()});
        assertEquals(90, page(reopened).getParamsModel().get(0).getRotation(), 0);
        // The logo keeps its "0" content and is not dropped.
        assertEquals("0", page(reopened).getParamsModel().get(1).getContent());
    }

    @Test
    public void savingWithAnEmptyNameSavesNothing() {
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.tiv_new_text);
        int before = savedStyles().size();
        click(editor, R.id.tiv_save);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirms with the name field left untouched.
        ask.findViewById(R.id.dialog_save_confirm).performClick();
        // The dialog closes anyway, and the number of saved templates is unchanged.
        assertFalse(ask.isShowing());
        assertEquals(before, savedStyles().size());
        // The label still counts as unsaved: leaving asks to save it first.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        // Instead of finishing, back shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void draggingTheLengthHandleBeyondTheLabelKeepsALabelToSave() {
        NewPrintEdit editor = openNewLabel();
        RulerGragView label = page(editor);
        int[] at = new int[2];
        label.getLocationOnScreen(at);
        // Screen coordinates 10 px right of the label's right edge, at half its height; the events
        // go to the activity, not the label.
        int x = at[0] + label.getWidth() + 10, y = at[1] + label.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move ends 50 px left of the label's left edge, past its whole length; the label
        // still keeps a positive width.
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - label.getWidth() - 50, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - label.getWidth() - 50, y, 0));
        frame(editor);
        assertTrue(label.getWidth() > 0);

        click(editor, R.id.tiv_save);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_et_message)).setText("Short");
        ask.findViewById(R.id.dialog_save_confirm).performClick();
        // The label is saved under its name as the newest template, even after the handle was
        // pulled that far.
        assertEquals("Short", savedStyles().get(savedStyles().size() - 1).getModelName());
    }

    @Test
    public void printsTheLabelInTheChosenNumberOfCopies() throws Exception {
        SimulatedPrinter printer = TestHost.connectedPrinter("BW-P1", "00:11:22:33:44:55");
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.tiv_barcode);
        tap(editor, 0);
        enterContent(editor, "BW2024");

        // A typed count is held to the cap of 10000; cancel puts the count back to 1.
        click(editor, R.id.ll_print);
        popupView(editor, R.id.etAmount).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_style_page_num)).setText("20000");
        count.findViewById(R.id.btn_style_page_confirm).performClick();
        assertEquals("10000", ((TextView) popupView(editor, R.id.etAmount)).getText().toString());
        // Cancel closes the popup; opening it again shows the count back at 1.
        popupView(editor, R.id.ll_cancels).performClick();
        click(editor, R.id.ll_print);
        assertEquals("1", ((TextView) popupView(editor, R.id.etAmount)).getText().toString());
        popupView(editor, R.id.ll_confirm).performClick();
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 1, 20000));
        // Four seconds of real time pass before checking that still only one page arrived, so one
        // copy printed once.
        Thread.sleep(4000);
        assertEquals(1, printer.getPages().size());

        // btnIncrease raises the count from 1 to 2, so this print adds two pages to the first.
        popupView(editor, R.id.btnIncrease).performClick();
        popupView(editor, R.id.ll_confirm).performClick();
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 3, 30000));
        for (SimulatedPrinter.Page page : printer.getPages()) {
            // 36 x 72 mm at 11.8 dots per mm for a "BW" printer.
            assertEquals(53, page.bytesPerRow);
            // 72 mm × 11.8 = 849.6, taken as 849 rows; 36 mm × 11.8 = 424.8 dots, held in 53 bytes
            // of 8 dots, which is 424 dots.
            assertEquals(849, page.height);
            // Every copy decodes back to the typed content.
            assertEquals("BW2024", decode(page));
        }
    }

    @Test
    public void aBusyPrinterMakesThePrintWaitAndOneThatStaysBusyEndsTheJob() throws Exception {
        SimulatedPrinter printer = TestHost.connectedPrinter("BW-P1", "00:11:22:33:44:55");
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.tiv_barcode);
        printer.setBusy(true);
        click(editor, R.id.ll_print);
        popupView(editor, R.id.ll_confirm).performClick();
        // While the printer is busy no page arrives within 2 s, so idleUntil returns false.
        assertFalse(TestHost.idleUntil(() -> printer.getPages().size() > 0, 2000));
        printer.setBusy(false);
        // Once the printer is free, the waiting job prints its page.
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 1, 20000));
        Thread.sleep(1000);

        printer.setBusy(true);
        popupView(editor, R.id.ll_confirm).performClick();
        // With the printer kept busy, the job ends with this toast within 60 s and no second page
        // prints.
        assertTrue(TestHost.idleUntil(() -> "打印机忙碌，打印任务结束".equals(ShadowToast.getTextOfLatestToast()), 60000));
        assertEquals(1, printer.getPages().size());
    }

    @Test
    public void printingWithNoPrinterConnectedOpensTheBluetoothScreen() {
        NewPrintEdit editor = openNewLabel();
        click(editor, R.id.ll_print);
        popupView(editor, R.id.ll_confirm).performClick();
        // With no connected printer, confirming starts BlueToothActivity instead of printing.
        assertEquals(BlueToothActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
