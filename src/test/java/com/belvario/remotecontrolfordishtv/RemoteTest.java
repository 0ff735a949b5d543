/*
 * Runs the remote screens under Robolectric with a fake consumer IR service. Brand buttons on
 * StartActivity must open a pager of that brand's remotes whose page opens MasterRemoteActivity. A
 * touch on the remote must send the config's code for the button hit and vibrate, or open
 * NotWorkingActivity when no emitter is reported. A shadow narrows asset listings to direct
 * children for the pager test.
 */
package com.belvario.remotecontrolfordishtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.IConsumerIrService;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.belvario.remotecontrolfordishtv.activity.MasterRemoteActivity;
import com.belvario.remotecontrolfordishtv.activity.NotWorkingActivity;
import com.belvario.remotecontrolfordishtv.activity.RemoteSelectionActivity;
import com.belvario.remotecontrolfordishtv.activity.StartActivity;
import com.belvario.remotecontrolfordishtv.activity.ViewPagerAdapter;
import com.belvario.remotecontrolfordishtv.remote.RemoteSizeHelper;
import com.preference.PowerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    private static final String PATH = "dishtv/remote1";

    /**
     * Binder-side fake of the IR service: counts transmits, keeps the last frequency and pattern,
     * and reports an emitter only while emitter is true.
     */
    private static class FakeIr extends IConsumerIrService.Stub {
        boolean emitter = true;
        int sends, freq;
        int[] pattern;

        public boolean hasIrEmitter() { return emitter; }

        public void transmit(String pkg, int f, int[] p) { sends++; freq = f; pattern = p; }

        public int[] getCarrierFrequencies() { return new int[0]; }
    }

    private final FakeIr ir = new FakeIr();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the fake under the consumer IR service name, so the app's IR manager talks to
        // it.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, ir);
    }

    /** A device lists an asset folder's children; Robolectric 4.18.1 lists files below it with their subpaths. */
    @Implements(AssetManager.class)
    public static class DeviceAssetList extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
            // Keeps the first path segment of each entry and drops repeats: a/1.png, a/2.png and
            // b.xml list as a and b.
            return all == null ? null : Arrays.stream(all).map(s -> s.split("/")[0]).distinct().toArray(String[]::new);
        }
    }

    @Test
    @Config(shadows = DeviceAssetList.class)
    public void brandButtonsOpenPagerOfRemotesWhosePageOpensTheRemote() throws Exception {
        PowerPreference.init(app);
        ADHelper.AMInterstitial = ADHelper.FBInterstitial = ADHelper.ANInterstitial = "NA";
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Every brand button must start RemoteSelectionActivity with a brand that has at least one
        // asset folder; the last, ivDish, leaves next holding the dishtv intent.
        int[] ids = {R.id.ivDigital, R.id.ivFastWay, R.id.ivSolid, R.id.ivGTPL, R.id.ivPanasonic, R.id.ivNXL, R.id.ivDish};
        Intent next = null;
        for (int id : ids) {
            start.findViewById(id).performClick();
            next = TestSupport.nextStarted(start);
            assertEquals(RemoteSelectionActivity.class.getName(), next.getComponent().getClassName());
            String brand = next.getStringExtra("brandname");
            assertTrue(brand, RemoteSizeHelper.listAssetFolders(brand, app).length > 0);
        }
        assertEquals("dishtv", next.getStringExtra("brandname"));

        RemoteSelectionActivity selection = Robolectric.buildActivity(RemoteSelectionActivity.class, next).setup().get();
        ViewPager pager = selection.findViewById(R.id.viewPager);
        // The pager must hold two pages for dishtv.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView page = (ImageView) ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The page image loads after the view exists, so the looper runs until it has a drawable.
        TestSupport.loopUntil(page::getDrawable);
        assertTrue(page.getDrawable() != null);

        page.performClick();
        Intent remote = shadowOf(selection).getNextStartedActivity();
        assertEquals(MasterRemoteActivity.class.getName(), remote.getComponent().getClassName());
        // The first page must open MasterRemoteActivity with its asset folder, dishtv/remote1, as
        // the path extra.
        assertEquals(PATH, remote.getStringExtra("path"));
    }

    @Test
    public void touchOnButtonTransmitsItsCodeAndVibrates() throws Exception {
        MasterRemoteActivity activity = launchRemote();
        touch(activity, 60, 150);
        String[] words = keyCode("power").split(" ");
        // Recomputes the expected send from the config's power code: word 1, read as hex, sets the
        // frequency, e.g. 006D is 109, 109 × 0.241246 ≈ 26.2958, and 1000000 / 26.2958 truncates
        // to 38028.
        int freq = (int) (1000000d / (Integer.parseInt(words[1], 16) * 0.241246));
        // Words from index 4 on are each scaled by the whole microseconds per cycle: 1000000 /
        // 38028 is 26, so 0x10 becomes 416.
        int[] pattern = new int[words.length - 4];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = Integer.parseInt(words[i + 4], 16) * (1000000 / freq);
        }
        assertEquals(1, ir.sends);
        assertEquals(freq, ir.freq);
        assertArrayEquals(pattern, ir.pattern);
        // Each sending touch must vibrate for 200 ms.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        touch(activity, 170, 150);
        // A touch at the second point must not add a send.
        assertEquals(1, ir.sends);
    }

    @Test
    public void touchWithoutEmitterOpensNotWorking() throws Exception {
        // With no emitter reported, a touch must open NotWorkingActivity and finish the remote
        // instead of sending.
        ir.emitter = false;
        MasterRemoteActivity activity = launchRemote();
        touch(activity, 60, 150);
        assertEquals(0, ir.sends);
        assertEquals(NotWorkingActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private MasterRemoteActivity launchRemote() {
        Intent intent = new Intent(app, MasterRemoteActivity.class).putExtra("path", PATH);
        return Robolectric.buildActivity(MasterRemoteActivity.class, intent).setup().get();
    }

    /** Down and up just inside the top-left corner of the config rect at (x, y). */
    private static void touch(MasterRemoteActivity activity, int x, int y) {
        // Both x and y are scaled with setWidth, so the test matches the view only if one factor
        // serves both axes.
        float vx = RemoteSizeHelper.setWidth(x) + 1, vy = RemoteSizeHelper.setWidth(y) + 1;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.findViewById(R.id.remoteInteractiveView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, vx, vy, 0));
        }
    }

    private String keyCode(String name) throws Exception {
        try (InputStream in = app.getAssets().open(PATH + "/config.xml")) {
            // Finds the named key's text in the raw config; the pattern requires name and then
            // type="hex" in that order.
            Matcher m = Pattern.compile("name=\"" + name + "\" type=\"hex\">([^<]+)<").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(m.find());
            return m.group(1).trim();
        }
    }
}
