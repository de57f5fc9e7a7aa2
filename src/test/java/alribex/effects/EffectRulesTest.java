/*
 * Rule-level checks: the FFmpeg command that the creating screen builds with and without music,
 * how progress lines move the dial, the zip-entry containment check, the audio list's duration
 * filter and the cut sheet's time format. FFmpeg.execute is replaced by a Robolectric shadow that
 * only stores its arguments and handler, so no encode runs and progress lines are fed in by hand.
 * The private zip check is called through reflection.
 */
package alribex.effects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alribex.TestSupport;
import alribex.effectsmaker.activity.UAF_AudioListActivity;
import alribex.effectsmaker.activity.UAF_VideoCreatingActivity;
import alribex.effectsmaker.activity.UAF_VideoPlayActivity;
import alribex.effectsmaker.fragment.AudioCutBottomFragment;
import alribex.effectsmaker.modalclass.AudioClass;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.R;
import alribex.standin.StandInServer;
import at.grabner.circleprogress.CircleProgressView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectRulesTest {

    /**
     * Replaces FFmpeg.execute so no encode runs; each call overwrites the two static fields, so
     * command() always reads the latest Next click.
     */
    @Implements(FFmpeg.class)
    public static class CapturingFFmpeg {
        static String[] command;
        static ExecuteBinaryResponseHandler handler;

        @Implementation
        protected void execute(String[] cmd, ExecuteBinaryResponseHandler responseHandler) {
            command = cmd;
            handler = responseHandler;
        }
    }

    // createVideo's argument order without and with music, mkString's tokens, the dial's percent from time= lines.
    @Test
    @Config(shadows = CapturingFFmpeg.class)
    public void ffmpegCommandAndProgress() throws Exception {
        // The server is needed only while the creating screen loads; the finally block stops it
        // even if loading fails.
        StandInServer server = TestSupport.startServer();
        UAF_VideoCreatingActivity creating;
        try {
            creating = EffectFlow.creating("Portrait Zoom");
        } finally {
            server.stop();
        }
        // %s holds the audio part: "-an" without music, or the map and aac options with music.
        String tail = " -y -filter_complex F -map [out] %s -c:v libx264 -pix_fmt yuv420p -r 25 -t 4 -crf 28"
                + " -movflags +faststart -flags +global_header -preset:v ultrafast OUT";
        creating.findViewById(R.id.cv_nextcreate).performClick();
        // Inputs in order: the effect's tint and mask, the two photos, then the app mark.
        // command() shortens the paths so they can be compared.
        assertEquals("-i D/fx_2/tint.png -i D/fx_2/mask.png -i I0 -i I1 -i D/app_mark.png" + String.format(tail, "-an"), command(creating));
        List<Float> dial = new ArrayList<>();
        ((CircleProgressView) ShadowDialog.getLatestDialog().findViewById(R.id.circleView)).setOnProgressChangedListener(dial::add);
        // Lines without time= change nothing. At 4 s, 00:00:01.00 gives 25.0 and 00:00:03.50 gives
        // 87.5, while 60 s is capped at 100.0.
        for (String line : new String[]{"Stream mapping:", "frame=   25 size= 1kB time=00:00:01.00 bitrate=1kbits/s",
                "frame=  50 time=00:00:03.50", "frame=  75 time=00:01:00.00 speed=1x"}) {
            CapturingFFmpeg.handler.onProgress(line);
        }
        assertEquals("[25.0, 87.5, 100.0]", dial.toString());

        creating.findViewById(R.id.fl_music_view).performClick();
        // Returns a music pick as if from the audio list: start second "6" and track /m/a.m4a.
        shadowOf(creating).receiveResult(shadowOf(creating).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(UAF_VideoCreatingActivity.START_TIME, "6")
                .putExtra(UAF_VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(new AudioClass("a", "/m/a.m4a", 10000, null, "b"))));
        creating.findViewById(R.id.cv_nextcreate).performClick();
        // The track is added as the sixth input (index 5) with "-ss 6" before it, so "-map 5:a"
        // selects its audio.
        assertEquals("-i D/fx_2/tint.png -i D/fx_2/mask.png -i I0 -i I1 -i D/app_mark.png -ss 6 -i /m/a.m4a"
                + String.format(tail, "-map 5:a -c:a aac -b:a 128k"), command(creating));
        // mkString turns each known brace token into a command word and leaves the unknown {other}
        // as it is.
        assertEquals("-filter_complex alphamerge setsar zoompan fade concat overlay -map {other}", creating.mkString(
                "{system} {systembeta} {sarlog} {alphaversion} {scancode} {syscon} {logdash} {dashcode} {other}"));
    }

    /**
     * Joins the last captured command and checks that the filter graph has the alphamerge step
     * with no braces left. It then replaces the graph with F, the last argument (the output path)
     * with OUT, the photo paths with I0 and I1, and the data directory with D/.
     */
    private static String command(UAF_VideoCreatingActivity creating) {
        String[] cmd = CapturingFFmpeg.command;
        int filter = Arrays.asList(cmd).indexOf("-filter_complex") + 1;
        assertTrue(cmd[filter].contains("[t][k]alphamerge[fr]") && !cmd[filter].contains("{"));
        return String.join(" ", cmd).replace(cmd[filter], "F").replace(cmd[cmd.length - 1], "OUT")
                .replace(creating.imageArray.get(0), "I0").replace(creating.imageArray.get(1), "I1")
                .replace(Utils.getDataDirectoryPath(creating), "D/");
    }

    // entriesWithinDirectory: entries that land inside the folder pass; an escape, a same-prefix sibling or no zip fail.
    @Test
    public void zipEntriesMustStayInTheFolder() throws Exception {
        // entriesWithinDirectory is private and static, so it is invoked with a null target.
        Method check = UAF_VideoPlayActivity.class.getDeclaredMethod("entriesWithinDirectory", String.class, String.class);
        check.setAccessible(true);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File zip = new File(dir, "t.zip");
        // Case one passes because sub/../c.png normalises to c.png and ../fx/d.png comes back into
        // fx. ../fxx/e.png reaches a sibling that only shares the prefix. sub/../../f.png climbs
        // out. Three raw bytes are not a zip.
        String[][] cases = {{"a.png", "sub/b.png", "sub/../c.png", "../fx/d.png"}, {"a.png", "../fxx/e.png"}, {"sub/../../f.png"}, {}};
        boolean[] expected = {true, false, false, false};
        for (int i = 0; i < cases.length; i++) {
            Files.write(zip.toPath(), cases[i].length > 0 ? EffectFlow.zip(cases[i]) : new byte[]{1, 2, 3});
            assertEquals(String.join(",", cases[i]), expected[i], check.invoke(null, zip.getPath(), dir + "/fx/"));
        }
    }

    // The track list keeps tracks at least the video's length and under 7 minutes; none shows the no-audio view.
    @Test
    public void trackListDurationFilter() {
        // Durations in ms. For a 4 s video, a is 1 ms short and d is exactly 7 minutes, leaving b
        // and c. For 500 s every track is too short, so the list is empty and the no-audio view
        // shows.
        EffectFlow.tracks(new Object[]{"a", "/m/a", 3999}, new Object[]{"b", "/m/b", 4000}, new Object[]{"c", "/m/c", 419999}, new Object[]{"d", "/m/d", 420000});
        for (int duration : new int[]{4, 500}) {
            UAF_AudioListActivity audio = Robolectric.buildActivity(UAF_AudioListActivity.class,
                    new Intent().putExtra("DURATION", duration)).setup().get();
            RecyclerView list = audio.findViewById(R.id.rv_audio_list);
            // Waits until every adapter row is laid out, so reading the children covers the whole
            // list.
            TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount(), 5000);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_audio_name)).getText());
            }
            assertEquals(duration == 4 ? "bc" : "", names.toString());
            assertEquals(duration == 4 ? View.GONE : View.VISIBLE, audio.findViewById(R.id.no_audio_view).getVisibility());
        }
    }

    // makeTimeFormatFromSeconds: mm:ss below 3599 seconds, hh:mm:ss from there.
    @Test
    public void timeFormat() {
        StringBuilder times = new StringBuilder();
        // 125 gives 02:05 and 3598 gives 59:58; from 3599 the hour field appears, as in 00:59:59,
        // and 3725 gives 01:02:05.
        for (int seconds : new int[]{0, 125, 3598, 3599, 3725}) {
            times.append(new AudioCutBottomFragment().makeTimeFormatFromSeconds(seconds)).append(' ');
        }
        assertEquals("00:00 02:05 59:58 00:59:59 01:02:05 ", times.toString());
    }
}
