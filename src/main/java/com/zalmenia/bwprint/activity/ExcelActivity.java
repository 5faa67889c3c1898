/*
 * Shows one sheet of an .xls or .xlsx file in a scrollable grid, then turns chosen columns and
 * rows of it into lists for PrintEditActivity. initData reads the file path and an optional
 * StyleModel from the starting intent. initView fills the sheet spinner, and each selection calls
 * readExecl, which loads that sheet into execllist and gives the panel a new adapter. startPrint
 * reads the column and row fields and builds text, QR, barcode and RFID lists from execllist. It
 * then starts PrintEditActivity and finishes, so execllist is the only state the loading and
 * printing steps share.
 */
package com.zalmenia.bwprint.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.ScrollablePanelAdapter;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.utils.LogUtils;
import com.zalmenia.bwprint.utils.StringUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.maning.mndialoglibrary.MToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelActivity extends BaseActivity {

    Toolbar tbHead;
    TextView tvExcel;
    TextView tvPrint;
    ScrollablePanel spExcel;
    EditText etLine;
    EditText etStart;
    EditText etEnd;
    EditText etQr;
    EditText etBar;
    EditText etRfid;
    Spinner spType;
    private String excelPath;
    /**
     * Set to true by readExecl when a cell it reads is blank; only decides whether the
     * blank-content toast is shown.
     */
    private boolean contentEmpty;
    /**
     * Rows of the last sheet read, each a list of cell strings with blank cells stored as "空".
     * readExecl refills it and startPrint selects columns and rows from it.
     */
    private final List<List<String>> execllist = new ArrayList<>();
    /**
     * Set to the current instance in initData and returned by getExcelActivity.
     */
    private static ExcelActivity excelActivity;
    private ScrollablePanelAdapter scrollablePanelAdapter;
    private int isfinish = 0;
    private StyleModel styleModel;
    /**
     * Spinner labels; the chosen position is used directly as a 0-based sheet index, so only the
     * first three sheets of a file can be picked.
     */
    private final String[] sheetNames = {"sheet1", "sheet2", "sheet3"};

    public static ExcelActivity getExcelActivity() {
        return excelActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_execl;
    }

    @Override
    protected void initData() {
        excelActivity = this;
        Intent intent = getIntent();
        // The path must end in the file's extension, because readExecl picks the parser from its
        // last three characters.
        excelPath = intent.getStringExtra("execlpath");
        isfinish = intent.getIntExtra("isfinish", 0);
        // Optional; when present, startPrint forwards it and its background id to
        // PrintEditActivity.
        styleModel = (StyleModel) getIntent().getSerializableExtra("style_to_edit");
    }

    @Override
    protected void initView() {

        tbHead.setTitle(R.string.execl);
        tbHead.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tbHead);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        spType.setAdapter(new ArrayAdapter<>(
                ExcelActivity.this, R.layout.my_spinner, sheetNames));
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                // The spinner position doubles as the sheet index, and readExecl checks it against
                // the workbook's sheet count.
                readExecl(excelPath, position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selects the first entry, so the listener above loads sheet index 0.
        spType.setSelection(0, true);//设置默认选中项
    }

    /**
     * Receives clicks from both text views through the listeners set in ExcelActivity_ViewBinding.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_execl:
                finish();
                break;
            case R.id.tv_print:
                startPrint();
                break;
        }
    }


    /**
     * Loads the sheet at sheetIndex into execllist and gives the panel a fresh adapter. The list is
     * cleared first, so a sheet index past the last sheet returns with execllist empty. On an
     * IOException or BiffException the panel keeps its previous adapter.
     */
    private void readExecl(String path, int sheetIndex) {

        try {
            contentEmpty = false;
            // Cleared before parsing, so an out-of-range sheet or a read error leaves execllist
            // empty instead of holding the previous sheet.
            execllist.clear();
            // "xls" selects the jxl reader; "lsx" matches a name ending in ".xlsx" and selects the
            // POI reader.
            String endstring = path.substring(path.length() - 3);
            LogUtils.e("path:" + path);
            if (endstring.equals("xls")) {

                Workbook workbook = Workbook.getWorkbook(new File(path));
                // Sheet indexes are 0-based, so index 2 in a two-sheet file is out of range; the
                // method shows a toast and returns without touching the panel.
                if(sheetIndex>=workbook.getNumberOfSheets()){
                    MToast.makeTextShort(this,"所选的sheet无内容");
                    return;
                }
                Sheet sheet = workbook.getSheet(sheetIndex);
                int rowSize = sheet.getRows();
                int columnSize = sheet.getColumns();
                // c walks rows and n walks columns; jxl's getCell takes the column first, then the
                // row. getColumns is sheet-wide, so every row gets the same number of entries.
                for (int c = 0; c < rowSize; c++) {
                    List<String> elist = new ArrayList<>();
                    for (int n = 0; n < columnSize; n++) {
                        if (TextUtils.isEmpty(sheet.getCell(n, c).getContents())) {
                            elist.add("空");
                            contentEmpty = true;
                        } else {
                            elist.add(sheet.getCell(n, c).getContents());
                        }
                    }
                    execllist.add(elist);
                    if (contentEmpty) {
                        MToast.makeTextShort(this, "注意：您的表格中包含有空的内容");
                    } else {
                        contentEmpty = false;
                    }

                }
            } else if (endstring.equals("lsx")) {
                // The directory runs from the first slash up to the last one and the name follows
                // it: "/sdcard/a/b.xlsx" gives "/sdcard/a" and "b.xlsx".
                String filePath = path.substring(path.indexOf("/"), path.lastIndexOf("/"));
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                FileInputStream inputStream = new FileInputStream(new File(filePath, fileName));
                XSSFWorkbook xssfWorkbook = new XSSFWorkbook(inputStream);
                // XSSFWorkbook has read the whole stream by the time its constructor returns, so
                // the stream can be closed here.
                inputStream.close();
                if(sheetIndex>=xssfWorkbook.getNumberOfSheets()){
                    MToast.makeTextShort(this,"所选的sheet无内容");
                    // The workbook is closed on this early return as well.
                    xssfWorkbook.close();
                    return;
                }
                // Every row and cell index up to the last is read, so blank cells and rows keep their
                // place and every row gets columnSize entries, as in xls. DataFormatter gives a cell
                // as Excel shows it ("123", not "123.0"), and "" for a missing cell or row.
                XSSFSheet sheet = xssfWorkbook.getSheetAt(sheetIndex);
                DataFormatter formatter = new DataFormatter();
                // getLastCellNum is one past the last cell index, and -1 for a row without cells,
                // so the maximum over all rows is the column count: cells in columns A to D give
                // 4.
                int columnSize = 0;
                for (Row row : sheet) {
                    columnSize = Math.max(columnSize, row.getLastCellNum());
                }
                // If the sheet has no cells, columnSize stays 0 and no rows are added, so the
                // panel is shown empty.
                for (int c = 0; columnSize > 0 && c <= sheet.getLastRowNum(); c++) {
                    Row row = sheet.getRow(c);
                    List<String> elist = new ArrayList<>();
                    for (int n = 0; n < columnSize; n++) {
                        String text = formatter.formatCellValue(row == null ? null : row.getCell(n));
                        if (TextUtils.isEmpty(text)) {
                            elist.add("空");
                            contentEmpty = true;
                        } else {
                            elist.add(text);
                        }
                    }
                    execllist.add(elist);
                }
                xssfWorkbook.close();
                if (contentEmpty) {
                    MToast.makeTextShort(this, "注意：您的表格中包含有空的内容");
                } else {
                    contentEmpty = false;
                }
            } else {
                // Any other extension shows a toast and leaves the panel as it was.
                Toast.makeText(excelActivity, "只能解析xls格式或者xlsx格式", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new adapter is made on each successful read, and it is built over the same
            // execllist instance.
            scrollablePanelAdapter = new ScrollablePanelAdapter(execllist);
            spExcel.setPanelAdapter(scrollablePanelAdapter);

        } catch (IOException | BiffException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each column field takes 1-based column numbers separated by "/", such as "1/3", and for
     * every sheet row collects those cells in the order written. An empty text field keeps all
     * columns. An empty QR, barcode or RFID field leaves that list empty. Start and end then cut
     * the same row range out of every list, and the results go to PrintEditActivity.
     */
    public void startPrint() {
        String lineType = etLine.getText().toString().trim();
        List<List<String>> tline = new ArrayList<>();
        // tline keeps one entry for each row of execllist, so it can be indexed by row number
        // below.
        if (!lineType.equals("")) {
            String[] lineSplit = lineType.split("/");
            for (int h = 0; h < execllist.size(); h++) {
                List<String> tmpstr = new ArrayList<>();
                for (String part : lineSplit) {
                    if (part == null || part.length() == 0) {
                        continue;
                    } else {
                        // Each non-empty part must parse as an integer. Empty parts, for example
                        // from "1//3", are skipped.
                        int column = Integer.parseInt(part);
                        if (column == 0) {
                            column = 1;
                        }
                        // An out-of-range column only shows a toast; the row is still built, just
                        // without that cell.
                        if (column > execllist.get(h).size()) {
                            ToastUtils.showToast(ExcelActivity.this, "表格中有空行，请将空行补全，否则影响数据准确性");
                        }
                        // For a row holding 2 cells, "1/3" yields only the first cell, so rows can
                        // end up with different lengths.
                        if (execllist.get(h).size() > column - 1) {
                            tmpstr.add(execllist.get(h).get(column - 1));
                            Log.e("tline" + tmpstr.size() + ":", tmpstr.get(tmpstr.size() - 1));
                        }
                    }
                }
                tline.add(tmpstr);
            }
        } else {
            // No column selection means the text rows are execllist's own rows, which are copied
            // further down.
            tline = execllist;
        }
        String rfidType = etRfid.getText().toString().trim();
        // Built the same way as the text columns; if the RFID field is empty, rline stays empty
        // and no RFID rows are sent.
        List<List<String>> rline = new ArrayList<>();
        if (!rfidType.equals("")) {
            String[] rfidSplit = rfidType.split("/");
            for (int h = 0; h < execllist.size(); h++) {
                List<String> tmpstr = new ArrayList<>();
                for (String part : rfidSplit) {
                    if (part == null || part.length() == 0) {
                        continue;
                    } else {
                        int column = Integer.parseInt(part);
                        if (column == 0) {
                            column = 1;
                        }
                        if (column > execllist.get(h).size()) {
                            ToastUtils.showToast(ExcelActivity.this, "表格中有空行，请将空行补全，否则影响数据准确性");
                        }
                        if (execllist.get(h).size() > column - 1) {
                            tmpstr.add(execllist.get(h).get(column - 1));
                            Log.e("rline" + tmpstr.size() + ":", tmpstr.get(tmpstr.size() - 1));
                        }
                    }
                }
                rline.add(tmpstr);
            }
        }
        String qrType = etQr.getText().toString().trim();
        // QR columns use the same "/"-separated, 1-based format; an empty field leaves qline
        // empty.
        List<List<String>> qline = new ArrayList<>();
        if (!qrType.equals("")) {
            String[] qrSplit = qrType.split("/");
            for (int h = 0; h < execllist.size(); h++) {
                List<String> tmpstr = new ArrayList<>();
                for (String part : qrSplit) {
                    if (part == null || part.length() == 0) {
                        continue;
                    } else {
                        int column = Integer.parseInt(part);
                        if (column == 0) {
                            column = 1;
                        }
                        if (column > execllist.get(h).size()) {
                            ToastUtils.showToast(ExcelActivity.this, "表格中有空行，请将空行补全，否则影响数据准确性");
                        }
                        if (execllist.get(h).size() > column - 1) {
                            tmpstr.add(execllist.get(h).get(column - 1));
                            Log.e("qline" + tmpstr.size() + ":", tmpstr.get(tmpstr.size() - 1));
                        }
                    }
                }
                qline.add(tmpstr);
            }
        }
        String barType = etBar.getText().toString().trim();
        // Barcode columns use the same format, but each part is first checked with
        // StringUtils.isDigit.
        List<List<String>> bline = new ArrayList<>();
        if (!barType.equals("")) {
            String[] barSplit = barType.split("/");
            for (int h = 0; h < execllist.size(); h++) {
                List<String> tmpstr = new ArrayList<>();
                for (String part : barSplit) {
                    if (part == null || part.length() == 0) {
                        continue;
                    }
                    // A rejected part stops the whole print with a toast, before any row range is
                    // applied.
                    if (!StringUtils.isDigit(part)) {
                        ToastUtils.showToast(ExcelActivity.this, "一维码：检测到非数字输入，请确保数据行中仅包含数字输入");
                        return;
                    }
                    int column = Integer.parseInt(part);
                    if (column == 0) {
                        column = 1;
                    }
                    if (column > execllist.get(h).size()) {
                        ToastUtils.showToast(ExcelActivity.this, "表格中有空行，请将空行补全，否则影响数据准确性");
                    }
                    if (execllist.get(h).size() > column - 1) {
                        tmpstr.add(execllist.get(h).get(column - 1));
                    }
                }
                bline.add(tmpstr);
            }
        }
        // Start and end are 1-based, inclusive row numbers that default to the whole sheet; 0
        // counts as row 1. A value above the row count aborts with a toast. A reversed pair is
        // swapped, so start 5 and end 2 prints rows 2 to 5.
        String start = etStart.getText().toString().trim();
        String end = etEnd.getText().toString().trim();
        int firstLine = 1;
        // Defaults to the row count, so an empty execllist gives lastLine 0 and firstLine 1.
        int lastLine = execllist.size();
        if (!start.equals("")) {
            firstLine = Math.max(1, Integer.parseInt(start));
        }
        if (!end.equals("")) {
            lastLine = Math.max(1, Integer.parseInt(end));
        }
        // With no rows loaded, firstLine 1 exceeds size 0, so this check also stops printing an
        // empty sheet.
        if (firstLine > execllist.size() || lastLine > execllist.size()) {
            ToastUtils.showToast(this, getResources().getString(R.string.maximum_rows));
            return;
        }
        if (firstLine > lastLine) {
            int tmp = lastLine;
            lastLine = firstLine;
            firstLine = tmp;
        }

        List<List<String>> textRows = new ArrayList<>();
        List<List<String>> qrRows = new ArrayList<>();
        List<List<String>> barRows = new ArrayList<>();
        List<List<String>> rfidRows = new ArrayList<>();
        // An empty list means its field was blank, so that kind of row is skipped. Otherwise rows
        // 2 to 4 are read from indexes 1 to 3.
        if (tline.size() > 0) {
            for (int i = firstLine - 1; i < lastLine; i++) {
                // Each row is copied, so the lists put in the intent share no inner lists with
                // tline or execllist.
                textRows.add(new ArrayList<>(tline.get(i)));
            }
        }
        if (qline.size() > 0) {
            for (int i = firstLine - 1; i < lastLine; i++) {
                qrRows.add(new ArrayList<>(qline.get(i)));
            }
        }
        if (bline.size() > 0) {
            for (int i = firstLine - 1; i < lastLine; i++) {
                barRows.add(new ArrayList<>(bline.get(i)));
            }
        }
        if (rline.size() > 0) {
            for (int i = firstLine - 1; i < lastLine; i++) {
                rfidRows.add(new ArrayList<>(rline.get(i)));
            }
        }
        Intent intent = new Intent();
        intent.setClass(ExcelActivity.this, PrintEditActivity.class);
        // ArrayList is Serializable, so the four row lists travel as intent extras under these
        // keys.
        intent.putExtra("execltext", (Serializable) textRows);
        intent.putExtra("execlqr", (Serializable) qrRows);
        intent.putExtra("execlbar", (Serializable) barRows);
        intent.putExtra("execlrfid", (Serializable) rfidRows);
        if (styleModel != null) {
            intent.putExtra("background",styleModel.getBackid());
            intent.putExtra("excel_style",styleModel);
        }
        startActivity(intent);
        // Closed after starting PrintEditActivity, so going back does not return to this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The home item is the up arrow enabled in initView; it closes the screen just like the
        // tv_execl click.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    }
