/*
 * Static helpers for file paths, media files and device checks. The four directory methods join a
 * base directory with a string-resource folder name, create that last folder if it is absent, and
 * return the absolute path with a trailing separator. Callers can therefore append a file name
 * directly, as the two output-name methods do with a time stamp. The other helpers check the
 * network, copy a file through channels, ask the media scanner to index a file, convert dp to
 * pixels, strip an extension, read a video's width and test a name's MIME type.
 */
package alribex.effectsmaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alribex.musicphotovideomaker.R;

public class Utils {
    public static boolean isConnectingToInternet(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The result is null when there is no default network, which yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static String getExternalDirectoryPath(Activity activity) {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.saved_directory);
        File file = new File(path);
        //create folder if not exists
        if (!file.exists()) {
            // mkdir creates only the last level and its result is ignored, so the path is returned
            // even if creation failed.
            file.mkdir();
        }
        path = file.getAbsolutePath() + File.separator;
        return path;
    }



    public static String getDownloadDirectoryPath(Activity activity) {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.download_directory);
        File file = new File(path);
        //create folder if not exists
        if (!file.exists()) {
            file.mkdir();
        }
        path = file.getAbsolutePath() + File.separator;
        return path;
    }

    public static String getDataDirectoryPath(Activity activity) {
        // Under the app's internal files directory, unlike the two methods above, which use shared
        // external storage.
        String path = activity.getFilesDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File file = new File(path);
        //create folder if not exists
        if (!file.exists()) {
            file.mkdir();
        }
        path = file.getAbsolutePath() + File.separator;
        return path;
    }

    public static String getCacheDirectoryPath(Activity activity) {
        // The cache directory can be cleared by the system, so files named by getOutputFileName
        // are not kept for good.
        String path = activity.getCacheDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File file = new File(path);
        //create folder if not exists
        if (!file.exists()) {
            file.mkdir();
        }
        path = file.getAbsolutePath() + File.separator;
        return path;
    }

    // method to copy source file to destination file
    public static void copyFile(String input, String output) throws IOException {
        // input and output streams, closed however the copy ends
        try (FileInputStream inputStream = new FileInputStream(input);
             FileOutputStream outputStream = new FileOutputStream(output)) {
            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();
            // Copies from position 0 for the source's size as read here; FileOutputStream has
            // already created or truncated the output file.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    // make output file available in gallery!
    public static void broadcastForFileSave(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        //send broadcast to the android broadcast system...
        activity.sendBroadcast(intent);
    }

    // create output video file name

    public static String getOutputFileName(Activity activity) {
        // "hh" is the 12-hour clock followed by the locale's AM or PM marker, so 3:04:05 PM puts
        // 030405 and then the PM marker after the date. Names are unique only to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getCacheDirectoryPath(activity) + timeStamp + ".mp4";
    }

    public static String getExternalOutputFileName(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getExternalDirectoryPath(activity) + timeStamp + ".mp4";
    }


    // convert dp into pixels
    public static int dpToPx(Activity activity, float dp) {
        // The cast truncates: 10.5 dp at density 1.5 gives 15.75, returned as 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    // strip the extension from a path
    public static String getFileNameFromPath(String path) {
        String newPath = path;
        // remove extension; a dot in a folder name is not one
        if (path.indexOf(".")>0 && path.lastIndexOf(".") > path.lastIndexOf(File.separator)) {
            newPath = path.substring(0, path.lastIndexOf("."));
        }
        return newPath;
    }

    // get video width
    public static int getVideoWidth(String videoPath){
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        try {
            metaRetriver.setDataSource(videoPath);
            // extractMetadata returns null when the width is absent; Integer.valueOf then throws
            // NumberFormatException, which the catch passes on.
            int videoWidth = Integer.valueOf( metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            metaRetriver.release();
            return videoWidth;
        } catch (Throwable t) {
            // A failed read releases the retriever too. release() may declare a checked
            // exception; pass any failure on unchecked
            try {
                metaRetriver.release();
            } catch (Throwable ignored) {
            }
            // sneakyThrow throws the original Throwable itself; the outer throw only satisfies the
            // compiler.
            throw sneakyThrow(t);
        }
    }

    public static boolean isVideoFile(String path) {

        String mimeType = URLConnection.guessContentTypeFromName(path);

        // guessContentTypeFromName looks only at the name's extension and returns null for unknown
        // ones, which gives false.
        return mimeType != null && mimeType.startsWith("video");

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
