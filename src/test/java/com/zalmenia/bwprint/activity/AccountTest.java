/*
 * Drives the account screens through Robolectric against an ApiServer taken from TestHost:
 * password and SMS-code login, log-off, registration and the forgot-password page. setUp grants
 * permissions, takes the server and empties the stored token through KBSpreferences, so each test
 * starts logged out. tearDown lets pending work end and then stops the server. Tests reach
 * LoginActivity the way a user does, from HomeActivity's settings tab and user head, and follow
 * each started screen with next. Outcomes are read from toasts, from whether an activity is
 * finishing, and from what KBSpreferences holds afterwards.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.TestHost;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.utils.KBSpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 13: log in with a password or an SMS code, log off, register, forgot password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The account phone for most tests. It logs in and registers successfully, while "12345" and
     * the 10-digit "1380000000" are used to reach the phone-format toast instead.
     */
    private static final String PHONE = "13800000001";

    /**
     * A new server comes from TestHost for each test. Stopping it early inside a test makes every
     * later request fail.
     */
    private ApiServer server;
    /**
     * Kept so a test can pause and resume HomeActivity after a login and then read the name that
     * its settings view shows.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        server = TestHost.server();
        // KBSpreferences has to be bound to the app before the token setter just below and the
        // getters in the tests are used.
        KBSpreferences.initPreferences(TestHost.app());
        // An empty token means no user is logged in. The tests check isEmpty on it to tell whether
        // a login stored anything.
        KBSpreferences.setCustomToken("");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lets work that is still running end before the server it talks to goes away.
        TestHost.settle();
        server.stop();
    }

    /** Settings tab, user head: the login page, as the user opens it. */
    private LoginActivity openLogin() throws InterruptedException {
        // setup() takes HomeActivity through create, start and resume, so its views exist and
        // accept clicks.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.ll_setting);
        click(home.get(), R.id.iv_user_head);
        // The user head only starts LoginActivity, so the page still has to be built from that
        // started intent.
        return next(home.get(), LoginActivity.class);
    }

    /** The activity the given one just started, as Android would bring it up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is picked up once. The intent is then built into a live activity.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // The condition is already true and the limit is zero, so the click's result is not waited
        // for here. Tests that need a reply wait for it themselves.
        TestHost.idleUntil(() -> true, 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lets the replies of requests already answered reach the main thread. */
    private static void settle() throws InterruptedException {
        // The condition is never met, so this always spends the full 500 ms and drops the result.
        // It is used where nothing should change but replies must still get time to arrive.
        TestHost.idleUntil(() -> false, 500);
    }

    @Test
    public void passwordLoginStoresTheUserAndClosesAndSettingsShowsTheName() throws Exception {
        // The first user added to this test's server. The user-id check below expects 1 for it.
        server.addUser(PHONE, "secret1");
        LoginActivity login = openLogin();
        type(login, R.id.et_login_username, PHONE);
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.bt_login_submit);

        // The page finishes only after the server has accepted the login, so this waits up to 5 s
        // for that reply.
        assertTrue(TestHost.idleUntil(login::isFinishing, 5000));
        assertFalse(KBSpreferences.getCustomToken().isEmpty());
        assertEquals(PHONE, KBSpreferences.getCustomUserName());
        assertEquals(1, KBSpreferences.getCustomUserId());
        // Pausing and resuming HomeActivity makes the settings tab read the stored name again
        // before it is checked.
        home.pause().resume();
        assertEquals(PHONE, ((TextView) home.get().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAPhoneOfBadForm() throws Exception {
        server.addUser(PHONE, "secret1");
        // "12345" is a registered account, so its refusal below comes from the phone-format check
        // and not from the server.
        server.addUser("12345", "secret2");
        LoginActivity login = openLogin();
        type(login, R.id.et_login_username, PHONE);
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.bt_login_submit);
        // A wrong password brings the server_user_login_exception toast, the same text the
        // server-down test waits for.
        assertTrue(TestHost.idleUntil(() -> login.getString(R.string.server_user_login_exception).equals(ShadowToast.getTextOfLatestToast()), 5000));

        type(login, R.id.et_login_username, "12345");
        type(login, R.id.et_login_pwd, "secret2");
        click(login, R.id.bt_login_submit);
        // The format check needs no reply. Settling only makes sure no late login slips through
        // before the three checks.
        settle();
        assertEquals("电话号码的格式有误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(KBSpreferences.getCustomToken().isEmpty());
    }

    @Test
    public void smsLoginAsksForACodeCountsDownAndLogsInWithTheTypedCode() throws Exception {
        LoginActivity login = openLogin();
        // Switches the page to SMS-code login, which makes the send-code button appear.
        click(login, R.id.tv_chang_type);
        Button sendSms = login.findViewById(R.id.btn_sendsms);
        assertEquals(View.VISIBLE, sendSms.getVisibility());
        type(login, R.id.et_login_username, PHONE);
        click(login, R.id.btn_sendsms);
        // smsCode stays null until the app has asked the server to send a code to this phone.
        assertTrue(TestHost.idleUntil(() -> server.smsCode(PHONE) != null, 5000));
        settle();
        // While the countdown runs, the button takes no clicks and its text ends in the seconds
        // suffix.
        assertFalse(sendSms.isClickable());
        assertTrue(sendSms.getText().toString().endsWith("秒"));

        String code = server.smsCode(PHONE);
        // Picks a code that can never match: if the server sent "000000", the wrong one is
        // "000001", otherwise it is "000000".
        String wrong = code.equals("000000") ? "000001" : "000000";
        type(login, R.id.et_login_pwd, wrong);
        click(login, R.id.bt_login_submit);
        // The toast is checked right after the click with no wait, so the page refuses the code
        // itself without asking the server.
        assertEquals("输入验证码不正确", ShadowToast.getTextOfLatestToast());
        // The server, too, logs the phone in only with the code it sent: the login request the screen makes, with another code.
        int[] answer = {0};
        // answer stays 0 until the callback runs. A negative result is what the next check expects
        // for a refused login.
        ApiFactory.getInstance().requestPhoneLogin(PHONE, wrong, (result, user) -> answer[0] = result);
        assertTrue(TestHost.idleUntil(() -> answer[0] != 0, 5000));
        assertTrue(answer[0] < 0);
        assertTrue(KBSpreferences.getCustomToken().isEmpty());

        // With the code the server sent, the login succeeds and the page closes.
        type(login, R.id.et_login_pwd, code);
        click(login, R.id.bt_login_submit);
        assertTrue(TestHost.idleUntil(login::isFinishing, 5000));
        assertEquals(PHONE, KBSpreferences.getCustomUserName());
        assertFalse(KBSpreferences.getCustomToken().isEmpty());
    }

    @Test
    public void withTheServerDownLoginFailsAndTheSmsButtonComesBack() throws Exception {
        server.addUser(PHONE, "secret1");
        LoginActivity login = openLogin();
        // Stopped only after the login page is open, so the page exists but every request it makes
        // from here fails.
        server.stop();
        type(login, R.id.et_login_username, PHONE);
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.bt_login_submit);
        assertTrue(TestHost.idleUntil(() -> login.getString(R.string.server_user_login_exception).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());

        // Switches to SMS login and asks for a code while the server is still down.
        click(login, R.id.tv_chang_type);
        click(login, R.id.btn_sendsms);
        assertTrue(TestHost.idleUntil(() -> "发送验证码失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Button sendSms = login.findViewById(R.id.btn_sendsms);
        // After the failed send the button is clickable again with the retry text, so no countdown
        // is left running.
        assertTrue(sendSms.isClickable());
        assertEquals("重新获取", sendSms.getText().toString());
    }

    @Test
    public void logOffClearsTheTokenAndTellsTheCloudTab() throws Exception {
        // A stored token makes the login page open as logged in, which shows the log-off button.
        KBSpreferences.setCustomToken("token-of-a-logged-in-user");
        List<Intent> told = new ArrayList<>();
        // Collects every local broadcast with action "f_to_f", so the test can count how often the
        // cloud tab is told.
        LocalBroadcastManager.getInstance(TestHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("f_to_f"));
        LoginActivity login = openLogin();
        View logOff = login.findViewById(R.id.bt_login_log_off);
        assertEquals(View.VISIBLE, logOff.getVisibility());

        click(login, R.id.bt_login_log_off);
        assertTrue(KBSpreferences.getCustomToken().isEmpty());
        // Exactly one broadcast, and it carries "yes" under "log_out_user".
        assertEquals(1, told.size());
        assertEquals("yes", told.get(0).getStringExtra("log_out_user"));
        assertEquals(View.GONE, logOff.getVisibility());
    }

    @Test
    public void registerCreatesANewPhoneAndRefusesAKnownOne() throws Exception {
        LoginActivity login = openLogin();
        // Two rounds with the same phone: the first registration succeeds and the second must be
        // refused as a known account.
        for (int round = 0; round < 2; round++) {
            click(login, R.id.bt_login_register);
            // Each round takes the RegisterActivity that the register button has just started.
            RegisterActivity register = next(login, RegisterActivity.class);
            type(register, R.id.et_register_username, PHONE);
            type(register, R.id.et_register_auth_code, "secret1");
            type(register, R.id.et_register_auth_code_confirm, "secret1");
            // Ticks the agreement box, which registration requires before anything else is
            // checked.
            click(register, R.id.cb_agree_btn);
            click(register, R.id.bt_register_submit);
            if (round == 0) {
                assertTrue(TestHost.idleUntil(register::isFinishing, 5000));
                assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            } else {
                // String.valueOf turns a missing toast into the text "null" instead of throwing,
                // so polling goes on until the refusal appears.
                assertTrue(TestHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("账号已注册"), 5000));
                assertFalse(register.isFinishing());
            }
        }
        // Registering never logs the user in.
        assertTrue(KBSpreferences.getCustomToken().isEmpty());
    }

    @Test
    public void registerChecksAgreementPhoneLengthAndPasswordsBeforeSending() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.bt_login_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // A 10-digit phone, with passwords that differ, so three checks fail at once.
        type(register, R.id.et_register_username, "1380000000");
        type(register, R.id.et_register_auth_code, "secret1");
        type(register, R.id.et_register_auth_code_confirm, "secret2");
        click(register, R.id.bt_register_submit);
        // The agreement is checked first: with all three faults, only its toast appears.
        assertEquals(register.getString(R.string.register_Please_enter_service_privacy), ShadowToast.getTextOfLatestToast());

        click(register, R.id.cb_agree_btn);
        click(register, R.id.bt_register_submit);
        // With the agreement ticked, the phone format is the next check to fail.
        assertEquals("电话号码的格式有误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_username, PHONE);
        click(register, R.id.bt_register_submit);
        // With agreement and phone now accepted but the passwords still differing, a dialog is
        // shown. After replies have had time, the screen is still open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgotPasswordShowsItsPageWithTitleAndBack() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_forget_pwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        assertEquals(forget.getString(R.string.login_forget_pwd), ((TextView) forget.findViewById(R.id.tv_navigation_label)).getText().toString());
        // The navigation back button closes the forgot-password page.
        click(forget, R.id.ib_navigation_back);
        assertTrue(forget.isFinishing());
    }
}
