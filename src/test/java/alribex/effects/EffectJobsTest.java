/*
 * Robolectric tests that drive the effects flow from preview through download, unpacking, photo
 * picking and cropping, track cutting, encoding and saving, checking the screens, files and
 * encoded output at each step. Before each test the file provider state is reset and a local HTTP
 * server is started through TestSupport; after each test the server is stopped. Screens are
 * reached through EffectFlow helpers, and each next screen is built from the intent that
 * shadowOf(...).getNextStartedActivity() returns. Encoded videos are checked by running ffprobe
 * and ffmpeg through EffectFlow.run, so those tools must be runnable from the test process.
 */
package alribex.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.Executors;

import alribex.TestSupport;
import alribex.effectsmaker.activity.UAF_AudioListActivity;
import alribex.effectsmaker.activity.UAF_DownloadedVideoActivity;
import alribex.effectsmaker.activity.UAF_SaveVideoActivity;
import alribex.effectsmaker.activity.UAF_VideoCreatingActivity;
import alribex.effectsmaker.activity.UAF_VideoPlayActivity;
import alribex.effectsmaker.modalclass.AudioClass;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.musicphotovideomaker.R;
import alribex.standin.StandInServer;
import at.grabner.circleprogress.CircleProgressView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectJobsTest {
    /**
     * Serves the effect list, the asset zips and the created counter that count() reads; one test
     * stops it part way through to show that later steps need no network.
     */
    private StandInServer server;

    @Before
    public void start() throws ReflectiveOperationException {
        TestSupport.resetFileProvider();
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    // Job 12: preview, Create without and with permission, download and unpack, then an unpacked template
    // whose twelve images keep their numbered order.
    @Test
    public void createDownloadsUnpacksAndOpensCreating() throws Exception {
        // EffectFlow.effect looks the effect up by name; the file checks below show that this one
        // unpacks into effects/fx_1.
        EffectClass effect = EffectFlow.effect("Soft Fade");
        UAF_VideoPlayActivity play = EffectFlow.preview(effect);
        assertNotNull(((PlayerView) play.findViewById(R.id.pv_video_player)).getPlayer());
        View create = play.findViewById(R.id.create_button);
        // This first click comes before storage permission is granted, so it only shows the
        // no-permission toast and opens nothing.
        create.performClick();
        assertEquals(play.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        EffectFlow.grantStorage();
        create.performClick();
        // After the grant, the second click shows the download dialog; this same dialog object is
        // checked again after unpacking and in the second half of the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // EffectFlow.next waits up to 10000 ms for a started activity, which must be the creating
        // screen. By that point the dialog's bar has reached 100 and the dialog has closed.
        assertEquals(UAF_VideoCreatingActivity.class.getName(), EffectFlow.next(play, 10000).getComponent().getClassName());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.rh_progress_bar)).getProgress());
        assertFalse(dialog.isShowing());
        // The zip unpacks under the app's files dir; sorting the listing keeps the comparison
        // independent of file system order.
        String[] files = new File(play.getFilesDir(), "effects/fx_1").list();
        Arrays.sort(files);
        assertEquals("[frame.png, image1.png, image2.png, image3.png, output.mp4, system_log.json]", Arrays.toString(files));
        // The zip downloaded into external EffectDownloads is deleted once unpacked, so the folder
        // ends up empty.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "EffectDownloads").list().length);

        // With the server down, the second Create must open the creating screen from the already
        // unpacked folder alone.
        server.stop();
        // Adds image4 to image12, giving twelve numbered images. A plain string sort would put
        // image10 right after image1, so the order check below fails if the code sorts names as
        // text.
        for (int i = 4; i <= 12; i++) {
            assertTrue(new File(play.getFilesDir(), "effects/fx_1/image" + i + ".png").createNewFile());
        }
        UAF_VideoPlayActivity again = EffectFlow.preview(effect);
        again.findViewById(R.id.create_button).performClick();
        UAF_VideoCreatingActivity creating = Robolectric.buildActivity(UAF_VideoCreatingActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // No new dialog appears for an effect that is already unpacked, so the latest dialog is
        // still the one from the download.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // imageArray fills after setup, so the test waits up to 5000 ms for all twelve entries.
        TestSupport.idleUntil(() -> creating.imageArray.size() == 12, 5000);
        // Index i must hold image(i+1).png; for example, index 9 must be image10.png, not the
        // entry that a text sort would place there.
        for (int i = 0; i < 12; i++) {
            assertEquals("image" + (i + 1) + ".png", new File(creating.imageArray.get(i)).getName());
        }
        View player = creating.findViewById(R.id.cv_player_parent);
        // A player frame wider than it is tall shows this effect is laid out as landscape.
        assertTrue(player.getLayoutParams().width > player.getLayoutParams().height);
    }

    // Job 12 error paths: cancel stops a running download; a zip whose entries leave the folder is deleted.
    @Test
    public void cancelAndEscapingZipOpenNothing() throws Exception {
        // Builds a zip with one normal entry and one entry, ../escape.txt, that resolves outside
        // the folder it is unpacked into.
        byte[] bad = EffectFlow.zip("image1.png", "../escape.txt");
        // Port 0 picks a free port. The cached pool keeps the slow handler's sleep from blocking
        // other requests.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        // For /slow.zip the header announces 100000 bytes, but only the short zip is written and
        // the exchange stays open for 5000 ms, so the download is still running when cancel is
        // pressed. Any other path gets the whole zip at once.
        http.createContext("/", exchange -> {
            boolean slow = exchange.getRequestURI().getPath().equals("/slow.zip");
            exchange.sendResponseHeaders(200, slow ? 100000 : bad.length);
            exchange.getResponseBody().write(bad);
            exchange.getResponseBody().flush();
            try {
                Thread.sleep(slow ? 5000 : 0);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        http.start();
        EffectFlow.grantStorage();
        File downloads = new File(Environment.getExternalStorageDirectory(), "EffectDownloads");
        try {
            for (String asset : new String[]{"slow", "bad"}) {
                // The effect is built from JSON whose asset_url points at the local server, so
                // asset "slow" downloads /slow.zip and "bad" downloads /bad.zip.
                UAF_VideoPlayActivity play = EffectFlow.preview(new Gson().fromJson("{id:'90',name:'" + asset
                        + "',video_url:'x',asset_url:'http://127.0.0.1:" + http.getAddress().getPort() + "/" + asset
                        + ".zip',asset_name:'" + asset + ".zip',width:540,duration:4}", EffectClass.class));
                play.findViewById(R.id.create_button).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (asset.equals("slow")) {
                    // The partial file appearing in the downloads folder shows the download has
                    // started before cancel is clicked.
                    TestSupport.idleUntil(() -> downloads.list().length > 0, 5000);
                    dialog.findViewById(R.id.bt_cancel).performClick();
                    // Cancel must remove the partial file within 3000 ms.
                    TestSupport.idleUntil(() -> downloads.list().length == 0, 3000);
                } else {
                    // The bad zip downloads completely, as the toast shows, but its unpacking must
                    // be refused.
                    TestSupport.idleUntil(() -> "Downloaded successfully".equals(ShadowToast.getTextOfLatestToast()), 5000);
                }
                // Both paths must end the same way: the dialog is closed, no creating screen is
                // started, no download is left behind and no effects folder exists for the asset.
                assertFalse(dialog.isShowing());
                assertNull(shadowOf(play).getNextStartedActivity());
                assertEquals(0, downloads.list().length);
                assertFalse(new File(play.getFilesDir(), "effects/" + asset).exists());
            }
            // From effects/bad, the entry ../escape.txt would land at effects/escape.txt, so its
            // absence shows the entry was never written.
            assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "effects/escape.txt").exists());
        } finally {
            http.stop(0);
        }
    }

    // Job 13: the template's photos, a photo picked and cropped into slot 0, back asks, Next encodes and saves.
    @Test
    public void croppedPhotoGoesIntoTheEncodedVideo() throws Exception {
        // EffectFlow.creating opens the creating screen for this effect, which has two photo slots
        // and a portrait frame.
        UAF_VideoCreatingActivity creating = EffectFlow.creating("Portrait Zoom");
        RecyclerView strip = creating.findViewById(R.id.rv_image_selection);
        View player = creating.findViewById(R.id.cv_player_parent);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertTrue(player.getLayoutParams().width < player.getLayoutParams().height);
        // Back shows a confirmation dialog; cancelling it must keep the screen open.
        creating.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        back.findViewById(R.id.bt_cancel).performClick();
        assertFalse(back.isShowing() || creating.isFinishing());

        // Both strip rows must be laid out before a row can be clicked.
        TestSupport.idleUntil(() -> strip.getChildCount() == 2, 2000);
        strip.getChildAt(0).findViewById(R.id.iv_selected).performClick();
        Intent pick = shadowOf(creating).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A 640x480 solid red PNG is handed back as the picked photo.
        File photo = red(new File(creating.getCacheDir(), "photo.png"), 640, 480);
        shadowOf(creating).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result leads straight to UCrop, with the picked URI as input and an X aspect
        // ratio of 9.
        Intent crop = shadowOf(creating).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes a 540x960 red image at the crop output path, in place of UCrop's own output.
        red(new File(out.getPath()), 540, 960);
        shadowOf(creating).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // Slot 0 now points at the cropped file rather than the template image.
        assertEquals(out.getPath(), creating.imageArray.get(0));

        // Next starts the encode. The listener keeps the highest value the progress dial reaches,
        // so the check below does not depend on timing.
        creating.findViewById(R.id.cv_nextcreate).performClick();
        float[] dial = new float[1];
        ((CircleProgressView) ShadowDialog.getLatestDialog().findViewById(R.id.circleView))
                .setOnProgressChangedListener(value -> dial[0] = Math.max(dial[0], value));
        // The encode may take up to 30000 ms; the save screen receives the video path in
        // "saved_file_path".
        Intent save = EffectFlow.next(creating, 30000);
        assertEquals(UAF_SaveVideoActivity.class.getName(), save.getComponent().getClassName());
        String video = save.getStringExtra("saved_file_path");
        // ffprobe prints only the container duration, as a bare number of seconds.
        String duration = new String(EffectFlow.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video));
        // Takes one frame at 1 s, crops the 2x2 block at x 270, y 480 (the centre of a 540x960
        // frame), scales it to one pixel and prints it as three raw RGB bytes.
        byte[] pixel = EffectFlow.run("ffmpeg", "-v", "error", "-ss", "1", "-i", video, "-frames:v", "1",
                "-vf", "crop=2:2:270:480,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertTrue(dial[0] > 50 && creating.isFinishing());
        assertEquals(4.0, Double.parseDouble(duration), 0.1);
        // The centre pixel must be clearly red, with R above 200 and G and B below 60, which
        // leaves room for encoding loss.
        assertTrue((pixel[0] & 255) > 200 && (pixel[1] & 255) < 60 && (pixel[2] & 255) < 60);
    }

    /**
     * Writes a solid red PNG of the given size to the file and returns that same file; PNG is
     * lossless, so the quality value has no effect.
     */
    private static File red(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Job 14: tracks that fit, play and pause, the cut sheet's fixed gap, and the encode's music from that second.
    @Test
    public void pickedTrackIsCutAndEncoded() throws Exception {
        UAF_VideoCreatingActivity creating = EffectFlow.creating("Portrait Zoom");
        // Makes a 10-second 440 Hz tone that is muted while t is below 6 s. Sound in the output
        // then proves the cut starts at 6 s or later.
        String track = new File(creating.getCacheDir(), "beat.m4a").getPath();
        EffectFlow.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=10",
                "-af", "volume=enable='lt(t,6)':volume=0", track);
        // Gives the shadow player a 10000 ms duration for this path and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Three tracks that share one file but report 3000, 10000 and 420000 ms.
        EffectFlow.tracks(new Object[]{"short.m4a", track, 3000}, new Object[]{"beat.m4a", track, 10000}, new Object[]{"long.m4a", track, 420000});

        creating.findViewById(R.id.fl_music_view).performClick();
        Intent pick = shadowOf(creating).getNextStartedActivity();
        // The audio list receives the video's length in seconds, here 4.
        assertEquals(4, pick.getIntExtra("DURATION", 0));
        UAF_AudioListActivity audio = Robolectric.buildActivity(UAF_AudioListActivity.class, pick).setup().get();
        RecyclerView list = audio.findViewById(R.id.rv_audio_list);
        TestSupport.idleUntil(() -> list.getChildCount() > 0, 5000);
        // Only the 10000 ms track remains: 3000 ms is shorter than the 4 s video, and 420000 ms is
        // a full 7 minutes.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("beat.m4a", text(list.getChildAt(0), R.id.tv_audio_name));
        // Three taps on the same row play, pause and play again; the pause icon is visible only
        // while the track is playing.
        for (boolean playing : new boolean[]{true, false, true}) {
            list.getChildAt(0).performClick();
            TestSupport.idleUntil(() -> true, 0);
            assertEquals(playing, ((MediaPlayer) ReflectionHelpers.getField(audio, "mediaPlayer")).isPlaying());
            assertEquals(playing ? View.VISIBLE : View.GONE, list.getChildAt(0).findViewById(R.id.ic_action_pause).getVisibility());
        }
        list.getChildAt(0).findViewById(R.id.cv_use).performClick();
        TestSupport.idleUntil(() -> true, 0);
        // Use opens the cut sheet as the activity's first fragment. It shows the track's end at
        // 00:10, and its cut window ends at 00:04, the video's length.
        View sheet = ((DialogFragment) audio.getSupportFragmentManager().getFragments().get(0)).getView();
        assertEquals("00:10 00:04", text(sheet, R.id.tv_audio_end) + " " + text(sheet, R.id.tv_cut_end));
        // A press and release at x 100000, far past the right edge, drags the range to the end.
        // The window keeps its 4 s width, so it becomes 00:06 to 00:10.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            sheet.findViewById(R.id.rangeSeekbar).onTouchEvent(MotionEvent.obtain(0, 0, action, 100000, 10, 0));
        }
        assertEquals("00:06 00:10", text(sheet, R.id.tv_cut_start) + " " + text(sheet, R.id.tv_cut_end));
        sheet.findViewById(R.id.bt_trim).performClick();
        Intent result = shadowOf(audio).getResultIntent();
        assertTrue(audio.isFinishing());
        // The start second comes back as the string "6", and the track as an AudioClass wrapped by
        // Parcels.
        assertEquals("6", result.getStringExtra(UAF_VideoCreatingActivity.START_TIME));
        assertEquals(track, ((AudioClass) Parcels.unwrap(result.getParcelableExtra(UAF_VideoCreatingActivity.AUDIO_PATH))).getAudioPath());

        // Feeding the result back into the creating screen shows the track's name on the music
        // control.
        shadowOf(creating).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("beat.m4a", text(creating.getWindow().getDecorView(), R.id.tv_change_music));
        creating.findViewById(R.id.cv_nextcreate).performClick();
        String video = EffectFlow.next(creating, 30000).getStringExtra("saved_file_path");
        // Decodes the video's audio stream to mono signed 16-bit little-endian samples on stdout.
        ByteBuffer samples = ByteBuffer.wrap(EffectFlow.run("ffmpeg", "-v", "error", "-i", video, "-map", "0:a",
                "-ac", "1", "-f", "s16le", "-")).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        while (samples.remaining() > 1) {
            peak = Math.max(peak, Math.abs(samples.getShort()));
        }
        // At 2 bytes per sample, over 300000 bytes means over 150000 samples. A peak above 2000
        // means the tone is audible, which the muted first 6 s could not produce.
        assertTrue(samples.capacity() > 300000 && peak > 2000);
    }

    // Job 14: R paused, H played (R's player released), then R tapped again plays R, and Use on R hands back R.
    @Test
    public void trackTappedAfterAnotherPlaysAndReturnsItself() throws Exception {
        UAF_VideoCreatingActivity creating = EffectFlow.creating("Portrait Zoom");
        // Media info is registered for two paths that need not exist, since only shadow players
        // read them.
        for (String track : new String[]{"/m/r.m4a", "/m/h.m4a"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        EffectFlow.tracks(new Object[]{"r.m4a", "/m/r.m4a", 10000}, new Object[]{"h.m4a", "/m/h.m4a", 10000});
        creating.findViewById(R.id.fl_music_view).performClick();
        UAF_AudioListActivity audio = Robolectric.buildActivity(UAF_AudioListActivity.class,
                shadowOf(creating).getNextStartedActivity()).setup().get();
        RecyclerView list = audio.findViewById(R.id.rv_audio_list);
        TestSupport.idleUntil(() -> list.getChildCount() == 2, 5000);
        MediaPlayer first = null;
        // Tap order: row 0 plays, row 0 pauses, row 1 plays, then row 0 plays again. first keeps
        // the player created by the first tap.
        for (int row : new int[]{0, 0, 1, 0}) {
            list.getChildAt(row).performClick();
            TestSupport.idleUntil(() -> true, 0);
            first = first != null ? first : ReflectionHelpers.getField(audio, "mediaPlayer");
        }
        // Switching to row 1 released row 0's first player, so that player is in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        // The current player is a new one, playing r's path.
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("/m/r.m4a"), shadowOf(player).getDataSource());
        list.getChildAt(0).findViewById(R.id.cv_use).performClick();
        TestSupport.idleUntil(() -> true, 0);
        ((DialogFragment) audio.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.bt_trim).performClick();
        AudioClass used = Parcels.unwrap(shadowOf(audio).getResultIntent().getParcelableExtra(UAF_VideoCreatingActivity.AUDIO_PATH));
        assertEquals("/m/r.m4a", used.getAudioPath());
    }

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Job 15: Save copies into My Videos and counts the effect once on the server; Share sends the provider's URI.
    @Test
    public void saveCountsAndListsAndShareSendsContentUri() throws Exception {
        File made = new File(RuntimeEnvironment.getApplication().getCacheDir(), "made.mp4");
        // Makes a 1-second 160x120 test video to act as the freshly created file.
        EffectFlow.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120", "-pix_fmt", "yuv420p", made.getPath());
        // The server's created count for this effect starts at 35.
        assertTrue(count().contains("\"created\":35"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAF_SaveVideoActivity.class)
                .putExtra("saved_file_path", made.getPath()).putExtra("effect", Parcels.wrap(EffectFlow.effect("Portrait Zoom")));
        UAF_SaveVideoActivity save = Robolectric.buildActivity(UAF_SaveVideoActivity.class, intent).setup().get();
        save.findViewById(R.id.bt_save).performClick();
        // After Save, the count must reach 36 within 5000 ms; it is checked through the server's
        // search response.
        assertTrue(TestSupport.idleUntil(() -> count().contains("\"created\":36"), 5000));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "EffectVideos").listFiles();
        // The copy in EffectVideos has the same byte length as the source.
        assertEquals(made.length(), saved[0].length());
        // Gives the shadow retriever a width for the saved file so the My Videos list can read its
        // metadata.
        ShadowMediaMetadataRetriever.addMetadata(saved[0].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        UAF_DownloadedVideoActivity myVideos = Robolectric.buildActivity(UAF_DownloadedVideoActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) myVideos.findViewById(R.id.rv_video_list)).getAdapter().getItemCount());

        save.findViewById(R.id.bt_share).performClick();
        // Share opens a chooser; the wrapped send intent carries the stream URI.
        Intent share = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("alribex.musicphotovideomaker.provider", uri.getAuthority());
        // Reading through the content resolver must return the whole file.
        try (InputStream in = save.getContentResolver().openInputStream(uri)) {
            assertEquals(made.length(), in.readAllBytes().length);
        }
    }

    /**
     * Fetches the portrait search from the server and returns the raw body. An IOException is
     * turned into an AssertionError, so a server failure fails the test.
     */
    private String count() {
        try (InputStream in = new URL(server.baseUrl() + "/api/videos?search=portrait").openStream()) {
            return new String(in.readAllBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
