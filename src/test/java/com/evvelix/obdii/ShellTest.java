/*
 * Robolectric tests of the app's outer shell: the splash screen and its timed hand-off, the
 * welcome dialog, the Help tab's WebView and the overflow menu's rate, share and exit items. Each
 * test gets activities from the Harness rule, lets the main looper run the delayed work, and then
 * checks the intents that were started, the dialogs that were shown, the WebView state and the
 * stored preferences. Later launches in the same test see the preferences stored by earlier ones,
 * and several checks depend on that.
 */
package com.evvelix.obdii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evvelix.splashscreen.SplashActivity;
import com.evvelix.splashscreen.ViewIds;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app's shell: its start, welcome, Help tab and menu. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * JUnit applies only public rule fields, so the harness stays public and final.
     */
    @Rule
    public final Harness harness;

    public ShellTest() throws Exception {
        harness = new Harness();
    }

    @Test
    public void splashShowsFourSecondsUnskippableThenTheMainScreen() throws Exception {
        // The splash is built with no intent, so it starts as it would from the launcher.
        SplashActivity splash = harness.build(SplashActivity.class, null).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) splash.findViewById(ViewIds.linearLayout).getBackground()).getColor());
        ImageView image = splash.findViewById(ViewIds.imageView);
        assertEquals(R.drawable.splash2016, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A tap on the background must not skip the delay, so the clicks land before the looper
        // has advanced.
        splash.findViewById(ViewIds.linearLayout).performClick();
        // After 3900 ms nothing has started, and 100 ms more brings the total to 4000 ms, when the
        // main screen opens. This pins the delay to exactly four seconds.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(OBDIICommanderActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes itself, so Back does not return to it.
        assertTrue(splash.isFinishing());

        // A second launch must hand off to the main screen again, so the timer is set on every
        // launch and not only the first.
        SplashActivity again = harness.build(SplashActivity.class, null).setup().get();
        Harness.idle();
        assertEquals(OBDIICommanderActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // The intent the splash started is passed to the main activity, so it opens as it does
        // after the hand-off.
        OBDIICommanderActivity activity = harness.build(OBDIICommanderActivity.class, main).setup().get();
        // The flags word is a bit mask, so only the FLAG_KEEP_SCREEN_ON bit is tested.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(new File(LineUtils.getStoragePath(activity), "User").isDirectory());
    }

    @Test
    public void nextActivityIsOpenedOnceInsteadOfTheMainOne() {
        ((OBDIICommanderApplication) RuntimeEnvironment.getApplication()).nextActivityClass = EditorActivity.class;
        SplashActivity splash = harness.build(SplashActivity.class, null).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(EditorActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash = harness.build(SplashActivity.class, null).setup().get();
        Harness.idle();
        assertEquals(OBDIICommanderActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeShowsOnANewVersionAndFromAbout() throws Exception {
        OBDIICommanderActivity activity = harness.start();
        AlertDialog welcome = welcome();
        assertEquals(activity.getString(R.string.app_name), shadowOf(welcome).getTitle());
        // The neutral Quick Start button opens a second dialog that holds a WebView.
        welcome.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Harness.idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.webView) != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != welcome);

        // Clearing the recorded dialogs lets welcome() see only what the next launch shows. With
        // the version already stored, no welcome should appear.
        org.robolectric.shadows.ShadowDialog.reset();
        harness.build(OBDIICommanderActivity.class, null).setup();
        assertNull(welcome());
        // About shows the welcome whatever version is stored.
        shadowOf(activity).clickMenuItem(R.id.about);
        assertTrue(welcome() != null);
        org.robolectric.shadows.ShadowDialog.reset();
        // Storing 0 as the version makes the next launch treat the app as newly updated. commit()
        // writes synchronously, so the build that follows reads the new value.
        Preferences.getPreferences(activity).edit().putInt("versionCode", 0).commit();
        harness.build(OBDIICommanderActivity.class, null).setup();
        assertTrue(welcome() != null);
    }

    /** The welcome dialog, the one shown with a Quick Start button. */
    private static AlertDialog welcome() {
        // Scans every dialog shown since the last reset and returns the first one whose neutral
        // button reads Quick Start, or null if there is none. contentEquals is used because
        // getText returns a CharSequence.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL) != null
                    && "Quick Start".contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void helpShowsItsPageWithZoomAndNavigation() throws Exception {
        OBDIICommanderActivity activity = harness.start();
        // Tab 4 is Help in the tab order that StartTest checks.
        activity.getActionBar().getTabAt(4).select();
        Harness.idle();
        WebView web = ProgramsTest.find(activity.findViewById(R.id.container), v -> v instanceof WebView);
        assertEquals("file:///android_asset/help/index.html", shadowOf(web).getLastLoadedUrl());
        // The first time the Help page opens, the WebView's cache is cleared.
        assertTrue(shadowOf(web).wasClearCacheCalled());
        // The WebView's sibling at index 0 is a bar whose first child holds the buttons: index 0
        // zooms in, 1 zooms out, 2 goes back.
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) web.getParent()).getChildAt(0);
        android.view.ViewGroup buttons = (android.view.ViewGroup) bar.getChildAt(0);
        buttons.getChildAt(0).performClick();
        // One zoom-in click gives a font size of 19, and the same value is saved under
        // helpFontSize.
        assertEquals(19, web.getSettings().getDefaultFontSize());
        assertEquals(19, Preferences.getPreferences(activity).getInt("helpFontSize", 0));
        for (int i = 0; i < 40; i++) {
            buttons.getChildAt(0).performClick();
        }
        // 19 plus 40 clicks would be 59, but the size stops at 50.
        assertEquals(50, web.getSettings().getDefaultFontSize());
        for (int i = 0; i < 50; i++) {
            buttons.getChildAt(1).performClick();
        }
        // 50 zoom-out clicks from 50 would reach 0, but the size stops at 8.
        assertEquals(8, web.getSettings().getDefaultFontSize());
        // Returning true while the URL is loaded in the same view keeps anchor links inside the
        // Help WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/help/index.html#basic"));
        assertEquals("file:///android_asset/help/index.html#basic", shadowOf(web).getLastLoadedUrl());
        // Back calls goBack only when the WebView reports history, so that is set first.
        shadowOf(web).setCanGoBack(true);
        buttons.getChildAt(2).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Leaving Help and returning gives a new WebView. It takes the saved size of 8 and does
        // not clear the cache again.
        activity.getActionBar().getTabAt(0).select();
        Harness.idle();
        activity.getActionBar().getTabAt(4).select();
        Harness.idle();
        web = ProgramsTest.find(activity.findViewById(R.id.container), v -> v instanceof WebView);
        assertEquals(8, web.getSettings().getDefaultFontSize());
        assertTrue(!shadowOf(web).wasClearCacheCalled());
    }

    @Test
    public void rateOpensTheStoreOnlineAndExplainsOffline() throws Exception {
        OBDIICommanderActivity activity = harness.start();
        shadowOf(activity).clickMenuItem(R.id.rateApp);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // The rate dialog's content is itself a WebView.
        WebView page = (WebView) shadowOf(rate).getView();
        assertEquals("file:///android_asset/rateapp.html", shadowOf(page).getLastLoadedUrl());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.evvelix.obdii", store.getDataString());

        // With no active network, the rate item shows a connectivity dialog instead of the store
        // page.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.rateApp);
        assertEquals(activity.getString(R.string.network_connectivity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void shareOffersTheAppAndExitEndsIt() throws Exception {
        OBDIICommanderActivity activity = harness.start();
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share starts a chooser that wraps the ACTION_SEND intent, so the subject and text are
        // read from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Have a look at OBDII Commander", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.evvelix.obdii"));
        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }
}
