/*
 * Tests the GoToContent hub activity: when the rate prompt appears and what its three buttons
 * leave in the "android_rate_pref_file" prefs, the intents fired by the hub's buttons and back
 * press, and the consent and ad-preload start-up. The prompt's launch count persists in those
 * prefs, so repeated launches within a test add up. RateConfig's static instance is cleared before
 * each test, and the static interstitials after it.
 */
package com.WelvaNex.MateX3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.WelvaNex.MateX3.activities.GoToContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import rating.RateConfig;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    private SharedPreferences ratePrefs;

    @Before
    public void setUp() {
        // Clears the shared instance so that each test's launches set it up afresh.
        RateConfig.instance = null;
        ratePrefs = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);
    }

    @After
    public void tearDown() {
        GoToContent.interstitialAd = null;
        GoToContent.secondInterstitialAd = null;
    }

    /**
     * Builds a new hub and settles its posted start-up work; each call counts as one launch.
     */
    private GoToContent launch() {
        GoToContent hub = Robolectric.buildActivity(GoToContent.class).setup().get();
        AppRun.settle();
        return hub;
    }

    /** Launches the hub n times and returns the rate prompt shown by the last launch, or null. */
    private AlertDialog launchTimes(int n) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < n - 1; i++) launch();
        // Any earlier launch that raised a prompt would change the latest dialog, so this proves
        // the prompt came only on the last launch.
        assertSame("no prompt before the last of these launches", before, ShadowAlertDialog.getLatestAlertDialog());
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialogs are compared by reference: if the last launch raised nothing, the latest
        // dialog is still the one from before.
        return dialog == before ? null : dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted, so prefs and started intents are in place before the
        // checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The prompt waits for the 4th launch; "rate now" opens the store page and stops it for good. */
    @Test
    public void rateNowOpensTheStoreAndStopsThePrompt() {
        // Three silent launches and then the prompt on the fourth.
        AlertDialog dialog = launchTimes(4);
        assertEquals("Rate this app", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent store = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.WelvaNex.MateX3", store.getDataString());
        // false here means the prompt is turned off for good.
        assertFalse(ratePrefs.getBoolean("android_rate_is_agree_show_dialog", true));
        assertNull(launchTimes(1));
    }

    /** "Remind me later" keeps the prompt away for a day, then it comes back. */
    @Test
    public void remindLaterBringsThePromptBackADayLater() {
        press(launchTimes(4), AlertDialog.BUTTON_NEUTRAL);
        long remindAt = ratePrefs.getLong("android_rate_remind_interval", 0);
        // Neutral stores the current time, checked here as less than a minute old.
        assertTrue(new java.util.Date().getTime() - remindAt < 60_000);
        assertNull(launchTimes(1));
        // Moves the stored time one day back, which stands for a day passing without changing the
        // clock.
        ratePrefs.edit().putLong("android_rate_remind_interval", remindAt - 86_400_000L).commit();
        assertTrue(launchTimes(1).isShowing());
    }

    /** "No, thanks" stops the prompt for good. */
    @Test
    public void noThanksStopsThePrompt() {
        press(launchTimes(4), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ratePrefs.getBoolean("android_rate_is_agree_show_dialog", true));
        assertNull(launchTimes(1));
    }

    /** Rate, more apps and share each fire their intent; back leaves the app. */
    @Test
    public void hubButtonsFireTheirIntents() {
        GoToContent hub = launch();
        hub.rateButton.performClick();
        assertEquals("market://details?id=com.WelvaNex.MateX3", AppRun.nextStarted(hub).getDataString());
        hub.moreAppsButton.performClick();
        assertEquals("market://search?q=pub:WelvaNex", AppRun.nextStarted(hub).getDataString());
        hub.shareButton.performClick();
        Intent chooser = AppRun.nextStarted(hub);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.WelvaNex.MateX3"));
        // Back on the hub finishes it instead of moving to another screen.
        hub.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(hub.isFinishing());
    }

    /** Consent leads to the ads set-up, whose two no-fill preloads free their slots for a later try. */
    @Test
    public void consentLeadsToBothInterstitialPreloads() {
        GoToContent hub = launch();
        // Consent can be requested, and the ad set-up has started.
        assertTrue(hub.consentInfo.canRequest());
        assertTrue(hub.adStarted.get());
        long failed = ShadowLog.getLogsForTag("GoToContent").stream()
                .filter(l -> l.msg.contains("failed to load")).count();
        // Both preloads fail to fill here, and each logs one failure.
        assertEquals(2, failed);
        // Each failure clears its requested flag, so a later call may request again; no
        // interstitial is kept.
        assertFalse(hub.interstitialRequested);
        assertFalse(hub.adRequested);
        assertNull(GoToContent.interstitialAd);
    }
}
