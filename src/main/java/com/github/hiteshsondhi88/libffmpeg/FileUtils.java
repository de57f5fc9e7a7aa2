package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: saved videos, the render's temp frames and the chosen frame overlay. Set by
 * init, which MyApplication.onCreate calls, so they follow the current storage.
 */
public class FileUtils {

    /** Where finished videos are saved. */
    public static File APP_DIRECTORY;
    /** The render's numbered frames and the theme's music, emptied after each video. */
    public static File TEMP_DIRECTORY;
    /** The chosen frame overlay, a PNG at the video's size. */
    public static File frameFile;

    public static void init(Context context) {
        APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "Music Video Maker");
        TEMP_DIRECTORY = new File(context.getCacheDir(), "frames");
        frameFile = new File(context.getCacheDir(), "frame.png");
        APP_DIRECTORY.mkdirs();
        TEMP_DIRECTORY.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns false when something was left.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }
}
