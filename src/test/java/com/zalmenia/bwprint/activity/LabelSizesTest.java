/*
 * Drives MyLabelActivity, AddLabelActivity and HomeActivity to check the list of label sizes that
 * is stored in labelType.ini under BwFileUtils.getBwFiles(). setUp deletes that file before each
 * test, so each test starts with only the built-in sizes, and fileText() reads back what the
 * activities wrote as UTF-8. Helpers reach rows through the RecyclerView by adapter position,
 * confirm deletions with the alert's positive button, and fill AddLabelActivity's form by view id,
 * idling the main looper after each click. The asserted file contents show that new entries are
 * appended after a leading comma.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Job 6: label sizes from Home "new label": list, add (AddLabelActivity), delete, open in the matching editor. */
@RunWith(RobolectricTestRunner.class)
public class LabelSizesTest {

    private File labelTypes;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        labelTypes = new File(BwFileUtils.getBwFiles(), "labelType.ini");
        // Deleting a file that does not exist just returns false, so this works on a first run
        // too.
        labelTypes.delete();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String fileText() throws Exception {
        return new String(Files.readAllBytes(labelTypes.toPath()), StandardCharsets.UTF_8);
    }

    private static View row(MyLabelActivity labels, int position, int id) {
        RecyclerView list = labels.findViewById(R.id.rv_label);
        // Scrolling binds the row first; findViewHolderForAdapterPosition returns null for rows
        // not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int rows(MyLabelActivity labels) {
        // Counts through the adapter, so rows scrolled off screen are included.
        return ((RecyclerView) labels.findViewById(R.id.rv_label)).getAdapter().getItemCount();
    }

    private static void delete(MyLabelActivity labels, int position) {
        row(labels, position, R.id.rl_del).performClick();
        // The delete asks for confirmation; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View viewWithText(View root, String text) {
        // Depth-first: returns the first TextView whose whole text equals the string, or null when
        // none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(AddLabelActivity add, int id) {
        add.findViewById(id).performClick();
        idle();
    }

    private static void pickType(AddLabelActivity add, int type) {
        click(add, R.id.rl_type);
        // The type chooser is a dialog; the option is found by its localised title anywhere under
        // its decor view.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(type)).performClick();
        idle();
    }

    private static void type(AddLabelActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    @Test
    public void newLabelFromHomeListsAddsDeletesAndOpensLabelSizes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.rl_newtype).performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyLabelActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MyLabelActivity> controller = Robolectric.buildActivity(MyLabelActivity.class, intent).setup();
        MyLabelActivity labels = controller.get();
        int builtIns = rows(labels);
        // With no file the list holds only the 28 built-in sizes.
        assertEquals(28, builtIns);

        labels.findViewById(R.id.tv_label_add).performClick();
        AddLabelActivity add = Robolectric.buildActivity(AddLabelActivity.class, shadowOf(labels).getNextStartedActivity()).setup().get();
        pickType(add, R.string.paper_type_j);
        type(add, R.id.et_width, "40");
        type(add, R.id.et_height, "30");
        click(add, R.id.rb_r);
        click(add, R.id.tv_save);
        assertTrue(add.isFinishing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // The list reloads when the activity resumes; without the pause/resume the new row would
        // not appear.
        controller.pause().resume();
        idle();
        assertEquals(builtIns + 1, rows(labels));
        // A 40 by 30 entry with tail 0, appended after a comma, and shown as row 0 ahead of the
        // built-ins.
        assertEquals(",40*30+0(rectangular)-无&33#0", fileText());
        assertEquals(labels.getString(R.string.main_class) + labels.getString(R.string.paper_type_j),
                ((TextView) row(labels, 0, R.id.tv_type)).getText().toString());

        // Row 0 is the added size, so its deletion restores the count and takes its entry out of
        // the file.
        delete(labels, 0);
        assertEquals(builtIns, rows(labels));
        assertFalse(fileText().contains("40*30"));

        // A die-cut label opens in PrintEditActivity, continuous paper in NewPrintEdit.
        row(labels, 0, R.id.rl_label).performClick();
        Intent edit = shadowOf(labels).getNextStartedActivity();
        assertEquals(PrintEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("label_to_edit", false));
        assertEquals(BwFileUtils.analysisDefaultLabel(labels.getString(R.string.initial_label_f_28_45_moblie)).toString(),
                TestHost.app().getPaperStyle().toString());
        // Row 8 is continuous paper, passed as a NewPaper of type 64, 9 wide and 18 long.
        row(labels, 8, R.id.rl_label).performClick();
        Intent serial = shadowOf(labels).getNextStartedActivity();
        assertEquals(NewPrintEdit.class.getName(), serial.getComponent().getClassName());
        NewPaper paper = (NewPaper) serial.getSerializableExtra("paper_info");
        assertEquals(64, paper.getType());
        assertEquals(9, paper.getWidth());
        assertEquals(18, paper.getLength());
    }

