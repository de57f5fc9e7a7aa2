/*
 * Shared strings: intent extra keys and share texts used by BaseActivity and the drawer, and
 * preference keys read by AccountProvider.
 */
package alribex.effectsmaker.utils;

public class StringUtils {


    public static String EFFECT = "effect";
    public static String SAVED_FILE_PATH = "saved_file_path";
    public static String SHARE_TEXT = "Download Music VideoMaker";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=alribex.musicphotovideomaker";

    public static String FULLSCREEN_AD_DISPAY_TIME = "full_screen_dislay_time";
    public static String LATEST_RELEASE_CHECKED_TIME = "latest_release_check_time";
    public static String ONESIGNAL_ID = "ONE_SIGNAL_ID";

}
