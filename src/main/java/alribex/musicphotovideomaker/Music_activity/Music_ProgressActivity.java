/*
 * Shows the progress of a video being built by CreateVideoService, with this activity registered
 * on the application as its progress receiver while resumed and unregistered when stopped.
 * Image-frame updates fill the first quarter of the bar and video-frame updates fill the remaining
 * three quarters, each posted to the UI thread. When onProgressFinish delivers the output path,
 * the message is hidden and a tappable label is shown. Tapping it displays an interstitial ad
 * whose callback opens the creation screen with that path.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;

import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.Music_view.CircularFillableLoaders;
import alribex.musicphotovideomaker.Music_view.FreshDownloadView;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.OnProgressReceiver;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.ActivityAnimUtil;
import alribex.musicphotovideomaker.service.CreateVideoService;

public class Music_ProgressActivity extends AppCompatActivity implements OnProgressReceiver {

    /**
     * Output path set by onProgressFinish and sent by loadVideoPlay as EXTRA_TEXT.
     */
    private String videoPath;
    private CircularFillableLoaders circularProgress;
    private MyApplication application;
    private TextView tv_click_here;
    private TextView tvMsg;
    private FreshDownloadView freshDownloadView1;

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(view, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_progress);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while the render runs, since progress arrives only while this
        // screen is resumed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        application = MyApplication.getInstance();
        bindView();
        UAF_loadintertialads.getInstance().loadintertialads(this);
        UAF_loadintertialads.getInstance().refreshAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder2), (NativeAdLayout) findViewById(R.id.native_ad_container2));
        UAF_loadintertialads.getInstance().banner(this, (LinearLayout) findViewById(R.id.banner_container4));

    }

    private void bindView() {

        freshDownloadView1 = (FreshDownloadView) findViewById(R.id.freshDownloadView1);

        circularProgress = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        tv_click_here = (TextView) findViewById(R.id.tv_click_here);

        tv_click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The next screen opens only from the ad helper's callback, not directly from this
                // click.
                UAF_loadintertialads.getInstance().displayInterstitial(Music_ProgressActivity.this, new UAF_loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        loadVideoPlay();


                    }
                });
            }
        });
        tvMsg = (TextView) findViewById(R.id.tvMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume means updates reach this instance only while it is in the
        // foreground.
        application.setOnProgressReceiver(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the receiver stops the application from calling back into a stopped activity.
        application.setOnProgressReceiver(null);

        MyApplication.isMyServiceRunning(this, CreateVideoService.class);

    }


    @Override
    public void onBackPressed() {

        // Back opens the main screen and finishes this one instead of popping to whatever was
        // below it.
        Music_ProgressActivity.this.startActivity(new Intent(Music_ProgressActivity.this, Music_MainActivity.class));
        Music_ProgressActivity.this.finish();
    }

    @Override
    public void onProgressFinish(String output) {
        // The path is kept so a later tap on the label can pass it on.
        this.videoPath = output;
        tv_click_here.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.GONE);

    }


    /**
     * Linearly interpolates each ARGB channel separately, truncating toward zero; e.g. fraction
     * 0.5 with alpha 0 to 255 gives 0 + (int) 127.5 = 127.
     */
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        int startA = Color.alpha(startInt);
        int startR = Color.red(startInt);
        int startG = Color.green(startInt);
        int startB = Color.blue(startInt);

        int endInt = endValue;
        int endA = Color.alpha(endInt);
        int endR = Color.red(endInt);
        int endG = Color.green(endInt);
        int endB = Color.blue(endInt);

        return Color.argb(startA + (int) (fraction * (endA - startA)),
                startR + (int) (fraction * (endR - startR)),
                startG + (int) (fraction * (endG - startG)),
                startB + (int) (fraction * (endB - startB)));
    }


    @Override
    public void onImageProgressFrameUpdate(final float progress) {
        // Skips the update when the views have not been bound by onCreate.
        if (circularProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps image progress 0–100 onto 0–25 of the whole bar; e.g. 60 gives 25 * 60
                    // / 100 = 15.
                    int ipProg = (int) (25 * progress / 100);
                    // Only the image phase drives circularProgress; the video phase updates just
                    // freshDownloadView1.
                    circularProgress.setProgress(ipProg);
                    freshDownloadView1.upDateProgress(ipProg);
                }
            });
        }
    }

    @Override
    public void onVideoProgressFrameUpdate(final float progress) {
        if (circularProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps video progress 0–100 onto 25–100 so it continues where the image phase
                    // stopped; e.g. 40 gives 75 * 40 / 100 + 25 = 55.
                    int vpProg = (int) (75 * progress / 100 + 25);
                    freshDownloadView1.upDateProgress(vpProg);
                }
            });
        }
    }

    private void loadVideoPlay() {

        Intent intent = new Intent(Music_ProgressActivity.this, Music_MyCreationActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        ActivityAnimUtil.startActivitySafely(circularProgress, intent);
    }
}
