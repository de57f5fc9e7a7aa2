/*
 * Helpers for the effect-video tests. effect() fetches one effect by name. preview() opens it from
 * UAF_MainActivity into UAF_VideoPlayActivity and waits for the Create button. creating() grants
 * storage, presses Create and builds UAF_VideoCreatingActivity from the started intent, then waits
 * for it to have images. Each wait is bounded and does not fail when time runs out. run, zip and
 * tracks build inputs: a command's standard output, a zip of one-byte entries, and media store
 * rows served by TestSupport.MediaStoreRows.
 */
package alribex.effects;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import alribex.TestSupport;
import alribex.effectsmaker.Service.VideoStatusClient;
import alribex.effectsmaker.Service.VideoStatusService;
import alribex.effectsmaker.activity.UAF_MainActivity;
import alribex.effectsmaker.activity.UAF_VideoCreatingActivity;
import alribex.effectsmaker.activity.UAF_VideoPlayActivity;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.musicphotovideomaker.R;

import static org.robolectric.Shadows.shadowOf;

/** The steps the effect tests share: the effects list's tap, and Create on the preview. */
final class EffectFlow {

    static EffectClass effect(String name) throws IOException {
        // A synchronous call on the test thread that returns the first entry of the response's
        // data.
        return VideoStatusClient.getClient().create(VideoStatusService.class)
                .getEffectsList(0, 1, null, name).execute().body().getData().get(0);
    }

    static UAF_VideoPlayActivity preview(EffectClass effect) {
        UAF_MainActivity main = Robolectric.buildActivity(UAF_MainActivity.class).setup().get();
        main.checkAndOpenVideoPlayerActivity(effect, "");
        UAF_VideoPlayActivity play = Robolectric.buildActivity(UAF_VideoPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The list's storage request stays queued and would be taken for the player's next screen.
        shadowOf(main).clearNextStartedActivities();
        // Gives up after 5 seconds without failing. The caller gets the activity either way.
        TestSupport.idleUntil(() -> play.findViewById(R.id.create_button).getVisibility() == View.VISIBLE, 5000);
        return play;
    }

    static Intent next(android.app.Activity activity, long timeoutMs) {
        Intent[] next = new Intent[1];
        // Each poll stores its result in the array so the intent outlives the lambda. The result
        // is null when nothing was started in time.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    static UAF_VideoCreatingActivity creating(String name) throws IOException {
        grantStorage();
        UAF_VideoPlayActivity play = preview(effect(name));
        play.findViewById(R.id.create_button).performClick();
        UAF_VideoCreatingActivity creating = Robolectric.buildActivity(UAF_VideoCreatingActivity.class,
                next(play, 10000)).setup().get();
        // Waits up to 5 seconds for the creating screen to fill imageArray.
        TestSupport.idleUntil(() -> !creating.imageArray.isEmpty(), 5000);
        return creating;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static byte[] run(String... command) throws IOException {
        // Standard error is discarded. readAllBytes blocks until the command closes its standard
        // output.
        return new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start().getInputStream().readAllBytes();
    }

    static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry holds the single byte 1, so the named entries exist with almost no
                // content.
                zip.write(1);
            }
        }
        return bytes.toByteArray();
    }

    /** Puts tracks (name, path, duration in ms) into the media store. */
    static void tracks(Object[]... tracks) {
        // columns is static, and the rows are cleared so tracks from an earlier test do not carry
        // over.
        TestSupport.MediaStoreRows.columns = new String[]{"_display_name", "_data", "duration", "album", "album_id"};
        TestSupport.MediaStoreRows.rows.clear();
        for (Object[] track : tracks) {
            // album and album_id are fixed to "Album" and 1 for every track.
            TestSupport.MediaStoreRows.rows.add(new Object[]{track[0], track[1], track[2], "Album", 1});
        }
        // Registered on the "media" authority, the one MediaStoreRows expects.
        Robolectric.setupContentProvider(TestSupport.MediaStoreRows.class, "media");
    }

    private EffectFlow() {
    }
}
