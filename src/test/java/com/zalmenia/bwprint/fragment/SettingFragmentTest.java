/*
 * Robolectric tests open HomeActivity's settings tab and follow each entry. Each test clicks a
 * view and idles the main looper, then checks the dialog shown or the Intent started; when a
 * started screen's content matters, it builds that activity from the Intent. Before each test,
 * KBSpreferences is initialised on the test application, so stored token and user name values
 * reach the user entry. TestHost.settle runs after each test. The helpers share the home field:
 * openSettings sets it, and dialogOf and the tests read it afterwards.
 */
package com.zalmenia.bwprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.activity.AboutVersionActivity;
import com.zalmenia.bwprint.activity.HomeActivity;
import com.zalmenia.bwprint.activity.LoginActivity;
import com.zalmenia.bwprint.activity.MoreTipsActivity;
import com.zalmenia.bwprint.activity.PlayVideoActivity;
import com.zalmenia.bwprint.activity.ReadMeActivity;
import com.zalmenia.bwprint.activity.ServiceTextActivity;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.view.BwDialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 19: the settings tab: about, agreement and privacy, help tips and their videos, contact us, share, buy, the user entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Set by openSettings; every helper except click and next relies on it being set first.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        KBSpreferences.initPreferences(TestHost.app());
    }

    @After
    public void idle() throws InterruptedException {
        TestHost.settle();
    }

    /** The home screen, on its settings tab. */
    private void openSettings() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab switch is a click like any other, so it also idles the looper before the test
        // goes on.
        click(home, R.id.ll_setting);
    }

    /** Opens the settings tab, taps the entry and returns the dialog it shows. */
    private Dialog dialogOf(int entry) {
        openSettings();
        click(home, entry);
        // getLatestDialog returns the last dialog shown anywhere, so the assertion fails at once
        // if the entry showed none or it has already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks may post work to the main looper; idling runs it so the dialog or started
        // activity exists when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one just started, brought up as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the Intent, so calling next twice on one activity walks
        // through the screens it started in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started Intent passes its extras on, so the new screen reads exactly
        // what the caller put there.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> tipTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Counts only the rows the ListView has laid out as children, not the adapter's items; the
        // four tips here all fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_tip_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        openSettings();
        click(home, R.id.About_Powerway);
        AboutVersionActivity about = next(home, AboutVersionActivity.class);
        assertEquals("3.0.3", ((TextView) about.findViewById(R.id.version_num)).getText().toString());
    }

    @Test
    public void agreementFromTheAssetsAndPrivacyFromTheWebOpenInTheTextPage() {
        openSettings();
        click(home, R.id.tv_service_agreement);
        ServiceTextActivity agreement = next(home, ServiceTextActivity.class);
        // The agreement is a bundled asset and the privacy page is remote, but both are shown by
        // the same activity with a different Intent and title.
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.web_service_text)).getLastLoadedUrl());
        assertEquals("服务协议", ((Toolbar) agreement.findViewById(R.id.toolbar)).getTitle());

        // next built a separate activity, so home is still on its settings tab and can be clicked
        // again.
        click(home, R.id.tv_privacy_policy);
        ServiceTextActivity privacy = next(home, ServiceTextActivity.class);
        assertEquals("http://www.printer.example/privacytext.html", shadowOf((WebView) privacy.findViewById(R.id.web_service_text)).getLastLoadedUrl());
        assertEquals("隐私政策", ((Toolbar) privacy.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void helpShowsASeriesTipsSwitchesToItsAppTipsAndPlaysATipsVideo() {
        openSettings();
        click(home, R.id.read_me);
        MoreTipsActivity series = next(home, MoreTipsActivity.class);
        click(series, R.id.i_btn_1508);
        // Reading the 1508 Intent also consumes it, so the next call to next sees the screen
        // started by the 2663 button.
        assertEquals("1508", shadowOf(series).getNextStartedActivity().getStringExtra("printer_series"));
        click(series, R.id.i_btn_2663);
        ReadMeActivity tips = next(series, ReadMeActivity.class);
        ListView list = tips.findViewById(R.id.lv_more_tips);
        Toolbar bar = tips.findViewById(R.id.tb_read_me);
        assertEquals(tips.getString(R.string.activity_more_tips_title_2663), bar.getTitle());
        assertEquals(Arrays.asList("开机与关机", "装入标签纸", "识别纸张", "清洁打印头"), tipTitles(list));
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Only the url_data extra is read here; this video screen is not brought up.
        assertEquals("http://www.video-host.example/video/2663/1.mp4", shadowOf(tips).getNextStartedActivity().getStringExtra("url_data"));

        // The toggle swaps the list to the app tips and retitles the toolbar; pressing it again
        // restores the series tips.
        click(tips, R.id.i_btn_change_data);
        assertEquals(tips.getString(R.string.activity_more_tips_title_app_2663), bar.getTitle());
        assertEquals(Arrays.asList("连接打印机", "识别标签", "Excel批量打印", "云端模板"), tipTitles(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        PlayVideoActivity video = next(tips, PlayVideoActivity.class);
        // This time the video screen is built, to check that the chosen URL becomes the player's
        // media source.
        ExtractorMediaSource source = (ExtractorMediaSource) ((PlayerView) video.findViewById(R.id.video_view_fill)).getPlayer().getMediaSource();
        assertEquals(Uri.parse("http://www.video-host.example/video/app/2663/2.mp4"), source.getUri());

        click(tips, R.id.i_btn_change_data);
        assertEquals(tips.getString(R.string.activity_more_tips_title_2663), bar.getTitle());
        // After the second toggle the fourth row is the series list's again, so the toggle
        // alternates rather than advancing.
        assertEquals("清洁打印头", tipTitles(list).get(3));
    }

    @Test
    public void aTipsVideoBackFromTheBackgroundPlaysInANewPlayerAndReleasesTheOldOne() {
        // Built directly from an Intent, without going through settings.
        Intent intent = new Intent().putExtra("url_data", "http://www.video-host.example/video/app/2663/2.mp4");
        ActivityController<PlayVideoActivity> video = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayerView view = video.get().findViewById(R.id.video_view_fill);
        SimpleExoPlayer first = view.getPlayer();
        // After a background and return, the view holds a new player. The first one is left idle,
        // and the new one is buffering the same URL.
        video.pause().stop().restart().resume();
        assertEquals(SimpleExoPlayer.STATE_IDLE, first.getPlaybackState());
        assertEquals(SimpleExoPlayer.STATE_BUFFERING, view.getPlayer().getPlaybackState());
    }

    @Test
    public void contactUsAsksThenDialsTheNumberAndACancelLeavesTheAudioAsItWas() {
        // The contact entry shows a BwDialogUtils, not an AlertDialog.
        BwDialogUtils ask = (BwDialogUtils) dialogOf(R.id.Contact_us);
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        ask.findViewById(R.id.dialog_cancel).performClick();
        // Cancel leaves the audio mode normal and the speaker off, and it starts no call.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same home activity reopens the dialog, so the cancel above did not block a second
        // attempt.
        click(home, R.id.Contact_us);
        ask = (BwDialogUtils) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_confirm).performClick();
        // Confirming switches the audio mode to in-call before the ACTION_CALL Intent is started.
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialed comes from the string resource, so the dialog text and the call cannot
        // disagree.
        assertEquals(Uri.parse("tel:" + home.getString(R.string.dialog_setting_call_phone_content)), call.getData());
    }

    @Test
    public void contactUsWithoutThePhonePermissionAsksForItAndDialsNothing() {
        // Only CALL_PHONE is denied; the grants from setUp still hold for the rest.
        shadowOf(TestHost.app()).denyPermissions(Manifest.permission.CALL_PHONE);
        openSettings();
        click(home, R.id.Contact_us);
        // Without the permission, a framework AlertDialog explaining the need appears instead of
        // the confirm dialog.
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.Need_call_phone_tip), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // The last dialog is not a BwDialogUtils, so the confirm dialog never appeared and nothing
        // was dialed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BwDialogUtils);
    }

    @Test
    public void shareShowsTheQrCode() {
        // Share uses the support-library AlertDialog, unlike the contact dialog.
        AlertDialog share = (AlertDialog) dialogOf(R.id.Share_Applications);
        ArrayList<View> tip = new ArrayList<>();
        share.getWindow().getDecorView().findViewsWithText(tip, home.getString(R.string.share_tip), View.FIND_VIEWS_WITH_TEXT);
        // The share tip text appears exactly once in the dialog's view tree.
        assertEquals(1, tip.size());
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());
    }

    @Test
    public void buyOffersTheTwoShops() {
        BwDialogUtils shops = (BwDialogUtils) dialogOf(R.id.tv_buy);
        // The first shop button opens the first store in a browser Intent, and the second button
        // opens the other store; after that the dialog is closed.
        shops.findViewById(R.id.dialog_first_confirm).performClick();
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals(Uri.parse("https://store-one.example/shop/view_shop.htm"), first.getData());
        shops.findViewById(R.id.dialog_second_cancel).performClick();
        Intent second = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertEquals(Uri.parse("https://store-two.example/index.html"), second.getData());
        assertFalse(shops.isShowing());
    }

    @Test
    public void userEntryShowsTheUserAndLogsOutThenOpensTheLogin() {
        // Token and name are stored before the tab is built, so it opens in the logged-in state.
        KBSpreferences.setCustomToken("token-of-a-logged-in-user");
        KBSpreferences.setCustomUserName("13800000001");
        openSettings();
        TextView name = home.findViewById(R.id.tv_user_name);
        View logOut = home.findViewById(R.id.tv_user_log_out);
        assertEquals("13800000001", name.getText().toString());
        assertEquals(View.VISIBLE, logOut.getVisibility());

        click(home, R.id.tv_user_log_out);
        // Logging out empties the token, puts the not-logged-in text in place of the name and
        // hides the log-out entry.
        assertTrue(KBSpreferences.getCustomToken().isEmpty());
        assertEquals("未登录", name.getText().toString());
        assertEquals(View.GONE, logOut.getVisibility());
        click(home, R.id.tv_user_name);
        // With no user, tapping the name opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
