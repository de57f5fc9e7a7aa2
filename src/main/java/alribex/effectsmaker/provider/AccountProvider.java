/*
 * Wraps the app's default SharedPreferences with typed access to a few values: a video time, a
 * full-screen ad display time, the time of the last release check, and a OneSignal id that is only
 * read here. Setters write with apply(), so the value is visible in memory at once and reaches
 * disk later.
 */
package alribex.effectsmaker.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import alribex.effectsmaker.utils.StringUtils;

public class AccountProvider {
    private static final String VIDEO_TIME = "key_Selected";
    private final SharedPreferences sharedPreferences;


    /**
     * Builds a new wrapper on every call, but all wrappers share the same default preferences
     * file.
     */
    public static AccountProvider sharedClass(Context context) {
        return new AccountProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public void setVideoTime(long time) {
        sharedPreferences.edit().putLong(VIDEO_TIME, time).apply();
    }

    /**
     * Stored as a long but returned as text; "0" when never set.
     */
    public String getVideoTime() {
        return String.valueOf(sharedPreferences.getLong(VIDEO_TIME, 0));
    }


    public AccountProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setTime(String time) {
        sharedPreferences.edit().putString(StringUtils.FULLSCREEN_AD_DISPAY_TIME, time).apply();

    }

    public String getTime() {

        // Empty string when never set; the same holds for the other string getters.
        return sharedPreferences.getString(StringUtils.FULLSCREEN_AD_DISPAY_TIME, "");
    }


    public void setCheckAppVersionTime(String time) {
        sharedPreferences.edit().putString(StringUtils.LATEST_RELEASE_CHECKED_TIME, time).apply();

    }

    public String getCheckAppVersionTime() {

        return sharedPreferences.getString(StringUtils.LATEST_RELEASE_CHECKED_TIME, "");
    }

    public String getOneSignalDeviceId() {

        return sharedPreferences.getString(StringUtils.ONESIGNAL_ID, "");
    }
}
