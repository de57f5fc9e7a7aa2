/*
 * Drives the downloaded-videos screen under Robolectric with real files. ffmpeg writes two short
 * clips into the app's external video directory, next to a tiny mp4 and a text file. The test then
 * opens each listed clip in the play screen, shares it and deletes it. After each delete it hands
 * the play screen's result back to the list, until no video is left. The ffmpeg binary has to be
 * on the PATH of the machine running the tests.
 */
package alribex.effects;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import alribex.TestSupport;
import alribex.effectsmaker.activity.UAF_DownloadedVideoActivity;
import alribex.effectsmaker.activity.UAF_VideoPlayActivity;
import alribex.effectsmaker.adapter.UAF_HomeVideoListAdapter;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    /**
     * Renders a one-second lavfi testsrc clip of the given WxH size into dir/name, and fails the
     * test unless ffmpeg exits with 0.
     */
    static File video(File dir, String name, String size) throws Exception {
        File out = new File(dir, name);
        // inheritIO sends ffmpeg's error-level output to the test console, so a failed render
        // shows its reason there.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + size + ":duration=1",
                "-pix_fmt", "yuv420p", out.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // The shadow retriever only answers with metadata added this way, so the clip's width is
        // registered by hand; for "320x240" the text before the x gives "320".
        ShadowMediaMetadataRetriever.addMetadata(out.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.split("x")[0]);
        return out;
    }

    // Job 16: My Videos lists the saved videos over 1 KB, plays one with share and delete (the closed player released),
    // rescans, empty view.
    @Test
    public void myVideosListPlaysSharesAndDeletes() throws Exception {
        // Runs before the share step later in the test, which builds a provider URI for a
        // deleted-to-be video.
        TestSupport.resetFileProvider();
        // Built but never set up, this activity only serves as a Context for finding the
        // directory; its lifecycle does not start, so nothing is scanned yet.
        UAF_DownloadedVideoActivity probe = Robolectric.buildActivity(UAF_DownloadedVideoActivity.class).get();
        File dir = new File(Utils.getExternalDirectoryPath(probe));
        File a = video(dir, "a.mp4", "320x240"), b = video(dir, "b.mp4", "240x320");
        // Two files the list must skip: an mp4 of 100 bytes, under the 1 KB floor, and a 4000-byte
        // file that is large enough but is not a video.
        Files.write(new File(dir, "tiny.mp4").toPath(), new byte[100]);
        Files.write(new File(dir, "notes.txt").toPath(), new byte[4000]);

        // setup runs create, start and resume, so the scan happens only now, after all four files
        // exist.
        UAF_DownloadedVideoActivity videos = Robolectric.buildActivity(UAF_DownloadedVideoActivity.class).setup().get();
        RecyclerView grid = videos.findViewById(R.id.rv_video_list);
        // The test keeps this reference and expects the screen to shrink this same list in place
        // when it rescans, which the size check in the loop relies on.
        List<String> shown = ((UAF_HomeVideoListAdapter) grid.getAdapter()).videosList;
        assertEquals(2, shown.size());
        assertTrue(shown.contains(a.getPath()) && shown.contains(b.getPath()));

        // Two rounds. left is the count expected after each delete, 1 and then 0, and each round
        // takes the row at position 0.
        for (int left = 1; left >= 0; left--) {
            String path = shown.get(0);
            // The thumbnail click has to start the player for a result; only that lets the list
            // learn of the delete when the result is delivered below.
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme_image).performClick();
            ShadowActivity.IntentForResult open = shadowOf(videos).getNextStartedActivityForResult();
            assertEquals(UAF_VideoPlayActivity.class.getName(), open.intent.getComponent().getClassName());
            ActivityController<UAF_VideoPlayActivity> screen = Robolectric.buildActivity(UAF_VideoPlayActivity.class, open.intent).setup();
            UAF_VideoPlayActivity player = screen.get();
            assertEquals(View.VISIBLE, player.findViewById(R.id.ll_video_action).getVisibility());
            assertEquals(View.GONE, player.findViewById(R.id.create_button).getVisibility());

            player.findViewById(R.id.cv_share).performClick();
            // The started activity is a chooser; the real send intent sits inside it under
            // EXTRA_INTENT.
            Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("alribex.musicphotovideomaker.provider", uri.getAuthority());
            assertEquals("video/*", share.getType());

            player.findViewById(R.id.cv_delete).performClick();
            assertTrue(player.isFinishing());
            assertFalse(new File(path).exists());
            // The player object is taken before the lifecycle ends, so its state can still be read
            // after destroy.
            Object exoPlayer = ReflectionHelpers.getField(player, "simpleExoPlayer");
            screen.pause().stop().destroy();
            // An idle playback state after destroy is how the test checks that closing the screen
            // stopped the player.
            assertEquals(Player.STATE_IDLE, (int) ReflectionHelpers.getField(exoPlayer, "playbackState"));
            // Hands the player's result code and data to the list screen, as the framework would;
            // idling the main looper then lets the rescan post its update.
            shadowOf(videos).receiveResult(open.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, shown.size());
        }
        assertEquals(View.VISIBLE, videos.findViewById(R.id.rv_no_video_view).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
