/*
 * Launches the app through its launcher intent under Robolectric and checks where the splash
 * screen leads. With INTERNET granted and a local settings server, it posts the package name and
 * device id, keeps the privacy policy answer and opens StartActivity. A raised min_version shows
 * an update dialog, while a stopped server, a silent socket or no network still open
 * StartActivity. The INTERNET answer decides between going on and opening app settings, and each
 * test starts with the preference library cleared.
 */
package com.belvario.remotecontrolfordishtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvario.remotecontrolfordishtv.activity.SplashActivity;
import com.belvario.remotecontrolfordishtv.activity.StartActivity;
import com.preference.PowerPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Properties;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String[] INTERNET = {Manifest.permission.INTERNET};
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As in a new process, the preference library starts uninitialized.
        Field context = PowerPreference.class.getDeclaredField("appContext");
        // A static field takes null as its target; clearing it means each test meets the library
        // uninitialized, whatever ran before.
        context.setAccessible(true);
        context.set(null, null);
        // Marker values let a test see that a server answer or getData overwrote them.
        ADHelper.PrivacyPolicy = "old";
        ADHelper.AMBanner = "old";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the splash's work from
        // those callbacks has begun on return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private void startServer(Properties data) throws Exception {
        server = TestSupport.startServer(data);
        TestSupport.grantInternet();
    }

    private void assertOpensStart(SplashActivity activity) throws Exception {
        Intent next = TestSupport.nextStarted(activity);
        assertNotNull(next);
        assertEquals(new ComponentName(app, StartActivity.class), next.getComponent());
        // StartActivity must get isStart true; a missing extra reads as false and fails.
        assertTrue(next.getBooleanExtra("isStart", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherIntentShowsSplashLayout() {
        SplashActivity activity = launch();
        // Reaches the name by position: the layout root's second child must be the app-name text,
        // so reordering that layout breaks this test.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView name = (TextView) root.getChildAt(1);
        assertEquals(app.getString(R.string.app_name), name.getText().toString());
    }

    @Test
    public void launchPostsFormSavesAnswerAndOpensStart() throws Exception {
        Properties data = TestSupport.serverData();
        startServer(data);
        // A fixed secure Android id lets the posted unique_id be compared with a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        SplashActivity activity = launch();
        assertOpensStart(activity);
        Map<String, String> form = server.lastForm(TestSupport.SETTINGS_PATH);
        assertEquals(app.getPackageName(), form.get("package_name"));
        assertEquals("device-42", form.get("unique_id"));
        // The old marker from setUp must now equal the server's privacy_policy setting for this
        // package.
        assertEquals(data.getProperty("app." + app.getPackageName() + ".setting.privacy_policy"), ADHelper.PrivacyPolicy);
    }

    @Test
    public void updateStatusShowsDialogThatOpensStore() throws Exception {
        Properties data = TestSupport.serverData();
        String prefix = "app." + app.getPackageName() + ".";
        // Raising this package's min_version to 2 is what should turn the launch into the update
        // dialog.
        data.setProperty(prefix + "min_version", "2");
        startServer(data);
        SplashActivity activity = launch();
        Dialog dialog = TestSupport.loopUntil(ShadowDialog::getLatestDialog);
        assertNotNull(dialog);
        assertEquals("Please update the app", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // The dialog's exit button must open the same data's store_link in a VIEW intent.
        dialog.findViewById(R.id.btnExit).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(data.getProperty(prefix + "store_link"), view.getDataString());
    }

    @Test
    public void serverDownSilentOrOfflineStillOpensStart() throws Exception {
        startServer(TestSupport.serverData());
        // No server answers this first launch; clearing the field keeps tearDown from stopping it
        // twice.
        server.stop();
        server = null;
        assertOpensStart(launch());

        try (ServerSocket silent = TestSupport.startSilentServer()) {
            assertOpensStart(launch());
        }

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Last case: with no active network the launch must still reach StartActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertOpensStart(launch());
    }

    @Test
    public void getDataReadsSuccessKeepsOnOtherStatusResetsOnBadText() {
        PowerPreference.init(app);
        ADHelper.saveData(app, "{\"status\":\"Success\",\"admob_banner\":\"b1\",\"privacy_policy\":\"p1\"}");
        ADHelper.getData(app);
        assertEquals("b1", ADHelper.AMBanner);
        assertEquals("p1", ADHelper.PrivacyPolicy);
        // A field absent from a Success answer comes out as NA.
        assertEquals("NA", ADHelper.AMNative);

        ADHelper.saveData(app, "{\"status\":\"failed\",\"admob_banner\":\"b2\"}");
        ADHelper.getData(app);
        // A status other than Success leaves the fields alone, so the banner stays b1, not b2.
        assertEquals("b1", ADHelper.AMBanner);

        ADHelper.saveData(app, "not json");
        ADHelper.getData(app);
        // Text that is not JSON resets the banner to NA but leaves PrivacyPolicy at p1.
        assertEquals("NA", ADHelper.AMBanner);
        assertEquals("p1", ADHelper.PrivacyPolicy);
    }

    private SplashActivity launchAndAnswer(boolean grant, boolean rationale) {
        // INTERNET starts denied so the launch must request it; the rationale flag is what the
        // activity will see once the answer arrives.
        shadowOf(app).denyPermissions(INTERNET);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(INTERNET[0], rationale);
        SplashActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // Drops starts made during launch so the caller sees only what the answer leads to.
        shadowOf(activity).clearNextStartedActivities();
        if (grant) {
            TestSupport.grantInternet();
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, INTERNET, new int[]{result});
        return activity;
    }

    @Test
    public void permissionGrantedOrDeniedGoesOnToStart() throws Exception {
        server = TestSupport.startServer(TestSupport.serverData());
        // Granted, and refused while a rationale can still be shown, both go on to StartActivity.
        assertOpensStart(launchAndAnswer(true, false));
        assertOpensStart(launchAndAnswer(false, true));
    }

    @Test
    public void permissionForeverDeniedFinishesAndOpensAppSettings() throws Exception {
        // A refusal with no rationale left is what ActivityManagePermission reports as forever
        // denied; here it must toast, finish and open the app's details page in system settings.
        SplashActivity activity = launchAndAnswer(false, false);
        assertEquals("We can not work * Permission!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
