package alribex.musicphotovideomaker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import alribex.musicphotovideomaker.Animation_Theme.THEMES2_EFFECTS;
import alribex.musicphotovideomaker.Music_Mask.FinalMaskBitmap3D.EFFECT;
import alribex.musicphotovideomaker.Music_activity.Music_MainActivity;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.OnProgressReceiver;
import alribex.musicphotovideomaker.Util.ScalingUtilities;

import static alribex.musicphotovideomaker.MyApplication.VIDEO_HEIGHT;
import static alribex.musicphotovideomaker.MyApplication.VIDEO_WIDTH;

/**
 * Draws the slideshow's frames into FileUtils.TEMP_DIRECTORY on a worker thread: each picked photo
 * held for STILL_FRAMES, then TRANSITION_FRAMES that reveal the next photo through the theme's
 * effects in turn, all under the chosen frame. Pixels are mixed by alpha in arrays. Then it
 * starts CreateVideoService.
 */
public class ImageCreatorService extends Service {

    /** Frames per second of the video. */
    public static final int FPS = 8;
    /** Frames that show a photo alone: one second. */
    public static final int STILL_FRAMES = 8;
    /** Frames of each transition to the next photo: one second. */
    public static final int TRANSITION_FRAMES = 8;
    /** File names of the frames, numbered from 0. */
    public static final String FRAME_PATTERN = "img%04d.jpg";

    private Thread worker;

    /**
     * Frames of a slideshow of the given photos: 3 photos give 3 * 8 + 2 * 8 = 40, five seconds.
     */
    public static int getFrameCount(int photos) {
        return photos < 1 ? 0 : photos * STILL_FRAMES + (photos - 1) * TRANSITION_FRAMES;
    }

    /**
     * The effect of transition i (from photo i to i + 1): the theme's effects in turn, from the
     * first again after the last.
     */
    public static EFFECT getEffect(THEMES2_EFFECTS theme, int transition) {
        List<EFFECT> effects = theme.getTheme();
        return effects.get(transition % effects.size());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker == null) {
            final ArrayList<String> photos = new ArrayList<>(Music_MainActivity.mResults);
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    createImages(photos);
                }
            });
            worker.start();
        }
        return START_NOT_STICKY;
    }

    private void createImages(ArrayList<String> photos) {
        MyApplication application = MyApplication.getInstance();
        THEMES2_EFFECTS theme = application.getSelectedTheme();
        FileUtils.deleteFile(FileUtils.TEMP_DIRECTORY);
        FileUtils.TEMP_DIRECTORY.mkdirs();
        int[] frame = application.getFrame() != -1 && FileUtils.frameFile.exists()
                ? pixels(BitmapFactory.decodeFile(FileUtils.frameFile.getAbsolutePath())) : null;
        Bitmap out = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        int total = getFrameCount(photos.size()), done = 0;
        try {
            int[] current = pixels(loadPhoto(photos.get(0)));
            for (int i = 0; i < photos.size(); i++) {
                for (int f = 0; f < STILL_FRAMES; f++) {
                    writeFrame(out, current.clone(), frame, done++, total);
                }
                if (i + 1 == photos.size()) {
                    break;
                }
                int[] next = pixels(loadPhoto(photos.get(i + 1)));
                EFFECT effect = getEffect(theme, i);
                for (int f = 1; f <= TRANSITION_FRAMES; f++) {
                    // The next photo shows over the current one where the mask is opaque.
                    Bitmap mask = effect.getMask(VIDEO_WIDTH, VIDEO_HEIGHT, f / (float) (TRANSITION_FRAMES + 1));
                    int[] pixels = current.clone();
                    blend(pixels, next, pixels(mask));
                    mask.recycle();
                    writeFrame(out, pixels, frame, done++, total);
                }
                current = next;
            }
        } catch (IOException e) {
            Log.e("ImageCreatorService", "frames not written", e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(ImageCreatorService.this, CreateVideoService.class));
                stopSelf();
            }
        });
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[VIDEO_WIDTH * VIDEO_HEIGHT];
        bitmap.getPixels(pixels, 0, VIDEO_WIDTH, 0, 0, VIDEO_WIDTH, VIDEO_HEIGHT);
        return pixels;
    }

    /**
     * Lays top over base, in place, by the alpha of mask, or of top itself when mask is null.
     * Alpha 128 gives each colour channel half way from base to top; base stays opaque.
     */
    static void blend(int[] base, int[] top, int[] mask) {
        for (int i = 0; i < base.length; i++) {
            int alpha = (mask == null ? top[i] : mask[i]) >>> 24;
            if (alpha > 0) {
                int mixed = 0xff000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    int from = base[i] >> shift & 0xff, to = top[i] >> shift & 0xff;
                    mixed |= (from + (to - from) * alpha / 255) << shift;
                }
                base[i] = mixed;
            }
        }
    }

    /** The photo cut to the video's size; black when it cannot be read. */
    private static Bitmap loadPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= VIDEO_WIDTH && options.outHeight / (options.inSampleSize * 2) >= VIDEO_HEIGHT) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
        }
        return ScalingUtilities.scaleCenterCrop(bitmap, VIDEO_WIDTH, VIDEO_HEIGHT);
    }

    /** Puts the frame overlay on, writes frame number index and reports the share done. */
    private static void writeFrame(Bitmap out, int[] pixels, int[] frame, int index, int total) throws IOException {
        if (frame != null) {
            blend(pixels, frame, null);
        }
        out.setPixels(pixels, 0, VIDEO_WIDTH, 0, 0, VIDEO_WIDTH, VIDEO_HEIGHT);
        File file = new File(FileUtils.TEMP_DIRECTORY, String.format(Locale.US, FRAME_PATTERN, index));
        FileOutputStream stream = new FileOutputStream(file);
        out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        stream.close();
        OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
        if (receiver != null) {
            receiver.onImageProgressFrameUpdate((index + 1) * 100f / total);
        }
    }
}
