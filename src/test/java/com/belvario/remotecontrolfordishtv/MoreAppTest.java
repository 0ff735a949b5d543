/*
 * Drives MoreAppActivity, reached by pressing back on StartActivity, against a local server. With
 * a list of apps it must show a top row and one cell per app that opens the app's store link. With
 * only the first list entry, no server or no answer, it must leave the grid without an adapter and
 * size the native ad area instead. Other tests cover rotation during a pending request, the yes
 * and no buttons, and exiting with two back presses.
 */
package com.belvario.remotecontrolfordishtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvario.remotecontrolfordishtv.activity.StartActivity;
import com.belvario.remotecontrolfordishtv.ads.MoreAppActivity;
import com.preference.PowerPreference;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PowerPreference.init(app);
        TestSupport.grantInternet();
        // Picasso takes its context from this provider, so it is attached by hand before any icon
        // loads.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Interstitial ids get NA, as getData leaves a missing id, and the other ad ids a non-NA
        // value, so each test starts from the same ad settings.
        ADHelper.AMInterstitial = ADHelper.FBInterstitial = ADHelper.ANInterstitial = "NA";
        ADHelper.AMNative = ADHelper.FBVideo = ADHelper.ANNative = "unit";
        ADHelper.AMBanner = ADHelper.FBNative = ADHelper.FBBanner = ADHelper.ANBanner = "unit";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Launches MoreAppActivity against the stand-in and waits until its progress dialog is gone. */
    private MoreAppActivity open(Intent intent, Properties data, boolean stopServer) throws Exception {
        server = TestSupport.startServer(data);
        if (stopServer) {
            server.stop();
            server = null;
        }
        return openAndWait(intent);
    }

    private MoreAppActivity openAndWait(Intent intent) throws Exception {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().visible().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog must be showing at launch with a ProgressBar as its first content
        // view.
        assertTrue(ShadowDialog.getShownDialogs().contains(dialog));
        assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        // The supplier returns null while the dialog shows, so loopUntil keeps running until the
        // request has finished.
        TestSupport.loopUntil(() -> dialog.isShowing() ? null : dialog);
        assertFalse(dialog.isShowing());
        return activity;
    }

    private MoreAppActivity open() throws Exception {
        return open(new Intent(app, MoreAppActivity.class), TestSupport.serverData(), false);
    }

    @Test
    public void backOnStartOpensGridOfOtherAppsAndCellOpensLink() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        Intent next = TestSupport.nextStarted(start);
        assertEquals(MoreAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MoreAppActivity activity = open(next, TestSupport.serverData(), false);
        assertEquals(app.getPackageName(), server.lastForm(TestSupport.APP_LIST_PATH).get("package_name"));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Without a measure and layout pass RecyclerView creates no child views; 1080 by 3000
        // pixels is tall enough for all four rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 3000);
        // Four items: a top row whose ad layout stays empty, then one cell per listed app in
        // server order.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, grid.getChildCount());
        LinearLayout top = grid.getChildAt(0).findViewById(R.id.adViewLayout);
        assertEquals(0, top.getChildCount());
        // The middle name checks that quotes in an app name are shown as they are.
        String[] names = {"Sample Photo Editor", "Sample \"Quick\" Notes", "Sample Flashlight"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i + 1).findViewById(R.id.txtAppName)).getText().toString());
        }

        // Child 2 is the second app cell, so its click must open the notes app's store page.
        grid.getChildAt(2).findViewById(R.id.linearLayout).performClick();
        Intent view = TestSupport.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.example.notes", view.getDataString());
    }

    @Test
    public void noAppsOrNoServerFallsBackToNativeAdChain() throws Exception {
        Properties onlySelf = TestSupport.serverData();
        // Removes every list entry numbered 2 to 9, so only the first entry is left.
        onlySelf.stringPropertyNames().stream().filter(k -> k.matches("list\\.[2-9]\\..*")).forEach(onlySelf::remove);
        // Same data twice: once with the server answering, once stopped; both must end in the
        // native ad chain.
        for (boolean stopped : new boolean[] {false, true}) {
            assertNativeAdChainRan(open(new Intent(app, MoreAppActivity.class), onlySelf, stopped));
            tearDown();
            server = null;
        }
        try (ServerSocket silent = TestSupport.startSilentServer()) {
            assertNativeAdChainRan(openAndWait(new Intent(app, MoreAppActivity.class)));
        }
    }

    private void assertNativeAdChainRan(MoreAppActivity activity) {
        // Runs five seconds of main-looper time so delayed steps of the ad chain happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertNull(grid.getAdapter());
        LinearLayout adView = activity.findViewById(R.id.adView);
        // The ad area's minimum height is a whole-number eleventh of the screen height; a
        // 1100-pixel screen gives 100.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 11, adView.getMinimumHeight());
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void rotationWhileListIsPendingDropsTheOldScreensAnswer() throws Exception {
        try (ServerSocket silent = TestSupport.startSilentServer()) {
            // With only a socket from startSilentServer listening, the list request stays pending
            // while the screen is recreated.
            ActivityController<MoreAppActivity> controller = Robolectric.buildActivity(MoreAppActivity.class).setup();
            MoreAppActivity old = controller.get();
            Dialog oldDialog = ShadowDialog.getLatestDialog();
            controller.recreate();
            // Recreating must dismiss the old screen's dialog, and the new screen shows its own.
            assertFalse(oldDialog.isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotSame(oldDialog, dialog);
            // Closing the socket ends the pending request, after which the new screen must fall
            // back to the native ad chain.
            silent.close();
            TestSupport.loopUntil(() -> dialog.isShowing() ? null : dialog);
            Thread.sleep(500);
            assertNativeAdChainRan(controller.get());
            // The old screen's ad area must never have been sized, so its late answer was dropped.
            assertEquals(0, ((LinearLayout) old.findViewById(R.id.adView)).getMinimumHeight());
        }
    }

    @Test
    public void yesEndsAppAndNoReturnsToStart() throws Exception {
        MoreAppActivity activity = open();
        activity.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        // No must go back to StartActivity and finish this screen.
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(StartActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MoreAppActivity activity = open();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2.1 seconds passes the two-second window, so the next press counts as a first press
        // again and shows a second toast; a press right after it falls inside the window and
        // exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
