package alribex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import alribex.standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server with the app's settings pointed at it, a media store, a fresh
 * FileProvider, and a bounded wait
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

    /** The device's media store for a test (register it on authority "media"): these rows, these columns. */
    public static class MediaStoreRows extends ContentProvider {
        public static String[] columns = {};
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
