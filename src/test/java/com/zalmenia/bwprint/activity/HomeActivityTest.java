/*
 * Drives HomeActivity under Robolectric to check tab switching by tap and by swipe, the drawer's
 * website, update, language and exit items, and leaving by pressing back twice. Each test builds a
 * fresh activity. setUp takes a server from TestHost, and tearDown settles, stops it, idles the
 * main looper and re-initialises KBSpreferences. The helpers send synthetic touches and clicks,
 * then step the main looper in 16 ms frames, because Robolectric draws none. The language tests
 * read the home tab's label and the "language" shared preference. They follow each restart by
 * building a new HomeActivity from the intent the old one started.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.view.BwDialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

/** Job 2: the home screen's tabs (tap and swipe) and its drawer (website, update check, language, exit). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reassigned in setUp before every test; the update test publishes an app on it and tearDown
     * stops it.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        server = TestHost.server();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.settle();
        server.stop();
        // Runs whatever the stop and the last test posted to the main thread before the
        // preferences are reset.
        shadowOf(Looper.getMainLooper()).idle();
        // KBSpreferences keeps its first preferences for good, so later test classes would see this one's.
        KBSpreferences.initPreferences(TestHost.app());
        // Puts back the privacy tag that theNextStartShowsTheSavedLanguage sets to true.
        KBSpreferences.setPrivacyShowTag(false);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist on return.
     */
    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static int icon(Activity activity, int id) {
        // Compares the resource id the drawable was created from, so the assertions check which
        // mipmap each tab shows rather than its pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertIcons(Activity home, int homeIcon, int cloudIcon, int settingIcon) {
        assertEquals(homeIcon, icon(home, R.id.iv_home));
        assertEquals(cloudIcon, icon(home, R.id.iv_cloud));
        assertEquals(settingIcon, icon(home, R.id.iv_setting));
    }

    /** A finger dragged across the pager, from left to right (direction 1) or right to left (-1). */
    private static void swipe(View pager, int direction) {
        long t = SystemClock.uptimeMillis();
        // Starts 40% of the width to one side of centre and ends 80% further on. With a width of
        // 1000 and direction 1 the finger goes from 100 to 900; with -1 it goes from 900 to 100. A
        // left-to-right drag (1) moves back a page, and right-to-left (-1) moves forward.
        float w = pager.getWidth(), y = pager.getHeight() / 2f, from = w * (0.5f - 0.4f * direction);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves 40 ms apart, each a tenth of the width, give the pager a steady velocity
            // to fling with.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, from + direction * w * i * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 360, MotionEvent.ACTION_UP, from + direction * w * 0.8f, y, 0));
        // Lets the pager's settle scroll finish before the caller reads the current item and
        // icons.
        frames(pager);
    }

    /** Lets a view slide to its place: each frame the screen draws moves it on, and Robolectric draws none. */
    private static void frames(View view) {
        // 60 frames of 16 ms step the clock about 960 ms, and computeScroll advances the scroller
        // on each one.
        for (int frame = 0; frame < 60; frame++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Opens the drawer with the toolbar's up button and taps the item with this title. */
    private static void tapDrawerItem(HomeActivity home, int title) {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the up button that opens the drawer is
        // one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = home.findViewById(R.id.dl_main);
        frames(drawer);
        // Fails early if the drawer did not open from the start edge, before any item is searched
        // for.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the title, and the first match
        // found is used.
        home.findViewById(R.id.nv_left).findViewsWithText(found, home.getString(title), View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // The matched text view may not be clickable itself, so the search climbs to the nearest
        // ancestor that has a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    private static String homeTabText(Activity home) {
        // Reads the text of ll_home's second child, which changes with the chosen language.
        return ((TextView) ((ViewGroup) home.findViewById(R.id.ll_home)).getChildAt(1)).getText().toString();
    }

    @Test
    public void tabsSwitchByTapAndBySwipeWithTheirIcons() {
        HomeActivity home = start();
        ViewPager pager = home.findViewById(R.id.vp_content);
        // The page-0 tab shows the icon ending in 1; the other two show their plain icons.
        assertIcons(home, R.mipmap.icon_home1, R.mipmap.ic_cloud, R.mipmap.item_basics);

        home.findViewById(R.id.ll_setting).performClick();
        frames(pager);
        assertEquals(2, pager.getCurrentItem());
        assertIcons(home, R.mipmap.icon_home, R.mipmap.ic_cloud, R.mipmap.item_basics1);

        // A left-to-right drag from page 2 settles on page 1, and only the middle tab's icon
        // switches to its "1" form.
        swipe(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        assertIcons(home, R.mipmap.icon_home, R.mipmap.ic_cloud1, R.mipmap.item_basics);

        home.findViewById(R.id.ll_home).performClick();
        frames(pager);
        assertEquals(0, pager.getCurrentItem());
        assertIcons(home, R.mipmap.icon_home1, R.mipmap.ic_cloud, R.mipmap.item_basics);
        // A right-to-left drag from page 0 moves forward to page 1.
        swipe(pager, -1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void drawerOpensTheWebsiteAndChecksForAnUpdate() throws Exception {
        File apk = File.createTempFile("bw_print", ".apk");
        apk.deleteOnExit();
        // Three bytes are enough for the server to offer a file; only the version 303 / "3.0.3"
        // matters to the check.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        server.publishApp(apk, "REL2663", 303, "3.0.3");
        HomeActivity home = start();

        tapDrawerItem(home, R.string.drawer_website);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.printmaker.example/"), web.getData());

        // The start's own check stays silent for the same version; the drawer's shows that it is the latest.
        TestHost.idleUntil(() -> false, 500);
        // Clears earlier dialogs so the dialog awaited below can only come from the drawer's
        // check.
        ShadowDialog.reset();
        tapDrawerItem(home, R.string.drawer_update);
        assertEquals("检查更新中...", ShadowToast.getTextOfLatestToast());
        // Waits up to 5000 ms of looper time for the server's reply to produce the dialog.
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BwDialogUtils, 5000));
        assertTrue(((BwDialogUtils) ShadowDialog.getLatestDialog()).getContentMessage().contains("3.0.3"));
    }

    @Test
    public void languageChoiceRestartsHomeInItAndIsSaved() {
        HomeActivity home = start();
        assertEquals("Home", homeTabText(home));

        tapDrawerItem(home, R.string.drawer_language);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 picks the first language; the screen finishes and starts a new HomeActivity
        // with the next intent.
        choice.getListView().performItemClick(null, 0, 0);
        assertTrue(home.isFinishing());
        HomeActivity chinese = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("首页", homeTabText(chinese));
        assertEquals("zh_simple", chinese.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null));

        tapDrawerItem(chinese, R.string.drawer_language);
        choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser marks the saved language, so after the Chinese choice row 0 is checked.
        assertEquals(0, choice.getListView().getCheckedItemPosition());
        choice.getListView().performItemClick(null, 1, 1);
        HomeActivity english = Robolectric.buildActivity(HomeActivity.class, shadowOf(chinese).getNextStartedActivity()).setup().get();
        assertEquals("Home", homeTabText(english));
        assertEquals("en", english.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null));
    }

    @Test
    @Config(qualifiers = "zh")
    public void theNextStartShowsTheSavedLanguage() {
        KBSpreferences.initPreferences(TestHost.app());
        KBSpreferences.setPrivacyShowTag(true);
        // commit() writes synchronously, so LoadActivity sees the value when it reads it.
        TestHost.app().getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "en").commit();

        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Advances 1100 ms so LoadActivity's delayed step runs and starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(load).getNextStartedActivity()).setup().get();
        assertEquals("Home", homeTabText(home));
        assertEquals("en", TestHost.app().getLanguage());
        tapDrawerItem(home, R.string.drawer_language);
        // Row 1 is English, the same order the previous test clicked.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void exitItemClosesTheScreensThenEndsTheProcess() {
        HomeActivity home = start();
        // A second open screen, so the test can check that exit finishes screens other than home.
        Activity about = Robolectric.buildActivity(AboutVersionActivity.class).setup().get();
        // The item ends the process with System.exit(0); here the JVM refuses it, so the test can see the call.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets the test run on, and lets the finally block put
            // back the previous manager.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                // Records the code before refusing, because the exception replaces the exit.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The refused exit surfaces as a SecurityException thrown out of the item's click.
            assertThrows(SecurityException.class, () -> tapDrawerItem(home, R.string.drawer_exit));
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertTrue(home.isFinishing());
        assertTrue(about.isFinishing());
    }

    @Test
    public void backTwiceQuicklyClosesTheApp() {
        HomeActivity home = start();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.quit_Application), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Sent straight after the first press, so it falls inside the quick-repeat window and
        // finishes the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
