/*
 * Covers the more-apps start screen and the exit flow against a local server that
 * TestSupport.startServer creates for each test and stop shuts down after it. start builds the
 * screen, then idles until its loading dialog is dismissed, which has to happen whether the
 * app-list request succeeds or fails. Tests change the server's app status, or the appadmin.url
 * system property, before building the screen, so the next request picks up the change.
 */
package alribex.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.DiskBasedCache;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import alribex.TestSupport;
import alribex.musicphotovideomaker.Global_Data.Glob;
import alribex.musicphotovideomaker.MoreApp.UAF_ExitActivity;
import alribex.musicphotovideomaker.MoreApp.UAF_MoreAppActivity;
import alribex.musicphotovideomaker.MoreApp.UAF_ThanksActivity;
import alribex.musicphotovideomaker.Music_activity.Music_MainActivity;
import alribex.musicphotovideomaker.R;
import alribex.standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartExitTest {

    /**
     * A new server for each test instance, so each test starts with its own server state.
     */
    private final StandInServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Unlike the home tests, no permission intents need skipping here.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private UAF_MoreAppActivity start() {
        UAF_MoreAppActivity a = Robolectric.buildActivity(UAF_MoreAppActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Fails if the dialog is still up when TestSupport.idleUntil gives up after its 10000
        // limit.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(loading).hasBeenDismissed(), 10000));
        return a;
    }

    private static void slide(Activity a) {
        ((SlideToActView) a.findViewById(R.id.btn_gallery)).completeSlider();
        // Runs five seconds of virtual time on the main looper, so the slider's delayed actions
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    // Job 1: loading dialog, served grid of APPS, row/rate/developer buttons, slide to home.
    @Test
    public void startScreen() {
        UAF_MoreAppActivity a = start();
        RecyclerView grid = a.findViewById(R.id.grid_More_Apps);
        // Four served apps, laid out in three columns.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("standin-facebook-i1", UAF_MoreAppActivity.FACEBOOK_I1);
        // The second row's click opens that app's store link on the local server.
        grid.getChildAt(1).findViewById(R.id.mainll).performClick();
        assertEquals(server.baseUrl() + "/store/details?id=com.example.slideshow", next(a).getDataString());
        a.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), next(a).getDataString());
        a.findViewById(R.id.btn_share).performClick();
        assertEquals(Glob.acc_link, next(a).getDataString());
        slide(a);
        assertEquals(Music_MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // Job 1: a visit past the cached answer's soft expiry gets it and then the fresh one (status 1); each app shows once.
    @Test
    public void laterVisitShowsEachAppOnce() {
        // Volley keys a non-GET request as its method number, a dash and the URL, and 1 is
        // Request.Method.POST; so this key names the entry for the screen's ads_url request.
        String key = "1-" + ReflectionHelpers.getField(start(), "ads_url");
        // Opens the same on-disk cache Volley uses by default, the volley folder under the app
        // cache dir.
        DiskBasedCache cache = new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"));
        cache.initialize();
        // With fullExpire false only the soft TTL expires. The next request is then served the
        // cached answer first and the network answer after it.
        cache.invalidate(key, false);
        // The fresh answer carries status 1, so APP_STATUS turning to "1" proves the second
        // response arrived.
        server.setAppStatus("1");
        RecyclerView grid = start().findViewById(R.id.grid_More_Apps);
        assertTrue(TestSupport.idleUntil(() -> "1".equals(UAF_MoreAppActivity.APP_STATUS), 10000));
        // Still four rows after both responses, so the second answer replaces the first instead of
        // being appended.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    // Job 1: app_status "1" makes the slide open the info dialog whose images open app_link.
    @Test
    public void statusOneShowsInfo() {
        server.setAppStatus("1");
        UAF_MoreAppActivity a = start();
        slide(a);
        // With status 1, the slide shows the info dialog instead of going home.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.instoll1).performClick();
        assertEquals(server.baseUrl() + "/store/details?id=com.example.standin.update", next(a).getDataString());
        // Neither the slide nor the click started anything else.
        assertNull(next(a));
    }

    // Job 1 error path: server down, a non-JSON answer, a JSON answer of the wrong shape.
    @Test
    public void failedRequestDismissesDialog() {
        // Port 1 on localhost refuses the connection, a PNG from the server is not JSON, and the
        // videos API answers JSON of another shape.
        for (String url : new String[]{"http://127.0.0.1:1/x?", server.baseUrl() + "/files/logos/app1.png?",
                server.baseUrl() + "/api/videos?"}) {
            System.setProperty("appadmin.url", url);
            RecyclerView grid = start().findViewById(R.id.grid_More_Apps);
            // Each failure must leave the grid with no adapter or an empty one.
            assertTrue(grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0);
        }
    }

    // Job 2: back opens the exit grid; No, backdlg no/yes, thanks OK ends the task.
    @Test
    public void exitFlow() {
        UAF_MoreAppActivity a = start();
        // Back on the start screen finishes it and starts the exit screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        Intent exit = next(a);
        UAF_ExitActivity e = Robolectric.buildActivity(UAF_ExitActivity.class, exit).setup().get();
        RecyclerView grid = e.findViewById(R.id.grid_More_Appse);
        // The exit grid holds three apps.
        assertEquals(3, grid.getAdapter().getItemCount());
        e.findViewById(R.id.btnNo).performClick();
        assertEquals(UAF_MoreAppActivity.class.getName(), next(e).getComponent().getClassName());
        // Each branch rebuilds the exit screen from the same intent, so every button is tried on a
        // fresh screen.
        e = Robolectric.buildActivity(UAF_ExitActivity.class, exit).setup().get();
        // Yes opens the confirm dialog, and its no button returns to the more-apps screen.
        e.findViewById(R.id.btnYes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(UAF_MoreAppActivity.class.getName(), next(e).getComponent().getClassName());
        e = Robolectric.buildActivity(UAF_ExitActivity.class, exit).setup().get();
        // Back on the exit screen shows the same dialog; its yes closes it and moves on to the
        // thanks screen.
        e.onBackPressed();
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.btn_yes).performClick();
        assertFalse(dlg.isShowing());
        Intent thanks = next(e);
        assertEquals(UAF_ThanksActivity.class.getName(), thanks.getComponent().getClassName());
        UAF_ThanksActivity t = Robolectric.buildActivity(UAF_ThanksActivity.class, thanks).setup().get();
        // OK on the thanks screen finishes it.
        t.findViewById(R.id.ok).performClick();
        assertTrue(t.isFinishing());
    }
}
