/*
 * Drives the app along its launch path in one Robolectric test: a local server is started, the
 * launcher intent is resolved from the package manager, and SplashActivity is built with it. The
 * main looper is then advanced in small steps, and any activity the current one starts is built as
 * StartActivity. The server is stopped in a finally block, so a failing step does not leave it
 * running.
 */
package com.belvario.remotecontrolfordishtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvario.remotecontrolfordishtv.activity.SplashActivity;
import com.belvario.remotecontrolfordishtv.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the app as its host does: the stand-in server, then the manifest's launcher activity
 * under Robolectric, running the main looper until the app reaches StartActivity. Saves a
 * screenshot of each screen reached to target/. Run by `mvn test -Dtest=RunApp` only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInServer server = TestSupport.startServer(TestSupport.serverData());
        try {
            TestSupport.grantInternet();

            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            screenshot(activity);
            // Twenty-second wall-clock limit; if StartActivity is never reached, the loop just
            // ends and the test does not fail on that.
            long end = System.currentTimeMillis() + 20000;
            while (!(activity instanceof StartActivity) && System.currentTimeMillis() < end) {
                // Advances the looper clock 100 ms, running posted work due in that window, while
                // the short real sleep lets threads off the main looper make progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    // The started intent is built as StartActivity whatever its target, which ends
                    // the loop.
                    activity = Robolectric.buildActivity(StartActivity.class, next).setup().get();
                    screenshot(activity);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        // Idling runs pending layout first, so the decor view has a size; createBitmap rejects
        // zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " -> target/" + name + ".png");
    }
}
