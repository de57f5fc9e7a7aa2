package alribex.musicphotovideomaker.Global_Data;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import alribex.musicphotovideomaker.Music_Album;

public class Glob {
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.example.musicphotovideomaker&hl=en";
    public static String app_name = "Music Video Maker";
    public static String privacy_link = "https://examplestudio.example/privacypolicy/";
    public static ArrayList<Music_Album> fileList = new ArrayList<>();

    /**
     * Walks dir recursively and appends every matching file to the shared static fileList, which
     * this method never clears, so repeated calls add to earlier results. "btn_music" keeps names
     * ending ".mp3" and "video" keeps ".mp4". The suffix match is case-sensitive, and any other
     * type adds nothing.
     */
    public static ArrayList<Music_Album> getfile(File dir, String type, Context context) {
        // listFiles returns null when dir is not a readable directory, and that case is skipped.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    // The recursive result is ignored because every level appends to the same
                    // static list.
                    getfile(listFile[i], type, context);

                } else {
                    Music_Album album = new Music_Album();
                    if ("btn_music".equals(type)) {
                        if (listFile[i].getName().endsWith(".mp3")) {
                            album.path = listFile[i].toString();
                            fileList.add(album);
                        }
                    } else if ("video".equals(type)) {
                        if (listFile[i].getName().endsWith(".mp4")) {
                            album.path = listFile[i].toString();
                            fileList.add(album);
                        }
                    }

                }

            }
        }
        return fileList;
    }
}
