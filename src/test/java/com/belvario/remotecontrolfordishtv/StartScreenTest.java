/*
 * Robolectric tests of the start screen: each test launches StartActivity, clicks one button and
 * checks the intent it starts, fetched by TestSupport.nextStarted, which runs the main looper
 * until one appears. Brand and privacy clicks also step an ad counter kept in the default
 * PowerPreference file. setUp resets ADHelper's three static interstitial IDs and FileProvider's
 * static cache, since both would otherwise carry over between tests.
 */
package com.belvario.remotecontrolfordishtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.belvario.remotecontrolfordishtv.activity.PrivacyPolicyActivity;
import com.belvario.remotecontrolfordishtv.activity.RemoteSelectionActivity;
import com.belvario.remotecontrolfordishtv.activity.StartActivity;
import com.preference.PowerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * The store page that both the share text and the rate intent must carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.belvario.remotecontrolfordishtv";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PowerPreference.init(app);
        setInterstitials("NA");
        // FileProvider keeps its path mapping per authority in this non-public static map;
        // emptying it makes the share test rebuild the mapping from this test's Application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void setInterstitials(String id) {
        ADHelper.AMInterstitial = id;
        ADHelper.FBInterstitial = id;
        ADHelper.ANInterstitial = id;
    }

    private static StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static int counter() {
        return PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0);
    }

    private void assertRotation() throws Exception {
        StartActivity activity = launch();
        // Counter values after each of three clicks: from the default 0 it goes 1, 2, then wraps
        // back to 0.
        int[] expected = {1, 2, 0};
        for (int count : expected) {
            activity.findViewById(R.id.ivDish).performClick();
            // Waits up to 20 s; if no activity starts it returns null, and the next line fails
            // with a NullPointerException.
            Intent next = TestSupport.nextStarted(activity);
            assertEquals(RemoteSelectionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("dishtv", next.getStringExtra("brandname"));
            assertEquals(count, counter());
        }
    }

    @Test
    public void brandClicksRotateAdsAndOpenRemoteSelection() throws Exception {
        assertRotation();
    }

    @Test
    public void loadedButFailedInterstitialsStillLetClickThrough() throws Exception {
        // Runs the same rotation with another ID in all three slots; the test ad SDKs report every
        // load as failed, so clicks must still reach RemoteSelectionActivity.
        setInterstitials("test-id");
        assertRotation();
    }

    @Test
    public void bannerChainEndsWithEmptySlot() {
        StartActivity activity = launch();
        // Runs the failure callbacks that the ad SDKs post to the main looper; once the banner
        // chain has run through, the container is expected to be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void privacyButtonOpensPolicyPage() throws Exception {
        ADHelper.PrivacyPolicy = "https://example.org/privacy";
        StartActivity activity = launch();
        activity.findViewById(R.id.ivPrivacyPolicy).performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // The privacy click steps the ad counter too, so from the default 0 it reads 1.
        assertEquals(1, counter());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("https://example.org/privacy", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsBannerImageAndStoreLink() throws Exception {
        StartActivity activity = launch();
        activity.findViewById(R.id.ivShareApp).performClick();
        Intent chooser = TestSupport.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.belvario.remotecontrolfordishtv.provider", uri.getAuthority());
        // The URI's last path segment is taken as a file name in the external cache directory; a
        // non-empty file there means the banner image was written.
        File file = new File(activity.getExternalCacheDir(), uri.getLastPathSegment());
        assertTrue(file.length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    @Test
    public void rateOpensStoreOrToastsWhenNoMarket() throws Exception {
        StartActivity activity = launch();
        activity.findViewById(R.id.ivRateApp).performClick();
        Intent view = TestSupport.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE), view.getData());

        // From here Robolectric throws ActivityNotFoundException for intents that no installed
        // activity resolves, as on a device with no store app, so the activity must fall back to a
        // toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.ivRateApp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
