package alribex.musicphotovideomaker.Util;

import android.content.Context;

/**
 * The one settings object of the app, shared by the text-tool adapters.
 */
public class Settings {
    private static Settings instance;

    private Settings() {
    }

    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
}
