/*
 * Turns the numbered frames in FileUtils.TEMP_DIRECTORY into an mp4. onStartCommand works out the
 * video's length from the frame count, copies the selected theme's raw music next to the frames,
 * and hands ffmpeg one command that encodes both. ffmpeg's callbacks report progress and the
 * finished path through the application's OnProgressReceiver whenever one is set. onFinish deletes
 * the temp folder and stops the service, so the frames must be fully written before this service
 * is started.
 */
package alribex.musicphotovideomaker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.OnProgressReceiver;

/**
 * Encodes the frames ImageCreatorService wrote, with the theme's music cut to their length, into
 * a new mp4 in FileUtils.APP_DIRECTORY; reports the encode's progress and the finished path.
 */
public class CreateVideoService extends Service {

    private static final String TAG = "CreateVideoService";
    /**
     * Matches ffmpeg's hours:minutes:seconds stamp, where the seconds may be fractional:
     * time=00:01:05.40 gives the groups 00, 01 and 05.40.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Percent of a video of the given seconds that an ffmpeg progress line's time= has reached,
     * at most 100; -1 for a line without a time. time=00:00:02.50 of 5 s gives 50.
     */
    public static float getProgress(String line, float duration) {
        // find, not matches, because the stamp sits inside a longer status line.
        Matcher matcher = TIME.matcher(line);
        // A zero duration, which comes from an empty frame folder, would divide by zero, so it
        // also reports no progress.
        if (!matcher.find() || duration <= 0) {
            return -1;
        }
        // For 00:01:05.40 this is 0 * 3600 + 1 * 60 + 5.4 = 65.4 seconds.
        float seconds = Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Float.parseFloat(matcher.group(3));
        // The clamp makes 6 seconds reached of a 5 second video read 100, not 120.
        return Math.min(100, seconds * 100 / duration);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The folder is listed before music.mp3 is copied into it, so the count holds only frames.
        // list() returns null when the folder is missing, and that gives a zero duration.
        String[] frames = FileUtils.TEMP_DIRECTORY.list();
        // 40 frames at FPS 8 give 5.0 seconds, which is passed to -t below.
        final float duration = (frames == null ? 0 : frames.length) / (float) ImageCreatorService.FPS;
        File music = new File(FileUtils.TEMP_DIRECTORY, "music.mp3");
        // try-with-resources closes both streams even when the copy fails part way through.
        try (InputStream in = getResources().openRawResource(MyApplication.getInstance().getSelectedTheme().getThemeMusic());
             OutputStream out = new FileOutputStream(music)) {
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at the end of the resource.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy is only logged, and the encode is still started below.
            Log.e(TAG, "music not copied", e);
        }
        // Recreates the output folder if it has gone since init. Nothing changes when it already
        // exists.
        FileUtils.APP_DIRECTORY.mkdirs();
        // The millisecond stamp gives each video its own name, so earlier videos are never
        // overwritten.
        final File video = new File(FileUtils.APP_DIRECTORY, "Video_" + System.currentTimeMillis() + ".mp4");
        // The music loops when shorter than the frames and is cut with them by -t.
        String[] cmd = {"-y", "-framerate", String.valueOf(ImageCreatorService.FPS),
                "-i", new File(FileUtils.TEMP_DIRECTORY, ImageCreatorService.FRAME_PATTERN).getAbsolutePath(),
                "-stream_loop", "-1", "-i", music.getAbsolutePath(), "-map", "0:v", "-map", "1:a",
                "-t", String.format(Locale.US, "%.3f", duration), "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", video.getAbsolutePath()};
        try {
            // execute throws FFmpegCommandAlreadyRunningException when another ffmpeg command is
            // still running.
            FFmpeg.getInstance(this).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String line) {
                    // Lines without a time stamp return -1 and are skipped.
                    float progress = getProgress(line, duration);
                    // The receiver is fetched on every callback, not kept, so one that is set or
                    // cleared during the encode is respected.
                    OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
                    if (progress >= 0 && receiver != null) {
                        receiver.onVideoProgressFrameUpdate(progress);
                    }
                }

                @Override
                public void onSuccess(String output) {
                    OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
                    if (receiver != null) {
                        receiver.onProgressFinish(video.getAbsolutePath());
                    }
                }

                @Override
                public void onFailure(String output) {
                    Log.e(TAG, output);
                    // Removes the partial mp4 so a failed encode leaves no broken file in the
                    // output folder.
                    FileUtils.deleteFile(video);
                    Toast.makeText(CreateVideoService.this, "Video could not be made", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // The frames and the music are removed only here, after ffmpeg has stopped
                    // reading them.
                    FileUtils.deleteFile(FileUtils.TEMP_DIRECTORY);
                    stopSelf();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            Log.e(TAG, "ffmpeg is busy", e);
            // Nothing was started, so the service stops here. The temp frames are left in place.
            stopSelf();
        }
        // The system will not recreate this service after killing it.
        return START_NOT_STICKY;
    }
}
