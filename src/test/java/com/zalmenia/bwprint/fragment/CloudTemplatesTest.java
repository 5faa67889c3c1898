/*
 * Drives the cloud tab and template upload from HomeActivity and MyStyleActivity against an
 * ApiServer. setUp starts the server, clears stored login and cached lists, then uses the label
 * editor to save one template with a single text element and reads it back, together with its PNG
 * thumbnail. Tests clone that template through publish() under other names, papers and positions,
 * then work the carrier tabs, the fixed-asset tab, pull-to-refresh, the login offer and upload,
 * comparing element positions across the dp/px conversion. Some tests hold the server's monitor
 * while building the screen, so replies are held back until the loading box is up. tearDown
 * settles pending work, stops the server and clears the preferences again.
 */
package com.zalmenia.bwprint.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.maning.mndialoglibrary.MProgressDialog;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.activity.HomeActivity;
import com.zalmenia.bwprint.activity.LoginActivity;
import com.zalmenia.bwprint.activity.MyStyleActivity;
import com.zalmenia.bwprint.activity.NewPrintEdit;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.model.SaveParmasModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.bean.CloudBean;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.KBSpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Jobs 14 and 15: the cloud tab (carrier templates, my templates, fixed-asset templates) and uploading a saved
 * template, against the server stand-in. At xhdpi one dp is two px, so the dp/px conversions show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CloudTemplatesTest {

    /**
     * The login name for the upload tests; the server files uploaded templates under it, as
     * server.templates(PHONE) reads back.
     */
    private static final String PHONE = "13800000001";

    /**
     * A fresh server for each test; some tests stop it early to make the cloud unreachable.
     */
    private ApiServer server;
    /** A template as the label editor saved it (one text element), read back from saveStyle.xml. */
    private StyleModel saved;
    /**
     * The bytes of the PNG the editor wrote beside the saved template; served as list images and
     * compared with what an upload posts.
     */
    private byte[] thumbnail;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        server = TestHost.server();
        forgetUserAndLists();
        BwFileUtils.setAppVersionToUtil(TestHost.app());
        new File(BwFileUtils.getBwFiles()).mkdirs();
        // Removed first, so the saved list holds only this run's template and get(0) below returns
        // it.
        new File(BwFileUtils.getBwFiles(), "saveStyle.xml").delete();
        // The editor builds its label from the app's current paper style, so this is set before
        // the editor opens.
        TestHost.app().setPaperStyle(BwFileUtils.analysisDefaultLabel("40*30+0(矩型)-移动&0#0"));
        PrintEditActivity editor = Robolectric.buildActivity(PrintEditActivity.class).setup().get();
        // One text element added, then the save dialog opened; the template is named in that
        // dialog.
        click(editor, R.id.tiv_new_text);
        click(editor, R.id.tiv_save);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.dialog_et_message)).setText("apple");
        save.findViewById(R.id.dialog_save_confirm).performClick();
        BwFileUtils.isBwFileExist("file_save_data");
        // The first saved style is the one just written, since the file was deleted before.
        saved = BwFileUtils.analysisStyleList(true).get(0);
        // The thumbnail is stored under the template's name with a .png suffix; the upload failure
        // test deletes this same file.
        thumbnail = Files.readAllBytes(new File(BwFileUtils.getBwFiles(), saved.getName() + ".png").toPath());
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
        server.stop();
        forgetUserAndLists();
    }

    /** The app keeps its preferences (login, fetched lists) from one test to the next: start logged out, with none. */
    private static void forgetUserAndLists() {
        // Preferences must be initialised before the setters below are called.
        KBSpreferences.initPreferences(TestHost.app());
        KBSpreferences.setCustomToken("");
        KBSpreferences.setCloudMoblieText("");
        KBSpreferences.setCloudUnicomText("");
        KBSpreferences.setCloudUserText("");
        KBSpreferences.setCartoonImg("");
    }

    /** The saved template under another name and paper, its element at (x, 20) dp, as the server keeps it. */
    private StyleModel publish(String group, String name, String paper, float x, String imgUrl, String image) {
        // A deep copy through a JSON round trip, so the edits below never change saved.
        StyleModel model = new Gson().fromJson(new Gson().toJson(saved), StyleModel.class);
        model.setName(name);
        model.setLabelStyle(BwFileUtils.analysisDefaultLabel(paper));
        // Only the first element is moved; these are dp values, as the server keeps them, and inPx
        // converts them for comparison with the editor.
        model.getParmaslist().get(0).setX(x);
        model.getParmaslist().get(0).setY(20);
        model.setImgUrl(imgUrl);
        // Filed under the group name with the label style's string form, the template JSON and the
        // image path.
        server.addTemplate(group, model.getLabelStyle() + "", new Gson().toJson(model), image);
        return model;
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        TestHost.idleUntil(() -> true, 0);
    }

    /**
     * Asserts which screen was started, then builds that screen with the same intent so it sees
     * the extras the tapped row sent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView listOnceFilled(Activity activity, int id, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // The count must match exactly, and at least one row must be laid out, so row() finds a
        // view holder for a visible position.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0, 5000));
        return list;
    }

    /** The row the user scrolls to. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled there first.
        list.scrollToPosition(position);
        TestHost.idleUntil(() -> true, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean imagesShown(RecyclerView list) {
        // Only attached rows are checked, so with no rows this returns true; callers first wait
        // for rows through listOnceFilled.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.iv_style1)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static String text(Dialog dialog, int id) {
        // Null-safe for a missing dialog or view, so it can be polled inside idleUntil while a
        // dialog is still to appear.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The user's finger pulls the list down from its top and lets go. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // All events share one timestamp; the finger goes down at y 10 and moves in 20 px steps
        // from 30 to 610, thirty moves, then lifts at 610.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 610, 0));
        // The gesture must have started a refresh; otherwise the direct onRefresh call below would
        // test nothing the user can do.
        assertTrue(layout.isRefreshing());
        // Robolectric draws no frames, so the spinner's settling animation never ends: end it as the screen would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The dp positions of the template's elements as px, as the editor takes them. */
    private static float[] inPx(StyleModel model, Activity activity) {
        // At xhdpi dip2px doubles: an element at (10, 20) dp becomes (20, 40) px.
        float[] xy = positions(model.getParmaslist());
        for (int i = 0; i < xy.length; i++) {
            xy[i] = BwFileUtils.dip2px(activity, xy[i]);
        }
        return xy;
    }

    private static float[] positions(List<SaveParmasModel> list) {
        // Flattened as x0, y0, x1, y1, …, so arrays can be compared element by element with a
        // tolerance of 0.
        float[] xy = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            xy[2 * i] = list.get(i).getX();
            xy[2 * i + 1] = list.get(i).getY();
        }
        return xy;
    }

    @Test
    public void carrierTemplatesListWithImagesRefreshAndOpenTheTappedOneInItsEditor() throws Exception {
        server.putFile("/img/a.png", thumbnail);
        server.putFile("/img/b.png", thumbnail);
        // Two mobile templates and one Unicom template: the mobile tab must list exactly the two.
        StyleModel continuous = publish("移动模板", "20240101100000", "50*30+0(连续纸)-移动&0#0", 10, "/img/a.png", "/img/x.png");
        // Different papers send rows to different editors: this one opens PrintEditActivity with
        // style_to_edit, the other NewPrintEdit with param_list.
        StyleModel rectangle = publish("移动模板", "20240102100000", "40*30+0(矩型)-移动&0#0", 30, null, "/img/b.png");
        publish("联通模板", "20240103100000", "40*30+0(矩型)-联通&0#0", 40, "/img/a.png", "/img/a.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_cloud);

        RecyclerView list = listOnceFilled(home, R.id.rv_cloud_text, 2);
        // The row shows the template's digit-string name reformatted, not the raw string.
        assertEquals("2024-01-01 10:00:00", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(TestHost.idleUntil(() -> imagesShown(list), 5000));

        row(list, 0).findViewById(R.id.ll_style).performClick();
        Intent open = next(home, NewPrintEdit.class).getIntent();
        @SuppressWarnings("unchecked")
        List<SaveParmasModel> params = (List<SaveParmasModel>) open.getSerializableExtra("param_list");
        // The continuous template's element at (10, 20) dp reaches the editor as (20, 40) px.
        assertArrayEquals(inPx(continuous, home), positions(params), 0);
        row(list, 1).findViewById(R.id.ll_style).performClick();
        PrintEditActivity editor = next(home, PrintEditActivity.class);
        StyleModel opened = (StyleModel) editor.getIntent().getSerializableExtra("style_to_edit");
        assertEquals(rectangle.getName(), opened.getName());
        assertArrayEquals(inPx(rectangle, home), positions(opened.getParmaslist()), 0);

        // A third mobile template is published after the first load, so only a refresh can bring
        // it into the list.
        publish("移动模板", "20240104100000", "40*30+0(矩型)-移动&0#0", 50, "/img/a.png", "/img/a.png");
        pullToRefresh((SwipeRefreshLayout) list.getParent());
        listOnceFilled(home, R.id.rv_cloud_text, 3);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        click(home, R.id.china_unicom);
        assertEquals("2024-01-03 10:00:00", ((TextView) row(listOnceFilled(home, R.id.rv_cloud_text, 1), 0).findViewById(R.id.tv_name)).getText().toString());
        // With the server stopped, switching back to mobile must use the list kept from the
        // refresh, three rows, with its images.
        server.stop();
        click(home, R.id.btn_china_mobile); // kept from the refresh
        listOnceFilled(home, R.id.rv_cloud_text, 3);
        assertTrue(TestHost.idleUntil(() -> imagesShown(list), 5000));
    }

    @Test
    public void aCarrierListKeptWithoutImageAddressesIsShown() throws Exception {
        // As an earlier version kept it: the template as the server gave it, with no imgUrl.
        CloudBean kept = new CloudBean();
        kept.setName("移动模板");
        // Stored as a JSON list of one CloudBean in the cached mobile text, and also published, so
        // the name can be checked on the row.
        kept.setScontent(new Gson().toJson(publish("移动模板", "20240101100000", "40*30+0(矩型)-移动&0#0", 10, null, "/img/a.png")));
        KBSpreferences.setCloudMoblieText(new Gson().toJson(Collections.singletonList(kept)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_cloud);
        View row = row(listOnceFilled(home, R.id.rv_cloud_text, 1), 0);
        assertEquals("2024-01-01 10:00:00", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void fixedAssetTemplatesListWithImagesEndTheLoadingBoxAndOpenTheTappedOneAfterARefresh() throws Exception {
        server.putFile("/img/a.png", thumbnail);
        server.putFile("/img/b.png", thumbnail);
        publish("固资模板", "机柜", "40*30+0(矩型)-无&0#0", 10, "/img/a.png", "/img/a.png");
        // One row gives a relative image path and the other a full URL on the server; both must
        // end with an image shown.
        publish("固资模板", "配线架", "60*40+0(挂牌)-无&0#0", 20, server.baseUrl() + "statics/img/b.png", "/img/b.png");
        HomeActivity home;
        synchronized (server) { // ApiServer answers under this lock: the lists arrive once the user is on the cloud tab
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            click(home, R.id.ll_cloud);
            // Replies are held under the lock, so the loading box is still up when the tab is
            // shown.
            assertTrue(home.dialogLoadBox.isShowing());
        }
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = listOnceFilled(home, R.id.rv_cloud_template, 2);
        // The box closes once the fixed-asset list has arrived.
        assertFalse(home.dialogLoadBox.isShowing());
        assertTrue(TestHost.idleUntil(() -> imagesShown(list), 5000));

        StyleModel added = publish("固资模板", "光交箱", "50*30+0(矩型)-无&0#0", 30, "/img/a.png", "/img/a.png");
        pullToRefresh((SwipeRefreshLayout) list.getParent());
        listOnceFilled(home, R.id.rv_cloud_template, 3);
        assertEquals(home.getString(R.string.Refresh_the_success), ShadowToast.getTextOfLatestToast());
        assertTrue(TestHost.idleUntil(() -> imagesShown(list), 5000));
        row(list, 2).findViewById(R.id.ll_style).performClick();
        PrintEditActivity editor = next(home, PrintEditActivity.class);
        StyleModel opened = (StyleModel) editor.getIntent().getSerializableExtra("style_to_edit");
        assertEquals(added.getName(), opened.getName());
        // Opening a fixed-asset template also makes its label the app's current paper style.
        assertEquals(added.getLabelStyle().toString(), TestHost.app().getPaperStyle().toString());
    }

    @Test
    public void aFixedAssetTemplateWithNoNameOrLabelIsListedAndOpensNothing() throws Exception {
        // No name and no paper: the row falls back to Unnamed_style, and tapping it starts no
        // screen.
        publish("固资模板", "", "", 10, "/img/a.png", "/img/a.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_cloud);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View row = row(listOnceFilled(home, R.id.rv_cloud_template, 1), 0);
        assertEquals(home.getString(R.string.Unnamed_style), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.ll_style).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myTemplatesOfferTheLoginAndWhenThereAreNoneTheSavedTemplates() throws Exception {
        publish("移动模板", "20240101100000", "40*30+0(矩型)-移动&0#0", 10, "/img/a.png", "/img/a.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_cloud);
        // Logged out, My templates offers the login, and confirming the offer opens LoginActivity.
        click(home, R.id.btn_custom_style);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_login_content), text(offer, R.id.dialog_content));
        offer.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A stored token and user name are enough for the screen to act as logged in, without a
        // login request.
        KBSpreferences.setCustomToken("token-of-a-logged-in-user");
        KBSpreferences.setCustomUserName(PHONE);
        click(home, R.id.btn_custom_style);
        String none = home.getString(R.string.dialog_upload_user_style_content);
        // The user has no cloud templates, so the dialog offers the saved ones instead; its first
        // confirm button opens MyStyleActivity.
        assertTrue(TestHost.idleUntil(() -> none.equals(text(ShadowDialog.getLatestDialog(), R.id.dialog_content)), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_confirm).performClick();
        assertEquals(MyStyleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadOffersTheLoginThenPostsTheTemplateWhichMyTemplatesListAndOpen() throws Exception {
        server.addUser(PHONE, "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.rl_template);
        MyStyleActivity mine = next(home, MyStyleActivity.class);
        // My templates lists the single template saved in setUp.
        RecyclerView list = listOnceFilled(mine, R.id.rv_style, 1);
        row(list, 0).findViewById(R.id.iv_upload).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_login_content), text(offer, R.id.dialog_content));
        offer.findViewById(R.id.dialog_confirm).performClick();
        LoginActivity login = next(mine, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
        click(login, R.id.bt_login_submit);
        // A successful login finishes the login screen; the list then stays the one already shown.
        assertTrue(TestHost.idleUntil(login::isFinishing, 5000));

        row(list, 0).findViewById(R.id.iv_upload).performClick();
        // Waits until the server holds exactly one template for this user.
        assertTrue(TestHost.idleUntil(() -> server.templates(PHONE).size() == 1, 5000));
        ApiServer.Template posted = server.templates(PHONE).get(0);
        StyleModel content = new Gson().fromJson(posted.content, StyleModel.class);
        assertEquals(saved.getName(), content.getName());
        SaveParmasModel element = saved.getParmaslist().get(0);
        // The upload converts px back to dp: an element at 40 px is sent as 20 dp at xhdpi.
        assertArrayEquals(new float[]{BwFileUtils.px2dip(mine, element.getX()), BwFileUtils.px2dip(mine, element.getY())},
                positions(content.getParmaslist()), 0);
        // The uploaded image is the editor's thumbnail, byte for byte.
        assertArrayEquals(thumbnail, server.file(posted.image));

        click(home, R.id.ll_cloud);
        click(home, R.id.btn_custom_style);
        RecyclerView cloud = listOnceFilled(home, R.id.rv_cloud_text, 1);
        assertTrue(TestHost.idleUntil(() -> imagesShown(cloud), 5000));
        row(cloud, 0).findViewById(R.id.ll_style).performClick();
        StyleModel opened = (StyleModel) next(home, PrintEditActivity.class).getIntent().getSerializableExtra("style_to_edit");
        // Opening the uploaded template from My templates turns the dp positions back into px, so
        // they match what the editor had.
        assertArrayEquals(inPx(content, home), positions(opened.getParmaslist()), 0);
    }

    @Test
    public void uploadFailsWithoutAThumbnailAndWithTheServerDown() throws Exception {
        KBSpreferences.setCustomToken("token-of-a-logged-in-user");
        KBSpreferences.setCustomUserName(PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.rl_template);
        RecyclerView list = listOnceFilled(next(home, MyStyleActivity.class), R.id.rv_style, 1);
        File cover = new File(BwFileUtils.getBwFiles(), saved.getName() + ".png");
        // Without its thumbnail the upload fails at once, with no request and no waiting.
        assertTrue(cover.delete());
        row(list, 0).findViewById(R.id.iv_upload).performClick();
        assertEquals("模板上传失败", ShadowToast.getTextOfLatestToast());

        Files.write(cover.toPath(), thumbnail);
        // With the file back but the server down, the request itself fails and a different message
        // is toasted after a wait.
        server.stop();
        row(list, 0).findViewById(R.id.iv_upload).performClick();
        assertTrue(TestHost.idleUntil(() -> "模板上传失败，请联系APP售后咨询。".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Neither attempt left a template on the server.
        assertTrue(server.templates(PHONE).isEmpty());
    }

    @Test
    public void anEmptyAssetListAndTheServerDownAreReportedAndEndTheProgressAndRefresh() throws Exception {
        HomeActivity home;
        // The empty list is held back under the lock until the loading box is up.
        synchronized (server) { // the empty list arrives once the user is on the cloud tab, which shows the loading box
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            click(home, R.id.ll_cloud);
            assertTrue(home.dialogLoadBox.isShowing());
        }
        // An empty fixed-asset list is reported as a network problem, and the box is closed.
        assertTrue(TestHost.idleUntil(() -> home.getString(R.string.server_please_check_the_network).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(home.dialogLoadBox.isShowing());
        // Nothing is left to wait for on a later visit.
        click(home, R.id.ll_home);
        click(home, R.id.ll_cloud);
        // A later visit to the cloud tab does not show the box again.
        assertFalse(home.dialogLoadBox.isShowing());
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SwipeRefreshLayout assets = (SwipeRefreshLayout) home.findViewById(R.id.rv_cloud_template).getParent();
        pullToRefresh(assets);
        TestHost.settle();
        // Refreshing an empty list still ends the spinner.
        assertFalse(assets.isRefreshing());

        server.stop();
        click(home, R.id.china_unicom);
        assertTrue(TestHost.idleUntil(() -> home.getString(R.string.server_cloud_label_exception).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // With the server down the Unicom request fails, and its progress dialog is closed.
        assertFalse(MProgressDialog.isShowing());
        pullToRefresh(assets);
        assertTrue(TestHost.idleUntil(() -> home.getString(R.string.server_cloud_asset_label_exception).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The failed asset refresh reports its own message and ends the spinner.
        assertFalse(assets.isRefreshing());
    }

    @Test
    public void answersArrivingAfterTheUserLeftShowNothing() throws Exception {
        synchronized (server) { // the (empty) lists arrive once the user has left the app
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            click(home.get(), R.id.ll_cloud);
            // The screen is destroyed while replies are still held back by the lock.
            home.pause().stop().destroy();
        }
        // The held replies now arrive after the screen is gone; the test passes if they cause no
        // exception.
        TestHost.settle();
    }
}
