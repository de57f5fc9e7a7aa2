/*
 * Base screen that puts an interstitial ad between the app's screens. onCreate creates the
 * preferences wrapper and starts loading an ad. Each checkAndOpen method stores its effect and
 * path in fields, records the target in nextOpenActivityType, and then blocks until a background
 * task reports whether the app process is in the foreground. If it is, or if the check throws, the
 * matching open method shows the interstitial, and its callback starts the next screen from the
 * stored fields. Otherwise nothing opens and the target stays recorded. shareVideoWIthShareIntent
 * shares a video file through FileProvider.
 */
package alribex.effectsmaker.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import org.parceler.Parcels;

import alribex.effectsmaker.activity.UAF_DownloadedVideoActivity;
import alribex.effectsmaker.activity.UAF_SaveVideoActivity;
import alribex.effectsmaker.activity.UAF_VideoCreatingActivity;
import alribex.effectsmaker.activity.UAF_VideoPlayActivity;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.provider.AccountProvider;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;

public class BaseActivity extends AppCompatActivity {

    public enum NextOpenActivityType {
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE
    }

    public AccountProvider accountProvider;
    /**
     * Bound to the thread that constructs the activity; onStop drops everything still queued on
     * it.
     */
    Handler fullScreenHandler = new Handler();
    /**
     * The target screen is kept in a field across the foreground check.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;
    String savedVideoPath;
    EffectClass selectedEffectClass;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountProvider = AccountProvider.sharedClass(BaseActivity.this);
        UAF_loadintertialads.getInstance().loadintertialads(BaseActivity.this);


    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message of this handler.
        fullScreenHandler.removeCallbacksAndMessages(null);
    }

    public void checkAndOpenCreateVideoActivity(EffectClass effectClass) {
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        selectedEffectClass = effectClass;
        try {
            // get() blocks the calling thread until doInBackground returns. Interrupted or failed
            // checks land in the catch block, which opens the screen anyway.
            Boolean isAppInForeGround = new ForegroundCheckTask().execute(this).get();
            if (isAppInForeGround)
                openCreateVideoActivity();
        } catch (Exception e) {
            openCreateVideoActivity();
        }
    }

    public void openCreateVideoActivity() {
        // The next screen starts only inside the callback, so it opens only if displayInterstitial
        // invokes it. The fields are read at that moment, not when the check ran.
        UAF_loadintertialads.getInstance().displayInterstitial(BaseActivity.this, new UAF_loadintertialads.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(BaseActivity.this, UAF_VideoCreatingActivity.class);
                // Parcels.wrap turns the effect into a Parcelable so it can travel as an intent
                // extra.
                intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
                startActivity(intent);

            }
        });


    }

    public void checkAndOpenSavedVideoActivity(EffectClass effectClass, String savedVideoPath) {
        this.savedVideoPath = savedVideoPath;
        this.selectedEffectClass = effectClass;
        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        try {
            Boolean isAppInForeGround = new ForegroundCheckTask().execute(this).get();
            if (isAppInForeGround)
                openSavedVideoActivity();
        } catch (Exception e) {
            openSavedVideoActivity();
        }
    }

    public void openSavedVideoActivity() {
        UAF_loadintertialads.getInstance().displayInterstitial(BaseActivity.this, new UAF_loadintertialads.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(BaseActivity.this, UAF_SaveVideoActivity.class);
                intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
                intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack.
                finish();

            }
        });

    }

    public void checkAndOpenVideoPlayerActivity(EffectClass effectClass, String path) {
        nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        this.selectedEffectClass = effectClass;
        this.savedVideoPath = path;
        try {
            Boolean isAppInForeGround = new ForegroundCheckTask().execute(this).get();
            if (isAppInForeGround)
                openVideoPlayerActivity();
        } catch (Exception e) {
            openVideoPlayerActivity();
        }
    }

    public void openVideoPlayerActivity() {
        UAF_loadintertialads.getInstance().displayInterstitial(BaseActivity.this, new UAF_loadintertialads.MyCallback() {
            @Override
            public void callbackCall() {
                BaseActivity activity = BaseActivity.this;
                Intent intent = new Intent(BaseActivity.this, UAF_VideoPlayActivity.class);
                intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
                intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
                // The downloaded-videos screen waits for a result under DELETED_VIDEO and stays
                // open. Every other screen starts the player and finishes.
                if (activity instanceof UAF_DownloadedVideoActivity) {
                    activity.startActivityForResult(intent, UAF_DownloadedVideoActivity.DELETED_VIDEO);
                } else {
                    startActivity(intent);
                    finish();
                }
            }
        });


    }

    /**
     * Takes no arguments and acts only when this activity is a UAF_VideoCreatingActivity; other
     * subclasses just record MUSIC_LIST.
     */
    public void openMusicListActivity() {
        nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;
        try {
            Boolean isAppInForeGround = new ForegroundCheckTask().execute(this).get();
            if (isAppInForeGround) {
                if (this instanceof UAF_VideoCreatingActivity) {
                    ((UAF_VideoCreatingActivity) this).openAudioListActivity();
                }
            }
        } catch (Exception e) {

            if (this instanceof UAF_VideoCreatingActivity) {
                ((UAF_VideoCreatingActivity) this).openAudioListActivity();
            }
        }
    }



    /*
     * Share video file
     * */

    public void shareVideoWIthShareIntent(String path) {
        Context context = getApplicationContext();
        String packagename = getApplicationContext().getPackageName();
        // The authority must match a FileProvider declared with this package name plus
        // ".provider". getUriForFile throws IllegalArgumentException for a path outside that
        // provider's configured roots.
        String packagenamewithProvider = packagename + ".provider";
        Uri contentUri = FileProvider.getUriForFile(context, packagenamewithProvider, new File(path));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("video/*");
        // setFlags replaces all flags, so NEW_TASK is the only flag on the intent.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        shareIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
        startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
    }


 /*
  *  Check Application is in background or foreground
  * */

    private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
        @Override
        public Boolean doInBackground(Context... params) {
            // Uses the application context so the task does not keep the activity itself.
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // The system can return null instead of an empty list; this counts as not in the
            // foreground.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The process name must equal the package name exactly, so a separate process
                // named with a suffix does not count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
