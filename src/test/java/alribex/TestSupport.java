package alribex;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import alribex.standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server with the app's settings pointed at it, a fresh FileProvider,
 * and a bounded wait
 * that runs the main looper while background work (threads, ffmpeg, HTTP) goes on.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on a free port of 127.0.0.1 and points both settings at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("appadmin.url", server.baseUrl() + "/appAdmin/api/get_common.php?app_id=1&");
        System.setProperty("videostatus.url", server.baseUrl() + "/api/");
        return server;
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, which outlives a test's temporary
     * storage folders: clear it before a test that shares a file.
     */
    public static void resetFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
