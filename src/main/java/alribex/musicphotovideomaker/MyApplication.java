package alribex.musicphotovideomaker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import alribex.musicphotovideomaker.Animation_Theme.THEMES2_EFFECTS;

/**
 * The app's Application: the media-store folders for the selection screen, and the theme, frame
 * and progress receiver of the slideshow being made. The picked photos are
 * Music_MainActivity.mResults.
 */
public class MyApplication extends Application {

    /** The slideshow video's size; every frame is drawn at it. */
    public static final int VIDEO_WIDTH = 480;
    public static final int VIDEO_HEIGHT = 480;

    private static MyApplication instance;
    /** Folder name to its photo paths, in the media store's order. */
    private final LinkedHashMap<String, ArrayList<String>> albums = new LinkedHashMap<>();
    private volatile OnProgressReceiver onProgressReceiver;
    private volatile THEMES2_EFFECTS selectedTheme = THEMES2_EFFECTS.Shine;
    /** Drawable id of the chosen frame, -1 for none. */
    private volatile int frame = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileUtils.init(this);
        InternetAvailabilityChecker.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Reloads every photo of the media store, grouped by folder, and keeps them for getAlbums.
     */
    public LinkedHashMap<String, ArrayList<String>> getFolderList() {
        albums.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (folder == null) {
                    folder = new File(path).getParentFile().getName();
                }
                if (!albums.containsKey(folder)) {
                    albums.put(folder, new ArrayList<String>());
                }
                albums.get(folder).add(path);
            }
            cursor.close();
        }
        return albums;
    }

    public LinkedHashMap<String, ArrayList<String>> getAlbums() {
        return albums;
    }

    /**
     * True while a service of the given class runs in this app.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public THEMES2_EFFECTS getSelectedTheme() {
        return selectedTheme;
    }

    public void setSelectedTheme(THEMES2_EFFECTS selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
