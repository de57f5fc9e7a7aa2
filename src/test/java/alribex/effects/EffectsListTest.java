/*
 * Robolectric tests of the effect list screen: reaching it from home, loading and paging from the
 * server, tab switches, drawer items, the close dialog and the fetch rules. Each test opens
 * UAF_MainActivity and then calls settle, which waits until the shared OkHttp dispatcher has no
 * running calls and the main looper is idle. requests() reads the dispatcher executor's task
 * count, so differences between two readings give the number of HTTP calls. ids() lists the
 * adapter's effect ids so they can be compared with the expected POPULAR and NEWEST orders.
 */
package alribex.effects;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import alribex.TestSupport;
import alribex.effectsmaker.Service.VideoStatusClient;
import alribex.effectsmaker.activity.UAF_DownloadedVideoActivity;
import alribex.effectsmaker.activity.UAF_MainActivity;
import alribex.effectsmaker.activity.UAF_StartActivity;
import alribex.effectsmaker.activity.UAF_VideoPlayActivity;
import alribex.effectsmaker.adapter.UAF_HomeVideoListAdapter;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.utils.StringUtils;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.Music_activity.Music_MainActivity;
import alribex.musicphotovideomaker.R;
import alribex.standin.StandInServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectsListTest {
    /**
     * Expected first-page id orders, ten items each, for the popular and newest tabs.
     */
    static final String POPULAR = "8,4,11,1,2,5,10,7,12,3", NEWEST = "12,9,6,5,3,10,2,1,4,7";
    StandInServer server;
    Dispatcher http;
    UAF_MainActivity list;
    RecyclerView rv;
    UAF_HomeVideoListAdapter adapter;

    @Before
    public void up() {
        server = TestSupport.startServer();
        // The OkHttp dispatcher behind VideoStatusClient; settle and requests() both read it.
        http = ((OkHttpClient) VideoStatusClient.getClient().callFactory()).dispatcher();
    }

    @After
    public void down() {
        server.stop();
    }

    /**
     * Builds the list screen from the given intent (null in most tests), keeps its RecyclerView
     * and adapter, and waits for loading to settle.
     */
    void openList(Intent fromStart) {
        list = Robolectric.buildActivity(UAF_MainActivity.class, fromStart).setup().get();
        rv = list.findViewById(R.id.rv_frame_list);
        adapter = (UAF_HomeVideoListAdapter) rv.getAdapter();
        settle();
    }

    void settle() {
        // Fails the test if loading has not settled within 10000 ms.
        assertTrue(TestSupport.idleUntil(() -> http.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 10000));
    }

    long requests() {
        // getTaskCount includes finished tasks, so it grows by one for each call that was sent.
        return ((ThreadPoolExecutor) http.executorService()).getTaskCount();
    }

    String ids() {
        StringBuilder s = new StringBuilder();
        for (EffectClass e : adapter.effectList) {
            s.append(s.length() > 0 ? "," : "").append(e.getId());
        }
        return s.toString();
    }

    void toEnd() {
        // A 100000-pixel scroll reaches the bottom of the list, which asks for the next page.
        rv.scrollBy(0, 100000);
        settle();
    }

    Intent next() {
        // Reads from the application shadow, so intents started by any activity are seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Job 10: home's Magic opens the start screen, whose button opens the effects list.
    @Test
    public void startScreenOpensEffectsList() {
        Music_MainActivity home = Robolectric.buildActivity(Music_MainActivity.class).setup().get();
        home.findViewById(R.id.btn_magic).performClick();
        Intent start = next();
        assertEquals(UAF_StartActivity.class.getName(), start.getComponent().getClassName());
        UAF_StartActivity screen = Robolectric.buildActivity(UAF_StartActivity.class, start).setup().get();
        screen.findViewById(R.id.bt_start).performClick();
        // The start button finishes the start screen as it opens the list.
        assertTrue(screen.isFinishing());
        Intent main = next();
        assertEquals(UAF_MainActivity.class.getName(), main.getComponent().getClassName());
        openList(main);
        assertEquals(10, adapter.getItemCount());
    }

    // Job 11: offline start, reload on reconnect, pages, names, thumbnails, heights, tabs, watermark.
    @Test
    public void listLoadsPagesAndSwitchesTabs() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is disconnected before the list opens; the saved connected info is restored
        // later to simulate reconnecting.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        openList(null);
        // The app mark image is written to the data directory even while offline.
        assertTrue(new File(Utils.getDataDirectoryPath(list) + "app_mark.png").length() > 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rv_no_internet).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        // No request is sent while offline.
        assertEquals(0, requests());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast makes the screen load its first page.
        list.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(POPULAR, ids());
        assertEquals(View.GONE, list.findViewById(R.id.rv_no_internet).getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());

        // Item width is half the screen minus 16 dp. Portrait thumbnails are 16/9 of that and
        // landscape ones 9/16, using integer division; a width of 450 would give 800 and 253.
        int itemWidth = list.getResources().getDisplayMetrics().widthPixels / 2 - Utils.dpToPx(list, 16);
        View portrait = rv.findViewHolderForAdapterPosition(0).itemView, landscape = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Love Story", ((TextView) portrait.findViewById(R.id.tv_theme_name)).getText().toString());
        assertEquals("Family Album", ((TextView) landscape.findViewById(R.id.tv_theme_name)).getText().toString());
        assertEquals(itemWidth * 16 / 9, portrait.findViewById(R.id.iv_theme_image).getLayoutParams().height);
        assertEquals(itemWidth * 9 / 16, landscape.findViewById(R.id.iv_theme_image).getLayoutParams().height);
        // The thumbnail loads asynchronously and is sized to the item width. The pixel at (5, 5)
        // is then compared with the source file.
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) portrait.findViewById(R.id.iv_theme_image)).getDrawable().getIntrinsicWidth() == itemWidth, 10000));
        BitmapDrawable thumb = (BitmapDrawable) ((ImageView) portrait.findViewById(R.id.iv_theme_image)).getDrawable();
        assertEquals(BitmapFactory.decodeFile("stubs/standin-data/thumbs/8.png").getPixel(5, 5), thumb.getBitmap().getPixel(5, 5));

        // The first scroll appends 9 and 6, making 12 items. The second sends one more request
        // that adds nothing, and the third sends none, so an empty page ends paging.
        toEnd();
        assertEquals(POPULAR + ",9,6", ids());
        long sent = requests();
        toEnd();
        assertEquals(sent + 1, requests());
        assertEquals(12, adapter.getItemCount());
        toEnd();
        assertEquals(sent + 1, requests());

        rv.scrollToPosition(0);
        // Each tab click replaces the list with that tab's first page.
        list.findViewById(R.id.fl_newest).performClick();
        settle();
        assertEquals(NEWEST, ids());
        list.findViewById(R.id.fl_popular).performClick();
        settle();
        assertEquals(POPULAR, ids());
    }

    // Job 11: drawer items, the close dialog, tapping an effect.
    @Test
    public void drawerCloseDialogAndEffectTap() {
        openList(null);
        ((DrawerLayout) list.findViewById(R.id.dl_drawer_layout)).openDrawer(Gravity.START, false);
        RecyclerView drawer = list.findViewById(R.id.rv_drawer_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 opens My Videos, row 1 opens a send chooser with the store link, and row 2 opens
        // the store URL.
        drawer.getChildAt(0).performClick();
        assertEquals(UAF_DownloadedVideoActivity.class.getName(), next().getComponent().getClassName());
        drawer.getChildAt(1).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=alribex.musicphotovideomaker"));
        drawer.getChildAt(2).performClick();
        assertEquals(StringUtils.PLAY_STORE_URL, next().getDataString());

        // Back shows the close dialog; Cancel hides it and keeps the list open.
        list.onBackPressed();
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(close.isShowing());
        close.findViewById(R.id.bt_cancel).performClick();
        assertFalse(close.isShowing());
        assertFalse(list.isFinishing());

        // Tapping the image at position 1 opens the preview, passing the effect under "effect".
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme_image).performClick();
        Intent play = next();
        assertEquals(UAF_VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Golden Frame", ((EffectClass) Parcels.unwrap(play.getParcelableExtra("effect"))).getName());

        // Back shows the same dialog again; its close button opens the start screen and dismisses
        // the dialog.
        list.onBackPressed();
        close.findViewById(R.id.bt_close).performClick();
        assertEquals(UAF_StartActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(close.isShowing());
    }

    // Rules: offsets of fetchEffectsList/fetchMoreEffects, replace vs append, a fetch dropped while one runs.
    @Test
    public void pagingOffsetsReplaceAppendAndDrop() {
        openList(null);
        // fetchMoreEffects(true) appends the second page to the first.
        list.fetchMoreEffects(true);
        settle();
        assertEquals(POPULAR + ",9,6", ids());
        long sent = requests();
        // fetchEffectsList(false) sends one request and leaves all twelve ids in place.
        list.fetchEffectsList(false);
        settle();
        assertEquals(sent + 1, requests());
        assertEquals(POPULAR + ",9,6", ids());
        // Called back to back, these send only one request between them, and the list is reset to
        // the first page, so the load-more was dropped.
        list.fetchEffectsList(true);
        list.fetchMoreEffects(false);
        settle();
        assertEquals(sent + 2, requests());
        assertEquals(POPULAR, ids());
    }

    // Rules: a tab switch replaces a load-more still running; a refresh that fails hides the spinner.
    @Test
    public void tabSwitchDuringLoadAndFailedRefresh() {
        openList(null);
        // A load-more is started and then a tab click follows it; only the newest first page
        // remains, with nothing appended.
        list.fetchMoreEffects(false);
        list.findViewById(R.id.fl_newest).performClick();
        settle();
        assertEquals(NEWEST, ids());
        // With the server down, the popular tab's refresh fails: the spinner shows while it runs
        // and is hidden once it fails.
        server.stop();
        list.findViewById(R.id.fl_popular).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lv_progress_container).getVisibility());
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.lv_progress_container).getVisibility());
    }
}
