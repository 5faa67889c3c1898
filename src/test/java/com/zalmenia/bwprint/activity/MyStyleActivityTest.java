/*
 * Exercises the saved-template list screen, opened from Home, against the template file in the
 * app's files folder. Helpers write templates the way the editors do: they read the saved list,
 * append one and save it all back. Rows are read from the RecyclerView sorted by position on
 * screen, so checks compare model names in display order. Template names are save times to the
 * second, so each save is followed by a second of looper time. The tall-screen qualifier lets
 * every row here be laid out at once, which the row helpers need because they read only the
 * RecyclerView's attached children.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.view.BwAddStyleViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Job 11: saved templates (MyStyleActivity) from Home "print from a template". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyStyleActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        BwFileUtils.setAppVersionToUtil(TestHost.app());
        // Creates the files folder if it is absent; when an earlier test already made it, the call
        // changes nothing.
        new File(BwFileUtils.getBwFiles()).mkdirs();
        // The folder outlives a test in this sandbox.
        new File(BwFileUtils.getBwFiles(), "saveStyle.xml").delete();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor's save: the name dialog, then a second passes, as template names are times to the second. */
    private static void saveInEditor(PrintEditActivity editor, String name) {
        editor.findViewById(R.id.tiv_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_message)).setText(name);
        dialog.findViewById(R.id.dialog_save_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<StyleModel> saved() {
        // Returns a new, mutable empty list when no saved data exists, since place adds to the
        // result. Otherwise it parses the file in stored order, oldest first, as the checks below
        // show.
        return BwFileUtils.isBwFileExist("file_save_data") ? BwFileUtils.analysisStyleList(true) : new ArrayList<StyleModel>();
    }

    /** Adds a template to saveStyle.xml the way the editors do (saved list plus the new one, one text element). */
    private static void place(String label, String modelName) {
        List<StyleModel> list = saved();
        StyleModel style = new StyleModel();
        // The name follows yyyyMMddHHmmss in the default time zone, so a save at 15:30:07 ends in
        // 153007; two saves in the same second would share a name.
        style.setName(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()));
        style.setModelName(modelName);
        style.setLabelStyle(BwFileUtils.analysisDefaultLabel(label));
        SaveParmasModel text = new SaveParmasModel();
        text.setViewType(111);
        text.setContent(modelName);
        style.setParmaslist(new ArrayList<>(Collections.singletonList(text)));
        list.add(style);
        // Saves the entire list back, so the file holds the earlier templates followed by this
        // one.
        BwFileUtils.saveLabelList(list, null, null, false);
        // The one-second wait keeps the next template's name from matching this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> modelNames(List<StyleModel> styles) {
        List<String> names = new ArrayList<>();
        for (StyleModel style : styles) {
            names.add(style.getModelName());
        }
        return names;
    }

    private static ActivityController<MyStyleActivity> openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.rl_template).performClick();
        idle();
        return Robolectric.buildActivity(MyStyleActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The rows on screen, top to bottom. */
    private static List<View> rows(MyStyleActivity list) {
        // Idles first so any pending adapter change has been laid out before the children are
        // read.
        idle();
        RecyclerView rv = list.findViewById(R.id.rv_style);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        // Sorted by top edge because the RecyclerView's child order need not follow screen order
        // once views are recycled.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    private static List<String> shown(MyStyleActivity list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString());
        }
        return names;
    }

    private static View row(MyStyleActivity list, String modelName) {
        // If the name is not shown, indexOf gives -1 and get throws, failing the test at the
        // lookup.
        return rows(list).get(shown(list).indexOf(modelName));
    }

    private static void click(MyStyleActivity list, int id) {
        list.findViewById(id).performClick();
        idle();
    }

    private static void search(MyStyleActivity list, String text) {
        ((EditText) list.findViewById(R.id.tv_search_style)).setText(text);
        idle();
    }

    private static void delete(MyStyleActivity list, String modelName) {
        row(list, modelName).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    @Test
    public void templatesSavedInTheEditorAreListedNewestFirstAndOpenShowDetailsAndDelete() {
        ActivityController<MyStyleActivity> controller = openFromHome();
        MyStyleActivity list = controller.get();
        // With no template file the empty-state view shows and no row is listed.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_icon).getVisibility());
        assertTrue(shown(list).isEmpty());
        // The list is stopped while the editor runs, so restart().resume() below brings it back to
        // the front the way returning to it would.
        controller.pause().stop();

        TestHost.app().setPaperStyle(BwFileUtils.analysisDefaultLabel("40*30+0(矩型)-无&0#0"));
        // The editor starts with the paper style set on the app object just above and with the
        // label_to_edit extra.
        PrintEditActivity editor = Robolectric.buildActivity(PrintEditActivity.class, new Intent().putExtra("label_to_edit", true)).setup().get();
        editor.findViewById(R.id.tiv_new_text).performClick();
        idle();
        // Saved at 15:30 here: the name, and the time the list shows, are on the 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // minutes is the UTC minute of the day, and the offset (1650 − minutes) % 1440 − 720
        // minutes puts local time at 15:30. At 10:00 UTC, minutes is 600 and the offset is 330,
        // giving 930 minutes. At 02:00 UTC, minutes is 120 and the offset is −630, giving −510
        // minutes, which is 15:30 the day before. A 12-hour format would show 03 there, not 15.
        long minutes = System.currentTimeMillis() / 60000 % 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) ((1650 - minutes) % 1440 - 720) * 60000, "afternoon"));
        try {
            saveInEditor(editor, "apple");
        } finally {
            // Restores the zone in finally, so a failing save cannot leave the shifted zone in
            // place.
            TimeZone.setDefault(zone);
        }
        place("12*40+0(连续纸)-无&0#1", "kiwi");
        controller.restart().resume();
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty_icon).getVisibility());
        // Newest first: kiwi was placed after apple was saved. The file keeps apple first, so
        // saved().get(0) below is apple's entry.
        assertEquals(Arrays.asList("kiwi", "apple"), shown(list));

        View apple = row(list, "apple");
        // apple's template name, used below for the year in the details dialog and for its
        // thumbnail file.
        String name = saved().get(0).getName();
        assertTrue(((TextView) apple.findViewById(R.id.tv_name)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d 15:\\d\\d:\\d\\d"));
        // The type text joins the label_type and paper_type_j strings with the size read from
        // apple's label.
        assertEquals(list.getString(R.string.label_type) + list.getString(R.string.paper_type_j) + " 40 * 30 + 0",
                ((TextView) apple.findViewById(R.id.tv_type)).getText().toString());
        assertNotNull(((ImageView) apple.findViewById(R.id.iv_style1)).getDrawable());

        apple.findViewById(R.id.ll_pagernum).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("名称：apple", ((TextView) details.findViewById(R.id.dialog_label_name)).getText().toString());
        assertEquals("尺寸类型：矩型: 40 * 30 + 0", ((TextView) details.findViewById(R.id.dialog_label_type)).getText().toString());
        // Only the year is compared, taken from the first four characters of the name.
        assertTrue(((TextView) details.findViewById(R.id.dialog_label_time)).getText().toString().startsWith("创建时间：" + name.substring(0, 4) + "-"));
        details.findViewById(R.id.dialog_confirm).performClick();

        row(list, "kiwi").findViewById(R.id.ll_style).performClick();
        Intent continuous = shadowOf(list).getNextStartedActivity();
        assertEquals(NewPrintEdit.class.getName(), continuous.getComponent().getClassName());
        // kiwi, placed with a different size string, opens NewPrintEdit instead of
        // PrintEditActivity, with a paper whose type reads 64.
        assertEquals(64, ((NewPaper) continuous.getSerializableExtra("paper_info")).getType());

        // Reopened in the editor, saved under another name, and back: the list shows the new one on top.
        row(list, "apple").findViewById(R.id.ll_style).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PrintEditActivity.class.getName(), open.getComponent().getClassName());
        controller.pause().stop();
        PrintEditActivity reopened = Robolectric.buildActivity(PrintEditActivity.class, open).setup().get();
        // "New label" is the content the new-text button gave the only item before apple was
        // saved.
        assertEquals("New label", ((BwAddStyleViewLayout) reopened.findViewById(R.id.mrl_print)).getListViewParams().get(0).getContent());
        // Saving the reopened template under another name adds a third template and leaves apple
        // in place, as the three-row check below shows.
        saveInEditor(reopened, "pear");
        reopened.finish();
        controller.restart().resume();
        assertEquals(Arrays.asList("pear", "kiwi", "apple"), shown(list));

        // Each saved template has a PNG named after its template name in the same folder; deleting
        // the template removes that file too.
        assertTrue(new File(BwFileUtils.getBwFiles(), name + ".png").exists());
        delete(list, "apple");
        assertEquals(Arrays.asList("pear", "kiwi"), shown(list));
        // The file keeps oldest first, so its order is the reverse of the list's.
        assertEquals(Arrays.asList("kiwi", "pear"), modelNames(saved()));
        assertFalse(new File(BwFileUtils.getBwFiles(), name + ".png").exists());
    }

    @Test
    public void aTemplateWithoutAThumbnailShowsNoneInARowThatShowedOne() throws Exception {
        place("28*45+38(F型)-移动&0#0", "pear");
        StyleModel style = saved().get(0);
        // Fixes the name so the small 8 by 6 PNG written below serves as this template's
        // thumbnail.
        style.setName("20240101100001");
        BwFileUtils.saveLabelList(new ArrayList<>(Collections.singletonList(style)), null, null, false);
        try (FileOutputStream cover = new FileOutputStream(new File(BwFileUtils.getBwFiles(), "20240101100001.png"))) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, cover);
        }
        ActivityController<MyStyleActivity> controller = openFromHome();
        // One template means one row; the next check reuses that row view for a different
        // template.
        assertNotNull(((ImageView) row(controller.get(), "pear").findViewById(R.id.iv_style1)).getDrawable());
        controller.pause().stop();
        // Back on the list, its one row shows another template, one without a cover.
        style.setName("20240101100000");
        style.setModelName("apple");
        BwFileUtils.saveLabelList(new ArrayList<>(Collections.singletonList(style)), null, null, false);
        // Removed so the second template has no thumbnail; the row must then drop the image it
        // showed for the first.
        new File(BwFileUtils.getBwFiles(), "20240101100000.png").delete();
        controller.restart().resume();
        assertNull(((ImageView) row(controller.get(), "apple").findViewById(R.id.iv_style1)).getDrawable());
    }

    @Test
    public void aTemplateWhoseLabelCannotBeReadIsListedAndOpensNothing() throws Exception {
        place("40*30+0(矩型)-无&0#0", "apple");
        Path file = new File(BwFileUtils.getBwFiles(), "saveStyle.xml").toPath();
        String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Every labelStyle element's text becomes "null", so the template's label cannot be parsed
        // back.
        Files.write(file, xml.replaceAll("<labelStyle>[^<]*</labelStyle>", "<labelStyle>null</labelStyle>").getBytes(StandardCharsets.UTF_8));
        MyStyleActivity list = openFromHome().get();
        View apple = row(list, "apple");
        // The type text is just the label_type prefix, with no paper name or size.
        assertEquals(list.getString(R.string.label_type), ((TextView) apple.findViewById(R.id.tv_type)).getText().toString());
        apple.findViewById(R.id.ll_style).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void searchByNameAndFilterByType() {
        place("40*30+0(矩型)-无&0#0", "apple");
        place("28*45+38(F型)-移动&0#0", "pear");
        place("54*86+0(挂牌)-无&0#0", "fig");
        place("12*40+0(连续纸)-无&0#1", "kiwi");
        place("40*60+20(T型)-无&0#0", "lime");
        MyStyleActivity list = openFromHome().get();
        List<String> all = Arrays.asList("lime", "kiwi", "fig", "pear", "apple");
        // Newest first, the reverse of the order placed.
        assertEquals(all, shown(list));

        search(list, "i");
        // The model names containing "i" remain; "Pear" matching nothing below shows the match is
        // case-sensitive.
        assertEquals(Arrays.asList("lime", "kiwi", "fig"), shown(list));
        search(list, "Pear");
        assertTrue(shown(list).isEmpty());
        search(list, "");
        assertEquals(all, shown(list));

        // Each type button keeps only the templates whose label matches that type, one per button
        // here; btn_all_type brings back all five.
        click(list, R.id.btn_f_type);
        assertEquals(Collections.singletonList("pear"), shown(list));
        click(list, R.id.btn_j_type);
        assertEquals(Collections.singletonList("apple"), shown(list));
        click(list, R.id.btn_g_type);
        assertEquals(Collections.singletonList("fig"), shown(list));
        click(list, R.id.btn_s_type);
        assertEquals(Collections.singletonList("kiwi"), shown(list));
        click(list, R.id.btn_another_style);
        assertEquals(Collections.singletonList("lime"), shown(list));
        click(list, R.id.btn_all_type);
        assertEquals(all, shown(list));
    }

    @Test
    public void deletingWhileSearchingOrFilteringKeepsEveryOtherTemplate() {
        // A template with no model name comes first. It stays in the file through every delete but
        // is not among the shown rows.
        place("40*30+0(矩型)-无&0#0", null);
        place("40*30+0(矩型)-无&0#0", "apple");
        place("28*45+38(F型)-移动&0#0", "pear");
        place("54*86+0(挂牌)-无&0#0", "fig");
        MyStyleActivity list = openFromHome().get();

        search(list, "pe");
        // pear is the only row while filtered but third in the file; the file check shows exactly
        // pear went and the other three stayed.
        delete(list, "pear");
        // The search is still "pe", so nothing is left to show.
        assertTrue(shown(list).isEmpty());
        assertEquals(Arrays.asList(null, "apple", "fig"), modelNames(saved()));
        search(list, "");
        // fig and apple show; the template with no model name is not listed.
        assertEquals(Arrays.asList("fig", "apple"), shown(list));

        click(list, R.id.btn_g_type);
        delete(list, "fig");
        // Deleting under a type filter removes only fig from the file.
        assertEquals(Arrays.asList(null, "apple"), modelNames(saved()));
        click(list, R.id.btn_f_type);
        assertTrue(shown(list).isEmpty());
    }

    @Test
    public void savingLeavesOutATemplateWithNoNameOrLabelAndKeepsTheRest() {
        place("40*30+0(矩型)-无&0#0", "apple");
        place("28*45+38(F型)-移动&0#0", "pear");
        List<StyleModel> list = saved();
        StyleModel noLabel = new StyleModel();
        noLabel.setName("20240101120000");
        // Inserts, between apple and pear, an empty template and one with a name but no label.
        list.addAll(1, Arrays.asList(new StyleModel(), noLabel));
        BwFileUtils.saveLabelList(list, null, null, false);
        // Saving drops both of those and keeps apple and pear in their order.
        assertEquals(Arrays.asList("apple", "pear"), modelNames(saved()));
    }
}
