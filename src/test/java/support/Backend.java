package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;

import server.StandInServer;
import java.util.function.BooleanSupplier;

import model.AppSingleton;

/**
 * Starts the stand-in server on a free loopback port and points the app's server setting at it.
 */
public final class Backend {

    public final StandInServer server;

    public Backend() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        AppSingleton.getInstance().setServerName("http://127.0.0.1:" + server.port());
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
