/*
 * Drives LoadActivity through Robolectric: each start builds and sets up the activity, then moves
 * the main looper's clock on so delayed start-up work runs. The privacy flag kept by
 * KBSpreferences links the steps. Confirming the dialog sets the flag, so a later start goes
 * straight to HomeActivity. Cancelling leaves the flag false.
 */
package com.zalmenia.bwprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.utils.KBSpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: the start from the launcher, first start (privacy dialog) and later starts. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    /**
     * Advances 1.1 s of looper time, so work the activity posts with a delay up to that length has
     * run before the caller looks for a dialog or a started activity.
     */
    private LoadActivity startAndWait() {
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return controller.get();
    }

    @Test
    public void firstStartAsksForPrivacyThenOpensHomeAndLaterStartsGoStraightHome() {
        LoadActivity first = startAndWait();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        // On a first start only the dialog shows; nothing has been started yet.
        assertNull(shadowOf(first).getNextStartedActivity());

        privacy.findViewById(R.id.dialog_confirm).performClick();
        Intent home = shadowOf(first).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(KBSpreferences.getPrivacyShowTag());

        // Clears the record of the first dialog; without this getLatestDialog would still return
        // it, and the check below could not tell whether the second start showed one.
        ShadowDialog.reset();
        LoadActivity later = startAndWait();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitLeavesTheAppWithNothingShownAfter() {
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        // Back and destruction come before any looper time passes, so the delayed start-up work
        // only gets its chance after the activity is gone. The checks show it then neither shows
        // the dialog nor starts a screen.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void cancellingThePrivacyDialogEndsTheApp() {
        LoadActivity first = startAndWait();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Loads the preferences again from this context before reading the flag, which must still
        // be false after a cancel.
        KBSpreferences.initPreferences(first);
        assertTrue(!KBSpreferences.getPrivacyShowTag());
    }
}
