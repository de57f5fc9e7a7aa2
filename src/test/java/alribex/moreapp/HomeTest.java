/*
 * Exercises the home screen's buttons under Robolectric, including how each storage-gated button
 * waits on the runtime permission answer. tap clicks a view and next pulls the next started intent
 * while skipping permission-request intents, so a null from tap means the click only asked for
 * permission. Robolectric shows no system dialog, so permissions are granted or denied on the
 * application shadow and onRequestPermissionsResult is then called by hand. Media store writes go
 * to TestSupport.MediaStoreRows once it is registered under the "media" authority.
 */
package alribex.moreapp;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import alribex.TestSupport;
import alribex.effectsmaker.activity.UAF_StartActivity;
import alribex.musicphotovideomaker.Global_Data.Glob;
import alribex.musicphotovideomaker.MoreApp.UAF_ExitActivity;
import alribex.musicphotovideomaker.Music_activity.Music_ImageSelectionActivity;
import alribex.musicphotovideomaker.Music_activity.Music_MainActivity;
import alribex.musicphotovideomaker.Music_activity.Music_MyCreationActivity;
import alribex.musicphotovideomaker.Music_activity.Music_ProgressActivity;
import alribex.musicphotovideomaker.Music_activity.WebActivity;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.service.ImageCreatorService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The order matters: answer passes its results in this same order, and homeButtons compares
     * the requested array against it.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A fully set-up home screen, whose creation already asks for permission with code 10.
     */
    private static Music_MainActivity home() {
        return Robolectric.buildActivity(Music_MainActivity.class).setup().get();
    }

    /**
     * Recurses past every permission-request intent, so a click that asked more than once still
     * yields the real screen intent or null.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && i.getAction() != null && i.getAction().endsWith("REQUEST_PERMISSIONS") ? next(a) : i;
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return next(a);
    }

    /**
     * Fails unless the tap started exactly the given screen, then builds and sets up that screen
     * from the same intent so it gets the extras home passed.
     */
    private static Activity open(Activity from, int id, Class<? extends Activity> screen) {
        Intent i = tap(from, id);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Checks that the last request used code 2000, the code Start and My Album ask with. It then
     * answers both permissions alike; -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
     */
    private static void answer(Activity a, int result) {
        assertEquals(2000, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(2000, STORAGE, new int[]{result, result});
    }

    // Job 3: Magic, privacy, rate, share (after the storage answer; a failed insert only warns), more apps and
    // back each reach their screen or intent.
    @Test
    public void homeButtons() {
        Music_MainActivity h = home();
        // Code 10 is the request made at startup, before any button is tapped.
        assertEquals(10, shadowOf(h).getLastRequestedPermission().requestCode);
        open(h, R.id.btn_magic, UAF_StartActivity.class);
        WebView web = open(h, R.id.privacy, WebActivity.class).findViewById(R.id.web_view);
        assertEquals(Glob.privacy_link, shadowOf(web).getLastLoadedUrl());
        assertEquals("market://details?id=" + h.getPackageName(), tap(h, R.id.rateus).getDataString());
        // The first share tap only asks for storage with code 100 and starts nothing.
        assertNull(tap(h, R.id.shareus));
        assertEquals(100, shadowOf(h).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(h).getLastRequestedPermission().requestedPermissions);
        // Answering granted lets the share go on. The chooser it starts wraps an image send intent
        // that carries a stream.
        h.onRequestPermissionsResult(100, STORAGE, new int[]{0, 0});
        Intent share = next(h).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // With TestSupport.MediaStoreRows registered for "media", the test expects the share's
        // media insert to fail; the screen then only shows a toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Robolectric.setupContentProvider(TestSupport.MediaStoreRows.class, "media");
        assertNull(tap(h, R.id.shareus));
        assertEquals("Unable to share", ShadowToast.getTextOfLatestToast());
        assertEquals(Glob.acc_link, tap(h, R.id.moreapp).getDataString());
        // Back from home opens the exit screen and finishes home.
        h.onBackPressed();
        assertEquals(UAF_ExitActivity.class.getName(), next(h).getComponent().getClassName());
        assertTrue(h.isFinishing());
    }

    // Job 3: Start and My Album open once storage is granted, in answer to the request or before.
    @Test
    public void startAndAlbumAfterGrant() {
        Music_MainActivity h = home();
        // Storage is not granted yet, so Start only asks.
        assertNull(tap(h, R.id.btn_start));
        // A denied answer opens nothing and points the user to settings.
        answer(h, -1);
        assertNull(next(h));
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        // The grant is set on the shadow before answering, so that any later permission check
        // agrees with the granted answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(h, 0);
        assertEquals(Music_ImageSelectionActivity.class.getName(), next(h).getComponent().getClassName());
        // With storage already granted, My Album opens at once with no request in between.
        assertEquals(Music_MyCreationActivity.class.getName(), tap(h, R.id.btn_myalbum).getComponent().getClassName());
        // A fresh home with storage denied again shows that My Album also waits for the answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        h = home();
        assertNull(tap(h, R.id.btn_myalbum));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(h, 0);
        assertEquals(Music_MyCreationActivity.class.getName(), next(h).getComponent().getClassName());
    }

    // Job 3: after a refused request, the button tapped last opens once storage is granted.
    @Test
    public void lastTappedButtonOpensAfterRefusal() {
        // Both orders are tried, so the check is on whichever button was tapped last, not on which
        // button it is.
        for (int[] taps : new int[][]{{R.id.btn_start, R.id.btn_myalbum}, {R.id.btn_myalbum, R.id.btn_start}}) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
            Music_MainActivity h = home();
            assertNull(tap(h, taps[0]));
            answer(h, -1);
            // The second tap comes after the refusal and asks again; only its screen may open on
            // the grant.
            assertNull(tap(h, taps[1]));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            answer(h, 0);
            Class<?> screen = taps[1] == R.id.btn_start ? Music_ImageSelectionActivity.class : Music_MyCreationActivity.class;
            assertEquals(screen.getName(), next(h).getComponent().getClassName());
        }
    }

    // Job 4: screens calling the ads wrapper open; banners and native placeholders stay empty.
    @Test
    public void adsStayEmpty() {
        // Granted first, so My Album and Start open straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Music_MainActivity h = home();
        empty(h, R.id.banner_container, R.id.fl_adplaceholder1, R.id.native_ad_container1);
        // My Album has only a banner, so the zero ids skip the native checks in empty.
        empty(open(h, R.id.btn_myalbum, Music_MyCreationActivity.class), R.id.banner_container3, 0, 0);
        // Reporting ImageCreatorService as running makes Start open the progress screen instead of
        // photo selection, and home finishes.
        ActivityManager.RunningServiceInfo render = new ActivityManager.RunningServiceInfo();
        render.service = new ComponentName(h, ImageCreatorService.class);
        shadowOf((ActivityManager) h.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(render));
        empty(open(h, R.id.btn_start, Music_ProgressActivity.class), R.id.banner_container4, R.id.fl_adplaceholder2, R.id.native_ad_container2);
        assertTrue(h.isFinishing());
    }

    /**
     * The banner container holds exactly one child, which is itself empty. When the placeholder id
     * is nonzero, the placeholder stays visible and the native container has no children.
     */
    private static void empty(Activity a, int banner, int placeholder, int nativeAd) {
        ViewGroup b = a.findViewById(banner);
        assertEquals(1, b.getChildCount());
        assertEquals(0, ((ViewGroup) b.getChildAt(0)).getChildCount());
        if (placeholder != 0) {
            assertEquals(View.VISIBLE, a.findViewById(placeholder).getVisibility());
            assertEquals(0, ((ViewGroup) a.findViewById(nativeAd)).getChildCount());
        }
    }
}
