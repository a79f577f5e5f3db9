package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import model.AppSingleton;

import server.StandInServer;

/**
 * Starts each test on a fresh app (see {@link #resetApp}) and the stand-in server on a free loopback port, with the
 * app's server setting pointed at it.
 */
public final class Backend {

    public final StandInServer server;

    public Backend() throws Exception {
        resetApp();
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        AppSingleton.getInstance().setServerName("http://127.0.0.1:" + server.port());
    }

    public void stop() {
        server.stop();
    }

    /**
     * The app's singletons outlive Robolectric's per-test application (its database, files and preferences): they are
     * dropped, with their open databases closed. ButterKnife's debouncer re-enables clicks from a main-looper post
     * that a finished test may have dropped: it is enabled again.
     */
    public static void resetApp() throws Exception {
        for (String name : new String[]{"model.AppSingleton", "util.FileUtils", "database.LoginLocalDataSource",
                "database.ReceiptLocalDataSource", "database.DocumentTypeLocalDataSource", "database.LOVLocalDataSource",
                "database.LOVParamLocalDataSource", "database.LOVTimestampLocalDataSource",
                "database.FlysheetAllocationLocalDataSource", "database.FlysheetFieldsLocalDataSource"}) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    Object old = f.get(null);
                    for (Field h : c.getDeclaredFields()) {
                        if (old != null && SQLiteOpenHelper.class.isAssignableFrom(h.getType())) {
                            h.setAccessible(true);
                            ((SQLiteOpenHelper) h.get(old)).close();
                        }
                    }
                    f.set(null, null);
                }
            }
        }
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The state an online login of jdoe leaves, cached as LoginPresenterImpl does. */
    public static void loggedIn() {
        AppSingleton app = AppSingleton.getInstance();
        app.setLoginMode(true);
        app.setCachedUsername("jdoe");
        app.setCachedPassword("secret1");
        app.setEmpBpCode("EMP100");
        app.setEmpBpName("John Doe");
    }

    /**
     * Leaves a finishing screen in the order a device runs it: the screen is paused; the stopped screen below that
     * started it restarts, gets its result and resumes; only then is the finished screen stopped and destroyed.
     */
    public static void leave(ActivityController<?> finished, ActivityController<?> below, Intent started) {
        finished.pause();
        below.restart();
        shadowOf(below.get()).receiveResult(started, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        below.resume();
        finished.stop().destroy();
        waitFor(() -> true);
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
