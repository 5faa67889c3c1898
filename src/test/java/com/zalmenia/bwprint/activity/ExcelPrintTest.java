/*
 * Runs the label editor's Excel batch print end to end, with native graphics on a fixed 360x640dp
 * xxhdpi screen so touch coordinates and printed dots are repeatable. Sheets are written to
 * external storage with POI (.xlsx) or jxl (.xls), each file with a second empty sheet. They are
 * imported through the editor's Excel dialog, kept by LitePal as ExcelModel rows, and opened in
 * ExcelActivity, where columns and a row range are typed. Printing from there starts a new
 * PrintEditActivity that holds the chosen rows. Its canvas contents, and the pages a
 * SimulatedPrinter receives, are checked, and the pages are decoded with ZXing. Helpers follow the
 * user's path: openEditor, showList, addFile, openSheet and print.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.model.ExcelModel;
import com.zalmenia.bwprint.model.ViewParmasModel;
import com.zalmenia.bwprint.view.BwAddStyleViewLayout;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.akexorcist.bluetotohspp.Control.SimulatedPrinter;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Job 12: Excel batch print from the label editor: the list of imported files, the sheet, the columns, the rows printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ExcelPrintTest {

    /** A header row, then two labels: name, QR text, barcode number, RFID number (numbers as numbers). */
    private static final Object[][] LABELS = {
            {"Name", "QR", "Code", "RFID"},
            {"Cable A", "QR-A1", 12345670, 1001},
            {"Cable B", "QR-B2", 23456781, 2002}};

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
    }

    private static void idle() {
        // Runs main-thread tasks that are due now without moving the clock, so posted work
        // finishes before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file(String name) {
        // The root of external storage, where the file picker finds files by name.
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Writes rows to an .xlsx with POI; null leaves the cell (or the whole row) unwritten. */
    private static File xlsx(String name, Object[][] rows) throws Exception {
        // try-with-resources closes both the stream and the workbook once it has been written.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file(name))) {
            XSSFSheet sheet = workbook.createSheet();
            // A second, empty sheet, which the blank-cell test selects through the sheet spinner.
            workbook.createSheet();
            for (int r = 0; r < rows.length; r++) {
                // A null row creates no row, and the loop condition then skips it, so the file has
                // a gap where that row would be.
                XSSFRow row = rows[r] == null ? null : sheet.createRow(r);
                for (int c = 0; row != null && c < rows[r].length; c++) {
                    if (rows[r][c] instanceof Number) {
                        // Numbers are stored as numeric cells, and the sheet then shows 12345670
                        // as "12345670".
                        row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                    } else if (rows[r][c] != null) {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                }
            }
            workbook.write(out);
        }
        return file(name);
    }

    /** Writes rows to an .xls with jxl; null leaves the cell (or the whole row) unwritten. */
    private static File xls(String name, Object[][] rows) throws Exception {
        // jxl creates the file here but writes it out only at write() and close(), so both calls
        // below are needed before the file can be read.
        WritableWorkbook workbook = Workbook.createWorkbook(file(name));
        WritableSheet sheet = workbook.createSheet("s1", 0);
        workbook.createSheet("s2", 1);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; rows[r] != null && c < rows[r].length; c++) {
                if (rows[r][c] instanceof Number) {
                    // jxl takes the column before the row.
                    sheet.addCell(new jxl.write.Number(c, r, ((Number) rows[r][c]).doubleValue()));
                } else if (rows[r][c] != null) {
                    sheet.addCell(new Label(c, r, (String) rows[r][c]));
                }
            }
        }
        workbook.write();
        workbook.close();
        return file(name);
    }

    /** Home, new label, the 50 x 90 mm label: the editor as the user opens it. */
    private static PrintEditActivity openEditor() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.rl_newtype).performClick();
        idle();
        MyLabelActivity labels = Robolectric.buildActivity(MyLabelActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = labels.findViewById(R.id.rv_label);
        // The loop has no end condition. It scrolls one row at a time so each holder is bound
        // before it is read, and returns at the first label whose tv_w reads "Length: 90".
        for (int row = 0; ; row++) {
            list.scrollToPosition(row);
            idle();
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if ("Length: 90".equals(((TextView) item.findViewById(R.id.tv_w)).getText().toString())) {
                item.findViewById(R.id.rl_label).performClick();
                return open(shadowOf(labels).getNextStartedActivity());
            }
        }
    }

    private static PrintEditActivity open(Intent intent) {
        PrintEditActivity editor = Robolectric.buildActivity(PrintEditActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case. The
        // first view found is the one clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** One finger on the element at the top left, moved by dx, dy. */
    private static void drag(View canvas, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Touches down at 150, 150 px, which is 50 dp at xxhdpi, where new elements sit. Two move
        // steps follow and then a release. For example, dx 500 and dy 700 pass through (400, 500)
        // and end at (650, 850).
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 150 + dx, 150 + dy, 0));
        idle();
    }

    /** The editor's list of imported Excel files (its Excel tool). */
    private static Dialog showList(PrintEditActivity editor) {
        editor.findViewById(R.id.tiv_excel).performClick();
        idle();
        // The Excel tool opens the list as a dialog, so the latest dialog is that list.
        return ShadowDialog.getLatestDialog();
    }

    /** The file picked through the list's file picker. */
    private static void addFile(Dialog list, File excel) {
        list.findViewById(R.id.tv_excel_add).performClick();
        idle();
        // The add button opens a picker dialog. Clicking the view that shows the file name picks
        // that file.
        withText(ShadowDialog.getLatestDialog(), excel.getName()).performClick();
        idle();
    }

    private static ExcelActivity openSheet(File excel) throws Exception {
        PrintEditActivity editor = openEditor();
        Dialog list = showList(editor);
        addFile(list, excel);
        RecyclerView rows = list.findViewById(R.id.rv_excel);
        // A newly added file is the last row. Clicking a row makes the editor start ExcelActivity.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        ExcelActivity sheet = Robolectric.buildActivity(ExcelActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        idle();
        return sheet;
    }

    /** The panel's cells as shown, row by row, without the row and column headers. */
    private static List<List<String>> grid(ExcelActivity sheet) {
        ViewGroup panel = sheet.findViewById(R.id.sp_execl);
        // The cell lines sit three levels under the panel's first child. This depends on the
        // panel's view tree.
        ViewGroup table = (ViewGroup) ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getChildAt(0);
        List<List<String>> grid = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) table.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < line.getChildCount(); c++) {
                // The first line holds column headers and each line starts with its row header. So
                // sheet row 2, the first label, is grid index 2, and its four values are cells 1
                // to 4.
                cells.add(((TextView) line.getChildAt(c).findViewById(R.id.tv_context)).getText().toString());
            }
            grid.add(cells);
        }
        return grid;
    }

    private static void type(ExcelActivity sheet, int id, String text) {
        ((EditText) sheet.findViewById(id)).setText(text);
    }

    /** Every QR code and barcode ZXing finds in the printed dots, by text. */
    private static List<String> codes(SimulatedPrinter.Page page) throws Exception {
        // Adds a 20-pixel white border on every side so codes at the page edge still have the
        // quiet zone ZXing needs. A 400x300 page becomes 440x340.
        int w = page.width + 40, h = page.height + 40;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.WHITE);
        for (int i = 0; i < page.width * page.height; i++) {
            // i walks the page row by row: x is i % width and y is i / width. The black dot lands
            // 20 pixels in, both across and down.
            if (page.isBlack(i % page.width, i / page.width)) {
                pixels[(i / page.width + 20) * w + i % page.width + 20] = Color.BLACK;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        List<String> texts = new ArrayList<>();
        // The multiple-code reader returns every code it finds in one image. TRY_HARDER makes it
        // search more thoroughly.
        for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
                .decodeMultiple(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))) {
            texts.add(result.getText());
        }
        // Sorting removes any dependence on where the codes lie. "12345670" sorts before "QR-A1"
        // because digits come before letters.
        Collections.sort(texts);
        return texts;
    }

    private static String content(BwAddStyleViewLayout canvas, int viewType) {
        // Returns the content of the first element with the given view type, or null when there is
        // none.
        for (ViewParmasModel p : canvas.getListViewParams()) {
            if (p.getViewType() == viewType) {
                return p.getContent();
            }
        }
        return null;
    }

    @Test
    public void importsFilesAndPrintsEachRowWithItsValues() throws Exception {
        // Connected before the editor opens, so printing goes to this printer.
        SimulatedPrinter printer = TestHost.connectedPrinter("BAOWEI_T1", "00:11:22:33:44:55");
        PrintEditActivity editor = openEditor();
        // Adds a text, a barcode and a QR code. All three start at the top left, on top of one
        // another.
        for (int id : new int[]{R.id.tiv_new_text, R.id.tiv_barcode, R.id.tiv_qrcode}) {
            editor.findViewById(id).performClick();
            idle();
        }
        // The QR code, then the barcode, dragged off the text, all three at the top left at first.
        BwAddStyleViewLayout label = editor.findViewById(R.id.mrl_print);
        drag(label, 500, 700);
        drag(label, 0, 1100);

        // Two files imported, the second deleted in edit mode: all checked, then the first unchecked.
        Dialog list = showList(editor);
        addFile(list, xlsx("batch.xlsx", LABELS));
        addFile(list, xls("stock.xls", LABELS));
        RecyclerView rows = list.findViewById(R.id.rv_excel);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first click on tv_excel_delete enters edit mode. A later click deletes the checked
        // files.
        list.findViewById(R.id.tv_excel_delete).performClick();
        idle();
        list.findViewById(R.id.iv_all_check).performClick();
        // Checks all rows and then unchecks the first, so only the second file is deleted.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_box).performClick();
        list.findViewById(R.id.tv_excel_delete).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        List<ExcelModel> kept = LitePal.findAll(ExcelModel.class);
        assertEquals(1, kept.size());
        assertEquals("batch.xlsx", kept.get(0).getTvExcleName());
        // The kept row stores the file name and its full path.
        assertEquals(file("batch.xlsx").getPath(), kept.get(0).getTvExcelUrl());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ExcelActivity sheet = Robolectric.buildActivity(ExcelActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(List.of("Cable A", "QR-A1", "12345670", "1001"), grid(sheet).get(2).subList(1, 5));
        // Column numbers for the text, QR, barcode and RFID, and start row 2, the first label row.
        // The end row is left as the screen sets it.
        type(sheet, R.id.et_line, "1");
        type(sheet, R.id.et_qr, "2");
        type(sheet, R.id.et_bar, "3");
        type(sheet, R.id.et_rfid, "4");
        type(sheet, R.id.et_start, "2");
        // Printing closes the sheet and opens a new editor that holds the chosen rows, starting at
        // the first of them.
        PrintEditActivity batch = open(print(sheet));
        assertTrue(sheet.isFinishing());
        BwAddStyleViewLayout canvas = batch.findViewById(R.id.mrl_print);
        assertEquals("Cable A", content(canvas, 111));
        // Moves the editor to the next row of the batch.
        batch.findViewById(R.id.iv_right_next).performClick();
        idle();
        assertEquals("Cable B", content(canvas, 111));
        assertEquals("QR-B2", content(canvas, 113));

        batch.findViewById(R.id.ll_print).performClick();
        idle();
        // The print button shows a popup. Its confirm button sends both rows.
        shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_confirm).performClick();
        assertTrue(TestHost.idleUntil(() -> printer.getPages().size() == 2, 20000));
        for (int i = 0; i < 2; i++) {
            SimulatedPrinter.Page page = printer.getPages().get(i);
            Object[] values = LABELS[i + 1];
            // Each page holds its own row's barcode and QR text, in sorted order.
            assertEquals(List.of(String.valueOf(values[2]), (String) values[1]), codes(page));
            // The RFID block is 12 bytes. 1001 is written as the bytes 0x10 0x01 and 2002 as 0x20
            // 0x02, and the remaining ten bytes are zero.
            byte[] rfid = new byte[12];
            rfid[0] = (byte) (i == 0 ? 0x10 : 0x20);
            rfid[1] = (byte) (i == 0 ? 0x01 : 0x02);
            assertArrayEquals(rfid, page.rfid);
        }
    }

    @Test
    public void checkedFilesStayCheckedWhenScrolledAndOnlyCheckedOnesAreDeleted() throws Exception {
        // Twenty saved rows are more than the list shows at once, so scrolling reuses row views.
        for (int i = 0; i < 20; i++) {
            ExcelModel excel = new ExcelModel();
            excel.setTvExcleName("file" + i + ".xlsx");
            excel.save();
        }
        Dialog list = showList(openEditor());
        RecyclerView rows = list.findViewById(R.id.rv_excel);
        list.findViewById(R.id.tv_excel_delete).performClick();
        idle();
        box(rows, 0).performClick();
        rows.scrollToPosition(19);
        idle();
        rows.scrollToPosition(0);
        idle();
        // The first row is still checked after scrolling to the end and back.
        assertEquals(R.mipmap.ic_checked, shadowOf(box(rows, 0).getDrawable()).getCreatedFromResId());

        // All, then none, checked; then one checked and deleted: the first file is kept.
        list.findViewById(R.id.iv_all_check).performClick();
        // The second click on select-all unchecks everything, so only the row checked next is
        // deleted: 20 files become 19, and file0 is kept.
        list.findViewById(R.id.iv_all_check).performClick();
        box(rows, 1).performClick();
        list.findViewById(R.id.tv_excel_delete).performClick();
        idle();
        List<ExcelModel> kept = LitePal.findAll(ExcelModel.class);
        assertEquals(19, kept.size());
        assertEquals("file0.xlsx", kept.get(0).getTvExcleName());

        // One checked, a file added (the rows show unchecked again), another checked and deleted: the first is kept.
        list.findViewById(R.id.tv_excel_delete).performClick();
        idle();
        box(rows, 0).performClick();
        addFile(list, xlsx("added.xlsx", LABELS));
        box(rows, 1).performClick();
        list.findViewById(R.id.tv_excel_delete).performClick();
        idle();
        kept = LitePal.findAll(ExcelModel.class);
        assertEquals(19, kept.size());
        assertEquals("file0.xlsx", kept.get(0).getTvExcleName());
    }

    private static ImageView box(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_box);
    }

    /** The editor tv_print starts, if any. */
    private static Intent print(ExcelActivity sheet) {
        // Returns null when the screen refuses to print and starts nothing.
        sheet.findViewById(R.id.tv_print).performClick();
        idle();
        return shadowOf(sheet).getNextStartedActivity();
    }

    @Test
    public void barcodeColumnsMustBeNumbers() throws Exception {
        ExcelActivity sheet = openSheet(xlsx("batch.xlsx", LABELS));
        // "3a" is not a column number, so nothing is printed.
        type(sheet, R.id.et_bar, "3a");
        assertNull(print(sheet));
        assertEquals("一维码：检测到非数字输入，请确保数据行中仅包含数字输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowWhoseBarcodeCannotBeMadeShowsNoBarcodeThere() throws Exception {
        PrintEditActivity editor = openEditor();
        editor.findViewById(R.id.tiv_barcode).performClick();
        idle();
        Dialog list = showList(editor);
        // The blank cell sits in row 2 and the number in row 3. Printing starts at the blank row.
        addFile(list, xlsx("codes.xlsx", new Object[][]{{"Code"}, {null}, {12345670}}));
        RecyclerView rows = list.findViewById(R.id.rv_excel);
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        ExcelActivity sheet = Robolectric.buildActivity(ExcelActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        idle();
        type(sheet, R.id.et_bar, "1");
        type(sheet, R.id.et_start, "2");
        PrintEditActivity batch = open(print(sheet));
        BwAddStyleViewLayout canvas = batch.findViewById(R.id.mrl_print);
        // The blank cell shows as "空", which CODE_128 cannot hold.
        assertNull(((ImageView) canvas.getChildAt(0)).getDrawable());
        batch.findViewById(R.id.iv_right_next).performClick();
        idle();
        // The next row's number makes a barcode, and its image is set.
        assertEquals("12345670", content(canvas, 112));
        assertNotNull(((ImageView) canvas.getChildAt(0)).getDrawable());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowRangeStaysInTheSheetAndMayBeGivenBackwards() throws Exception {
        ExcelActivity sheet = openSheet(xlsx("batch.xlsx", LABELS));
        // The sheet has three rows, so end row 4 is refused.
        type(sheet, R.id.et_end, "4");
        assertNull(print(sheet));
        assertEquals("The row number exceeds the sheet", ShadowToast.getTextOfLatestToast());

        type(sheet, R.id.et_start, "3");
        type(sheet, R.id.et_end, "2");
        // The range is given backwards as 3 to 2, and "2/1" takes column 2 before column 1. The
        // extra holds one list per row, in sheet order, with values in typed order.
        type(sheet, R.id.et_line, "2/1");
        List<List<String>> text = (List<List<String>>) print(sheet).getSerializableExtra("execltext");
        assertEquals(List.of(List.of("QR-A1", "Cable A"), List.of("QR-B2", "Cable B")), text);

        // Row 0 counts as row 1.
        type(sheet, R.id.et_start, "0");
        // A range of 0 to 1 yields only the header row.
        type(sheet, R.id.et_end, "1");
        assertEquals(List.of(List.of("QR", "Name")), print(sheet).getSerializableExtra("execltext"));
    }

    @Test
    public void blankCellsAndRowsKeepTheirPlaceAndAnEmptySheetShowsNoCells() throws Exception {
        // Only written cells count for width. Row 1's trailing null adds no column, so the widest
        // row has 3 columns. The missing row 2 and every blank cell show as "空".
        Object[][] rows = {{"a", null, 5, null}, null, {null, "b"}};
        List<List<String>> shown = List.of(List.of("", "1列", "2列", "3列"), List.of("1行", "a", "空", "5"),
                List.of("2行", "空", "空", "空"), List.of("3行", "空", "b", "空"));
        // The same data goes through both writers and must show the same way.
        for (File excel : new File[]{xls("blank.xls", rows), xlsx("blank.xlsx", rows)}) {
            ExcelActivity sheet = openSheet(excel);
            assertEquals(excel.getName(), shown, grid(sheet));
            assertEquals("注意：您的表格中包含有空的内容", ShadowToast.getTextOfLatestToast());

            ((Spinner) sheet.findViewById(R.id.sp_type)).setSelection(1);
            idle();
            assertEquals(excel.getName(), List.of(List.of("")), grid(sheet));
            assertNull(print(sheet));
        }
    }
}