    @Test
    public void newLabelOnAPhoneWithoutTheAppFolderTakesTheLabelSizesOfTheOldBwzxFolder() throws Exception {
        // The old folder is a sibling of the app folder's parent, named bwzx.
        File old = new File(labelTypes.getParentFile().getParentFile(), "bwzx/labelType.ini");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), ",60*40+0(矩型)-无&0#0".getBytes(StandardCharsets.UTF_8));
        // Removing the app folder leaves only the old folder's list to start from.
        BwFileUtils.removeFile(labelTypes.getParent());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.rl_newtype).performClick();
        idle();
        // The old folder is removed before the check, so the text read must come from the copy in
        // the app folder.
        BwFileUtils.removeFile(old.getParent());
        assertEquals(",60*40+0(矩型)-无&0#0", fileText());
    }

    @Test
    public void addLabelAsksForMissingFieldsRefusesDuplicatesAndStartsTheListFile() throws Exception {
        AddLabelActivity add = Robolectric.buildActivity(AddLabelActivity.class).setup().get();
        // Each save names the first missing field in order: type, then width and height, then
        // tail. No file is written until all are given.
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.Please_enter_the_label_type), ShadowToast.getTextOfLatestToast());
        pickType(add, R.string.paper_type_f);
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.Please_enter_label_width), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_width, "30");
        type(add, R.id.et_height, "45");
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.Please_enter_label_tail), ShadowToast.getTextOfLatestToast());
        assertFalse(labelTypes.exists());

        type(add, R.id.et_tail, "38");
        click(add, R.id.tv_save);
        assertTrue(add.isFinishing());
        assertEquals(",30*45+38(F type)-无&0#0", fileText());

        // A second size with the same type, width, height and tail is refused with save_fail, and
        // the screen stays open.
        AddLabelActivity again = Robolectric.buildActivity(AddLabelActivity.class).setup().get();
        pickType(again, R.string.paper_type_f);
        type(again, R.id.et_width, "30");
        type(again, R.id.et_height, "45");
        type(again, R.id.et_tail, "38");
        click(again, R.id.tv_save);
        assertEquals(again.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(",30*45+38(F type)-无&0#0", fileText());
    }

    @Test
    public void deletingRemovesTheRowShownEvenWhenTheFileHoldsEntriesThatAreNotShown() throws Exception {
        labelTypes.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(labelTypes)) {
            // The first entry is not in the width*height form, so the list shows the 40*30 entry
            // as its first row.
            out.write(",40x30 old,40*30+0(矩型)-无&0#0,60*40+0(矩型)-无&0#0".getBytes(StandardCharsets.UTF_8));
        }
        MyLabelActivity labels = Robolectric.buildActivity(MyLabelActivity.class).setup().get();
        List<PaperStyleModel> shown = BwFileUtils.analysisDefaultLabelList(labels);
        assertEquals(40, shown.get(0).getWidth());
        delete(labels, 0);
        // The delete removed the shown 40*30 entry, not the file's first entry, which stays
        // untouched.
        assertEquals(",40x30 old,60*40+0(矩型)-无&0#0", fileText());
    }
}
