package com.belvario.remotecontrolfordishtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.Supplier;

import standin.StandInServer;

/** Shared test plumbing: the stand-in server, the host's permission grant, and main-looper waits. */
public final class TestSupport {

    public static final String SETTINGS_PATH = "/photo_editor/api/getTikoID";
    public static final String APP_LIST_PATH = "/photo_editor/api/getAppList";

    private TestSupport() {
    }

    public static Properties serverData() throws Exception {
        return StandInServer.load(Paths.get("stubs/server/standin/server-data.properties"));
    }

    /** Starts the stand-in on a free port and points both of the app's URL settings at it. */
    public static StandInServer startServer(Properties data) throws Exception {
        StandInServer server = StandInServer.start(0, data);
        pointUrlsAt(server.port());
        return server;
    }

    /** A server that takes connections and never answers; both URL settings point at it. */
    public static ServerSocket startSilentServer() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pointUrlsAt(socket.getLocalPort());
        return socket;
    }

    private static void pointUrlsAt(int port) {
        String base = "http://127.0.0.1:" + port;
        System.setProperty("settings.server.url", base + SETTINGS_PATH);
        System.setProperty("applist.server.url", base + APP_LIST_PATH);
    }

    /** INTERNET is a normal permission: the system grants it at install, so the host does here. */
    public static void grantInternet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
    }

    /** Runs the main looper (its clock too) until the value is non-null, for at most 20 s. */
    public static <T> T loopUntil(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            result = value.get();
        }
        return result;
    }

    public static Intent nextStarted(Activity activity) throws InterruptedException {
        return loopUntil(() -> shadowOf(activity).getNextStartedActivity());
    }
}
