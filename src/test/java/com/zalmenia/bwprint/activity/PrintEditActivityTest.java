/*
 * Robolectric tests that drive PrintEditActivity the way a user would, through clicks, taps,
 * touches, toolbar menu actions and dialogs, and then check the canvas's child views against its
 * list of element parameters. Each test first opens a label with openLabel, or with open and a
 * prepared intent, which sets the shared controller, editor and canvas fields that every helper
 * relies on. The helpers idle the main looper after each action, so posted UI work has run before
 * anything is asserted. Saved labels are reopened through MyStyleActivity, and printing goes to a
 * simulated printer whose pages are checked dot by dot.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.floatingeditor.FloatEditorActivity;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.ViewParmasModel;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.view.BwAddStyleBaseView;
import com.zalmenia.bwprint.view.BwAddStyleViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;

/** Jobs 8, 9 and 10 on a non-continuous label: editing in PrintEditActivity, saving and reopening, printing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PrintEditActivityTest {

    /**
     * The label entry that most tests open; the print test reads its page as 28 mm wide, with 45
     * mm of label after a 38 mm tail.
     */
    private static final String F_LABEL = "28*45+38(F型)-移动&0#0";

    /**
     * Replaced on every call to open, so after a reopen all helpers act on the new editor.
     */
    private ActivityController<PrintEditActivity> controller;
    private PrintEditActivity editor;
    /**
     * The canvas whose children are the label's elements; its getListViewParams list is expected
     * to keep the same order as the children.
     */
    private BwAddStyleViewLayout canvas;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        // Removing the stored label sizes and saved templates lets each test start with none; the
        // reopen test relies on this when it expects exactly one template.
        new File(BwFileUtils.getBwFiles(), "labelType.ini").delete();
        new File(BwFileUtils.getBwFiles(), "saveStyle.xml").delete();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, so clicks, posts and dialog updates are
        // finished; delayed tasks are not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a label size from "my labels" the way the user does, by tapping its row. */
    private void openLabel(String entry) {
        MyLabelActivity labels = Robolectric.buildActivity(MyLabelActivity.class).setup().get();
        PaperStyleModel paper = BwFileUtils.analysisDefaultLabel(entry);
        // The row is searched in the list the activity shows, matching both the printed form and
        // the colour, because two entries may print alike and differ only in colour.
        List<PaperStyleModel> shown = BwFileUtils.analysisDefaultLabelList(labels);
        int row = 0;
        // If no row matches, shown.get runs past the end and throws, which fails the test.
        while (!shown.get(row).toString().equals(paper.toString()) || shown.get(row).getColor() != paper.getColor()) {
            row++;
        }
        RecyclerView list = labels.findViewById(R.id.rv_label);
        // Scrolling first makes sure the row's view holder is bound;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(row);
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_label).performClick();
        // The row click only queues an intent; a new PrintEditActivity is built from it by hand.
        open(shadowOf(labels).getNextStartedActivity());
    }

    private void open(Intent intent) {
        // setup runs create, start, resume and makes the activity visible, so layout has sizes
        // before the canvas is read.
        controller = Robolectric.buildActivity(PrintEditActivity.class, intent).setup();
        editor = controller.get();
        idle();
        canvas = editor.findViewById(R.id.mrl_print);
    }

    /** Clicks the views one after another, as the user does. */
    private void click(int... ids) {
        for (int id : ids) {
            editor.findViewById(id).performClick();
            idle();
        }
    }

    private void menu(int id) {
        ((Toolbar) editor.findViewById(R.id.tb_head)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The touch lands at (3, 3) in the view's own coordinates, just inside its top-left
        // corner, so it hits whatever child is there.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3, 3, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 3, 3, 0));
        idle();
    }

    /** One tap, far enough from the last one not to count as its second tap. */
    private void select(int index) throws InterruptedException {
        // A real sleep is used because tap reads SystemClock.uptimeMillis for the event times.
        Thread.sleep(520);
        tap(canvas.getChildAt(index));
    }

    private ViewParmasModel params(int index) {
        // Index i here is expected to describe canvas.getChildAt(i); several tests check this by
        // comparing view tags.
        return canvas.getListViewParams().get(index);
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (ViewParmasModel p : canvas.getListViewParams()) {
            types.add(p.getViewType());
        }
        return types;
    }

    private static void set(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The table button's dialog, filled in and saved. */
    private void addTable(String rows, String columns) {
        click(R.id.iv_table);
        // The latest dialog is the one the table button just opened; its row and column fields
        // take text, not numbers.
        Dialog table = ShadowDialog.getLatestDialog();
        set(table, R.id.edt_line, rows);
        set(table, R.id.edt_list, columns);
        table.findViewById(R.id.tv_save).performClick();
        idle();
    }

    /** Two fingers on the middle of the view, spread from 2 * from to 2 * to px apart, then lifted. */
    private void pinch(View view, float from, float to) {
        // The centre is taken in the canvas's coordinates from the view's position, because the
        // events go to the canvas and not to the view itself.
        float x = view.getX() + view.getWidth() / 2f;
        float y = view.getY() + view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        // This shifts pointer index 1 into the action, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - from, y, 0));
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second}) {
            // Only the second finger's down uses the starting spread; the move and the lift use
            // the final one. With from 20 and to 30 the fingers go from 40 px apart to 60 px, a
            // ratio of 1.5.
            float d = action == (MotionEvent.ACTION_POINTER_DOWN | second) ? from : to;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = x - d;
            b.x = x + d;
            a.y = y;
            b.y = y;
            // The arguments are pointer count 2, no meta or button state, precision 1 on both
            // axes, then device, edge flags, source and flags all 0.
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - to, y, 0));
        idle();
    }

    @Test
    public void toolbarAddsEveryKindOfElement() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_new_text, R.id.tiv_date, R.id.tiv_barcode, R.id.tiv_qrcode, R.id.tiv_shape);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_edit4).getVisibility());
        click(R.id.iv_horizontal_line, R.id.iv_vertical_line);
        addTable("2", "3");
        menu(R.id.it_rect);
        menu(R.id.it_serial);
        click(R.id.ly_insert_logo);
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_icon1);
        // Picks the first icon in the logo dialog's list, which adds it to the canvas.
        icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_icon1).performClick();
        idle();
        click(R.id.tiv_picture);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 60 by 40 black PNG is written to the cache and returned as the picked file, so the
        // picture element has real pixels to load.
        File photo = new File(editor.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picture loads off the click path, so the test waits up to 5 s for the eleventh child
        // instead of idling once.
        assertTrue(TestHost.idleUntil(() -> canvas.getChildCount() == 11, 5000));

        // The expected kinds follow the order in which the elements were added; the picture, added
        // last, comes last.
        assertEquals(List.of(111, 111, 112, 113, 110, 109, 107, 108, 111, 106, 114), types());
        assertEquals("111136", params(2).getContent());
        assertEquals(2, params(6).getTableline());
        assertEquals(3, params(6).getTablelist());
        assertEquals("1", params(8).getContent());
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Each child's tag must equal its parameters' viewTag, proving that views and
            // parameters stay paired index by index.
            assertEquals(params(i).getViewTag(), String.valueOf(canvas.getChildAt(i).getTag()));
        }

        // The serial number's resize handle widens it, and its width is kept for saving.
        select(8);
        View handle = canvas.getChildAt(8).findViewById(R.id.iv_move);
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        // Dragging the handle 40 px to the right must leave the stored width above 200.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 42, 2, 0));
        assertTrue(Integer.parseInt(params(8).getViewWidth()) > 200);
    }

    /** The messages a handler has waiting in the main looper's queue. */
    private static int waiting(Handler handler) {
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the number of queued messages whose target names this handler's class.
        return queue.toString().split(Pattern.quote("target=" + handler.getClass().getName() + " "), -1).length - 1;
    }

    @Test
    public void serialNumbersShareOneRefreshThatEndsWithTheEditor() throws Exception {
        openLabel(F_LABEL);
        menu(R.id.it_serial);
        menu(R.id.it_serial);
        // Advancing the clock 3 s lets the delayed refresh run and requeue itself several times;
        // with two serial numbers exactly one message is still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The private handler is read by reflection; after destroy none of its messages may be
        // left in the queue.
        Handler refresh = ReflectionHelpers.getField(canvas, "mTimeHandler");
        assertEquals(1, waiting(refresh));
        controller.pause().stop().destroy();
        assertEquals(0, waiting(refresh));
    }

    @Test
    public void toolbarArrangesTheSelection() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_new_text, R.id.tiv_qrcode, R.id.tiv_shape);
        addTable("2", "2");

        // One finger drags the element on top, the table, and its new place is kept.
        long t = SystemClock.uptimeMillis();
        // The table was added last, so it is the topmost child and takes a touch at (150, 150).
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 180, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 250, 230, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 250, 230, 0));
        // The view's x and the stored y are both checked, so the drag has to reach the saved
        // parameters as well as the screen.
        assertEquals(200f, canvas.getChildAt(2).getX(), 0);
        assertEquals(180f, params(2).getY(), 0);

        // A table turns with the rotate button, and grows with zoom.
        select(2);
        click(R.id.iv_rotation);
        assertEquals(90f, canvas.getChildAt(2).getRotation(), 0);
        assertEquals(90f, params(2).getRotation(), 0);
        float tableSize = params(2).getViewSize();
        click(R.id.iv_table_zoom_in);
        // One press of zoom in multiplies the table's size by 1.1, and the view's text size must
        // follow it.
        assertEquals(tableSize * 1.1f, params(2).getViewSize(), 0.01);
        assertEquals(params(2).getViewSize(), ((TextView) canvas.getChildAt(2)).getTextSize(), 0.01);
        // So does a pinch, by the fingers' spread.
        pinch(canvas.getChildAt(2), 20, 30);
        // The pinch spreads the fingers from 40 to 60 px, a factor of 1.5 on top of the earlier
        // 1.1.
        assertEquals(tableSize * 1.1f * 1.5f, params(2).getViewSize(), 0.01);
        assertEquals(params(2).getViewSize(), ((TextView) canvas.getChildAt(2)).getTextSize(), 0.01);

        // Zoom, copy and delete act on the selected QR code.
        select(1);
        click(R.id.iv_enlarge);
        assertEquals(275f, params(1).getViewSize(), 1);
        click(R.id.iv_copy);
        // The copy is appended at the end with the same content as the selected QR code.
        assertEquals(List.of(111, 113, 107, 113), types());
        assertEquals(params(1).getContent(), params(3).getContent());
        select(3);
        click(R.id.iv_delete);
        assertEquals(List.of(111, 113, 107), types());

        // Multi-select, its button as wide as its word, gathers taps, and the alignment applies to all of them.
        TextView word = (TextView) ((ViewGroup) editor.findViewById(R.id.iv_multi_select).getParent()).getChildAt(1);
        // The button must be at least as wide as the measured width of the label text beside it in
        // the same parent.
        assertTrue(editor.findViewById(R.id.iv_multi_select).getWidth() >= word.getPaint().measureText(word.getText().toString()));
        click(R.id.iv_multi_select);
        select(0);
        select(1);
        click(R.id.tiv_alignment, R.id.iv_align_left);
        // The left edge is 20 dp, converted for the xxhdpi screen these tests run on (density 3,
        // so 60 px by the usual conversion); both selected elements and the stored x must match
        // it.
        float left = BwFileUtils.dip2px(editor, 20);
        assertEquals(left, canvas.getChildAt(0).getX(), 0);
        assertEquals(left, canvas.getChildAt(1).getX(), 0);
        assertEquals(left, params(0).getX(), 0);
        click(R.id.iv_select_align);

        // The mirror is a copy turned by 180 degrees in the other half of the label.
        select(0);
        click(R.id.tiv_mirror);
        assertEquals(List.of(111, 113, 107, 111), types());
        View mirror = canvas.getChildAt(3);
        assertEquals(180f, mirror.getRotation(), 0);
        // The mirror must lie wholly in the lower half of the canvas: its top is below the middle
        // and its bottom is inside the edge.
        assertTrue(mirror.getY() > canvas.getHeight() / 2f);
        assertTrue(mirror.getY() + mirror.getHeight() < canvas.getHeight());

        click(R.id.tiv_font, R.id.iv_text_style);
        // The style is expected to reach both the text and its mirror.
        assertTrue(params(0).isbold() && params(3).isbold());
        // Text zoom grows the selected text by 3 px, as shown and as kept.
        select(0);
        float size = params(0).getViewSize();
        click(R.id.ly_text_zoom_in);
        assertEquals(size + 3, params(0).getViewSize(), 0.01);
        assertEquals(size + 3, ((BwAddStyleBaseView) canvas.getChildAt(0)).getTextSize(), 0.01);
    }

    @Test
    public void textStyleKeepsBoldWithItalicAndUnderlineAndStaysSmooth() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_new_text);
        BwAddStyleBaseView text = (BwAddStyleBaseView) canvas.getChildAt(0);
        // The paint of the text element's inner TextView is checked, since the style flags are set
        // on that child.
        Paint paint = ((TextView) text.getChildAt(0)).getPaint();
        text.setTypeTextView(true, true, true);
        assertTrue(paint.isFakeBoldText() && paint.isUnderlineText() && paint.isAntiAlias());
        // Clearing the other two flags must remove the underline but keep the fake bold and
        // anti-aliasing.
        text.setTypeTextView(true, false, false);
        assertTrue(paint.isFakeBoldText() && !paint.isUnderlineText() && paint.isAntiAlias());
    }

    @Test
    public void everyElementStaysSelectableAfterACancelledTouch() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_new_text, R.id.tiv_qrcode);
        View text = canvas.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3, 3, 0));
        // A down followed by a cancel, with no up, must not leave the canvas stuck on that
        // element; the next selection and delete must still work.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 3, 3, 0));
        select(1);
        click(R.id.iv_delete);
        assertEquals(List.of(111), types());
    }

    private void doubleTap(int index) throws InterruptedException {
        select(index);
        // The second tap follows the first with no pause, so it counts as the double tap that the
        // 520 ms gap in select avoids.
        tap(canvas.getChildAt(index));
    }

    /** The floating editor the double tap opened, with the text typed and submitted. */
    private FloatEditorActivity typeInEditor(String text) {
        // The double tap only queues the intent; the floating editor is built from it and its
        // result goes back through submit.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(FloatEditorActivity.class.getName(), intent.getComponent().getClassName());
        FloatEditorActivity floating = Robolectric.buildActivity(FloatEditorActivity.class, intent).setup().get();
        ((EditText) floating.findViewById(R.id.et_content)).setText(text);
        floating.findViewById(R.id.tv_submit).performClick();
        idle();
        return floating;
    }

    @Test
    public void doubleTapEditsTextAndCodesInTheFloatingEditorAndShapesInTheirDialog() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_new_text, R.id.tiv_barcode, R.id.tiv_shape, R.id.iv_horizontal_line);

        doubleTap(0);
        typeInEditor("Cable 7");
        assertEquals("Cable 7", params(0).getContent());

        // The barcode takes printable ASCII under 60 characters; anything else leaves it as it was.
        Bitmap before = params(1).getPhoto();
        doubleTap(1);
        // Non-ASCII text is refused: the floating editor stays open.
        assertFalse(typeInEditor("条码").isFinishing());
        doubleTap(1);
        // 61 characters, one over the limit, close the editor but leave the barcode's content and
        // its image unchanged.
        assertTrue(typeInEditor("1234567890123456789012345678901234567890123456789012345678901").isFinishing());
        assertEquals("111136", params(1).getContent());
        assertTrue(before.sameAs(params(1).getPhoto()));
        doubleTap(1);
        typeInEditor("AB-12");
        assertEquals("AB-12", params(1).getContent());
        assertFalse(before.sameAs(params(1).getPhoto()));

        doubleTap(2);
        Dialog line = ShadowDialog.getLatestDialog();
        set(line, R.id.et_size, "300");
        set(line, R.id.et_rotation, "4");
        line.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(300, canvas.getChildAt(2).getLayoutParams().width);
        assertEquals(300f, params(2).getViewSize(), 0);
        assertEquals(4f, params(2).getLinewidth(), 0);
    }

    @Test
    public void aQrCodeTooLongToEncodeKeepsWhatItHad() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_qrcode);
        Bitmap before = params(0).getPhoto();
        doubleTap(0);
        // 3000 NUL characters are replaced with 'x', giving a text long enough to fail QR
        // encoding.
        typeInEditor(new String(new char[3000]).replace('\0', 'x'));
        assertEquals(editor.getString(R.string.data_length), ShadowToast.getTextOfLatestToast());
        // The content keeps its default and the image is unchanged, so a failed encode leaves the
        // element as it was.
        assertEquals("新建标签", params(0).getContent());
        assertTrue(before.sameAs(params(0).getPhoto()));
    }

    @Test
    public void undoAndRedoKeepEachElementWithItsOwnParameters() throws Exception {
        openLabel(F_LABEL);
        click(R.id.tiv_new_text, R.id.tiv_barcode, R.id.tiv_qrcode);
        select(1);
        menu(R.id.it_undo);
        select(0);
        menu(R.id.it_undo);
        // After the two undos only the QR code is left.
        assertEquals(List.of(113), types());
        click(R.id.tiv_date);
        menu(R.id.it_redo);
        menu(R.id.it_redo);
        click(R.id.tiv_date);
        // The redos bring back the text and then the barcode after the first new date, each with
        // its own content, as the next two asserts check.
        assertEquals(List.of(113, 111, 111, 112, 111), types());
        assertEquals("New label", params(2).getContent());
        assertEquals("111136", params(3).getContent());
        for (int i = 0; i < canvas.getChildCount(); i++) {
            assertEquals(params(i).getViewTag(), String.valueOf(canvas.getChildAt(i).getTag()));
        }
    }

    /** Each element as shown: its kind and content, where it is, how it is turned and sized. */
    private List<String> elements() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            ViewParmasModel p = params(i);
            View v = canvas.getChildAt(i);
            // One string holds kind, trimmed content, barcode flag, position, rotation, size, view
            // height and table rows by columns, so comparing the lists compares all of these at
            // once.
            list.add(p.getViewType() + " " + p.getContent().trim() + " " + p.isBarCode() + " at " + v.getX() + "," + v.getY()
                    + " turned " + v.getRotation() + " size " + p.getViewSize() + " high " + v.getHeight() + " " + p.getTableline() + "x" + p.getTablelist());
        }
        return list;
    }

    @Test
    public void savedLabelReopensFromMyTemplatesWithTheSameElements() throws Exception {
        // A label size the user added, 60 mm wide and 40 mm long: its sheet has its shape and is the canvas printed.
        new File(BwFileUtils.getBwFiles()).mkdirs();
        // Writing the size into labelType.ini makes it appear in the "my labels" list that
        // openLabel searches.
        try (FileOutputStream out = new FileOutputStream(new File(BwFileUtils.getBwFiles(), "labelType.ini"))) {
            out.write(",60*40+0(矩型)-无&0#0".getBytes(StandardCharsets.UTF_8));
        }
        openLabel("60*40+0(矩型)-无&0#0");
        View sheet = editor.findViewById(R.id.rl_paper_back);
        // The sheet keeps the 60 by 40 ratio: a width of 900 px gives a height of about 600, with
        // 1 px allowed for rounding.
        assertEquals(sheet.getWidth() * 40 / 60f, sheet.getHeight(), 1);
        assertEquals(canvas.getHeight(), sheet.getHeight());
        click(R.id.tiv_new_text, R.id.tiv_barcode, R.id.tiv_qrcode, R.id.tiv_shape, R.id.iv_horizontal_line);
        addTable("3", "2");
        menu(R.id.it_rect);
        // The rectangle's height typed in its dialog, in px as it is reopened.
        doubleTap(5);
        Dialog rect = ShadowDialog.getLatestDialog();
        set(rect, R.id.et_size, "90");
        rect.findViewById(R.id.tv_confirm).performClick();
        idle();
        select(1);
        // The mirror and the copy each append a new element at the end, which gives the two
        // trailing kinds in the list below.
        click(R.id.tiv_mirror, R.id.iv_copy);
        select(4);
        click(R.id.iv_rotation);
        // The snapshot is taken before saving, so the reopened editor is compared with exactly
        // what was made.
        List<String> made = elements();
        assertEquals(List.of(111, 112, 113, 110, 107, 108, 112, 112), types());

        click(R.id.tiv_save);
        Dialog save = ShadowDialog.getLatestDialog();
        set(save, R.id.dialog_et_message, "Cabinet A");
        save.findViewById(R.id.dialog_save_confirm).performClick();
        idle();

        click(R.id.ll_style);
        MyStyleActivity templates = Robolectric.buildActivity(MyStyleActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = templates.findViewById(R.id.rv_style);
        // setUp removed the saved templates, so the one just saved must be the only one listed.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_style).performClick();
        // open replaces the editor and canvas fields, so elements() then reads the reopened label.
        open(shadowOf(templates).getNextStartedActivity());

        // Equal lists mean every kind, content, position, rotation, size, height and table shape
        // survived the save and reopen.
        assertEquals(made, elements());
    }

    @Test
    public void savedPhotosFromTheWebComeWithTheirOwnImageOrNotAtAll() throws Exception {
        ApiServer server = TestHost.server();
        try {
            Bitmap black = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            black.eraseColor(Color.BLACK);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            black.compress(Bitmap.CompressFormat.PNG, 100, png);
            // Only photo.png is served; gone.png is never put on the server, so its load fails.
            server.putFile("/img/photo.png", png.toByteArray());
            StyleModel style = new StyleModel();
            style.setLabelStyle(BwFileUtils.analysisDefaultLabel(F_LABEL));
            List<SaveParmasModel> photos = new ArrayList<>();
            for (String path : new String[]{"/img/photo.png", "/img/gone.png"}) {
                SaveParmasModel photo = new SaveParmasModel();
                photo.setViewType(114);
                // Each saved photo points at the local server through its statics path, with size
                // 200.
                photo.setContent(server.baseUrl() + "statics" + path);
                photo.setViewSize(200);
                photos.add(photo);
            }
            style.setParmaslist(photos);
            // The app is given the paper style before the editor opens with the saved style in its
            // intent.
            TestHost.app().setPaperStyle(style.getLabelStyle());
            open(new Intent(TestHost.app(), PrintEditActivity.class).putExtra("style_to_edit", style));
            // The missing one is reported and left out; the other keeps its place.
            assertTrue(TestHost.idleUntil(() -> ShadowToast.showedToast("无网络,无法加载保存的图片") && types().equals(List.of(114)), 5000));
        } finally {
            // Stopping in finally frees the server even when the wait fails.
            server.stop();
        }
    }

    /**
     * Scans rows from fromRow up to, not including, toRow across the whole width, and returns true
     * at the first black dot.
     */
    private static boolean inked(SimulatedPrinter.Page page, int fromRow, int toRow) {
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < page.width; x++) {
                if (page.isBlack(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void printsTheLabelInNCopiesAndWithTheRfidGiven() throws Exception {
        // A simulated printer connected with this name and address receives the pages the print
        // button sends.
        SimulatedPrinter printer = TestHost.connectedPrinter("BAOWEI_T1", "00:11:22:33:44:55");
        openLabel(F_LABEL);
        click(R.id.tiv_new_text, R.id.tiv_barcode);

        click(R.id.ll_print);
        View popup = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView();
        // One press of increase makes the job print two copies, as the wait for two pages shows.
        popup.findViewById(R.id.btnIncrease).performClick();
        popup.findViewById(R.id.ll_confirm).performClick();
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 2, 20000));
        // 8 dots per mm: 28 mm wide, 38 mm tail then 45 mm of label.
        SimulatedPrinter.Page page = printer.getPages().get(0);
        assertEquals(224, page.width);
        // 664 is (38 + 45) mm times 8 dots; the first 304 rows, the tail, must stay blank and the
        // label rows below must carry ink.
        assertEquals(664, page.height);
        assertFalse(inked(page, 0, 38 * 8));
        assertTrue(inked(page, 38 * 8, page.height));
        // Both copies must have the same dots, and without a tag no RFID data is sent.
        assertArrayEquals(page.bits, printer.getPages().get(1).bits);
        assertNull(page.rfid);

        click(R.id.tiv_rfid);
        Dialog rfid = ShadowDialog.getLatestDialog();
        set(rfid, R.id.dialog_et_message, "1234");
        rfid.findViewById(R.id.dialog_save_confirm).performClick();
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_rfid).getVisibility());
        // The job ends 400 ms after its last page.
        Thread.sleep(500);
        popup.findViewById(R.id.ll_confirm).performClick();
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 4, 20000));
        // The typed "1234" is expected as the two bytes 0x12 and 0x34 at the start of a 12-byte
        // tag, with the rest zero.
        byte[] tag = new byte[12];
        tag[0] = 0x12;
        tag[1] = 0x34;
        assertArrayEquals(tag, printer.getPages().get(3).rfid);
        // The last page of the second job must have the same dots as the first job, so the tag
        // changes only the RFID data.
        assertArrayEquals(page.bits, printer.getPages().get(3).bits);
    }
}
