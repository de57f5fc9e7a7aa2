/*
 * Plays one video and offers actions that depend on whether an effect arrived in the intent.
 * Without an effect, the saved file path from the intent plays straight away, and the share and
 * delete actions are shown. With an effect, a background task first looks for an already extracted
 * "output.mp4" in the effect's data folder and then builds the player. The create button then
 * either reuses that folder or downloads the effect's zip, checks every entry, unzips it and calls
 * checkAndOpenCreateVideoActivity. The player, download manager and dialog are shared fields that
 * the lifecycle methods and goBackToActivity release.
 */
package alribex.effectsmaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;

import org.parceler.Parcels;

import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.utils.BaseActivity;
import alribex.effectsmaker.utils.StringUtils;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.R;

public class UAF_VideoPlayActivity extends BaseActivity {

    ImageView pauseBtn, playBtn;
    FrameLayout playerFrame;
    PlayerView playerView;
    LinearLayout videoActionLayout;
    EffectClass effectClass;
    ProgressBar loaderView;
    CardView shareVideoCardView ;
    CardView deleteVideoCardView;
    /**
     * Nothing is posted to this handler here; onDestroy still clears it.
     */
    Handler adHandler = new Handler();
    int currentWindow = 0;
    Dialog downloadDialog;
    DownloadManager downloadManager;
    Handler downloadHandler = new Handler();
    CardView createVideoBtn;
    /**
     * Folder and zip name derived from the effect's asset name in GetDataFromLocal. It stays empty
     * until that task runs, and downloadFile builds both paths from it.
     */
    String fileName = "";

    RoundedHorizontalProgressBar downloadProgress;
    /**
     * isPlayerIsPlaying mirrors what the full-screen button last asked for. isVideoStarted makes
     * the create button appear only on the first STATE_READY.
     */
    boolean isPlayerIsPlaying = true, isVideoStarted = false;
    /**
     * Last percent shown, used as the start point of the next progress animation.
     */
    int lastPercentage = 0;
    long playbackPosition = 0;
    /**
     * Starts as the saved path from the intent. In effect mode it is replaced by the effect's
     * video URL, then possibly by a local output.mp4 path.
     */
    String videoUrl = "";
    SimpleExoPlayer simpleExoPlayer;
    TrackSelector trackSelector;

    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;

    /**
     * Id returned by downloadManager.add, needed by every cancel call.
     */
    int fileDownloadingId;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_play);

        // Keeps the display awake for as long as this window is showing, so playback is not cut
        // off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        UAF_loadintertialads.getInstance().banner(UAF_VideoPlayActivity.this,
                (LinearLayout) findViewById(R.id.banner_container4));




        this.loaderView = (ProgressBar) findViewById(R.id.pb_loader);
     
        this.pauseBtn = (ImageView) findViewById(R.id.iv_pause);


        deleteVideoCardView = findViewById(R.id.cv_delete);


        // effectClass decides the screen's mode below: null means a finished video is being shown
        // rather than an effect preview.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);

        deleteVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File videoFile = new File(videoUrl);
                if (videoFile.exists())
                    videoFile.delete();
                // RESULT_OK with an empty intent tells the caller the file may be gone, even when
                // it did not exist.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        createVideoBtn = findViewById(R.id.create_button);
        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both read and write storage permissions must already be granted; this screen
                // only shows a toast and never requests them.
                if (checkStoragePermission()) {
                    downloadFile();
                } else {
                    Toast.makeText(UAF_VideoPlayActivity.this, getString(R.string.no_permission_text), Toast.LENGTH_LONG).show();
                }
            }
        });

        ((ImageView) findViewById(R.id.ib_icon_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToActivity();
            }
        });

     
        playBtn = (ImageView) findViewById(R.id.iv_play);
        playerFrame = (FrameLayout) findViewById(R.id.fm_video_frame);
        playerView = (PlayerView) findViewById(R.id.pv_video_player);
        shareVideoCardView = (CardView) findViewById(R.id.cv_share);

        videoActionLayout = (LinearLayout) findViewById(R.id.ll_video_action);


        shareVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideoWIthShareIntent(videoUrl);
            }
        });

        ((Button) findViewById(R.id.bt_full_player)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until GetDataFromLocal has built the player there is nothing to play or pause.
                if (simpleExoPlayer == null) {
                    return;
                }
                if (isPlayerIsPlaying) {
                    pauseVideoPlaying();
                } else {
                   playVideoPlaying();
                }
                // Flipped after the call, so the flag always names the state the button just
                // produced.
                isPlayerIsPlaying = !isPlayerIsPlaying;
            }
        });

        // Saved-video mode plays at once on the main thread; effect mode defers setExoPlayer until
        // the local folder scan finishes.
        if (effectClass == null) {
            videoActionLayout.setVisibility(View.VISIBLE);
            createVideoBtn.setVisibility(View.GONE);
            setExoPlayer();
        } else {

            // Used as a streamed fallback when no extracted output.mp4 is found.
            videoUrl = effectClass.getVideo_url();

            videoActionLayout.setVisibility(View.GONE);
            new GetDataFromLocal().execute();
        }

            // Does nothing in saved-video mode, so downloadManager and downloadDialog stay null
            // there.
            setDownloadDialog();
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops any callbacks still queued on these two handlers, and releases the download
        // manager and player however the screen ends.
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        if (downloadManager != null)
            downloadManager.release();
        if (simpleExoPlayer != null)
            simpleExoPlayer.release();
    }

    /**
     * Playback pauses whenever the activity leaves the foreground, so the next tap plays.
     */
    public void onPause() {
        super.onPause();
        // Setting the flag to false makes the next tap on the full-screen button resume playback.
        pauseVideoPlaying();
        isPlayerIsPlaying = false;
    }


 
    private boolean checkStoragePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void onBackPressed() {
        goBackToActivity();
    }

    /**
     * Stops and releases the player and the download manager before opening the main screen and
     * finishing. onDestroy later releases them again.
     */
    public void goBackToActivity() {
        pauseVideoPlaying();

        if (simpleExoPlayer != null)
            simpleExoPlayer.setPlayWhenReady(false);
        if (downloadManager != null)
            downloadManager.release();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        startActivity(new Intent(this, UAF_MainActivity.class));
        finish();
    }


    /**
     * Dereferences simpleExoPlayer without a check, so callers need a built player; the
     * full-screen button checks this first. The pause icon is shown for one second as feedback,
     * then hidden.
     */
    public void playVideoPlaying() {
        this.playBtn.setVisibility(View.GONE);
        this.pauseBtn.setVisibility(View.VISIBLE);
        this.simpleExoPlayer.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pauseBtn.setVisibility(View.GONE);
            }
        }, 1000);

    }

    /**
     * Does nothing before the player exists. Otherwise it shows the play icon for one second and
     * stops playback.
     */
    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);

        }

    }
    public void setExoPlayer() {
        try
        {
            // The bandwidth meter reports an estimate of 0 and no listener, so adaptive selection
            // works without any measured bandwidth.
            trackSelector = new DefaultTrackSelector(
                    new AdaptiveTrackSelection.Factory(
                            new BandwidthMeter()
                            {

                                @Override
                                public long getBitrateEstimate()
                                {
                                    return 0;
                                }

                                @Override
                                public TransferListener getTransferListener()
                                {
                                    return null;
                                }

                                @Override
                                public void addEventListener(android.os.Handler eventHandler, EventListener eventListener)
                                {

                                }

                                @Override
                                public void removeEventListener(EventListener eventListener)
                                {

                                }}));
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        }
        catch (Exception exp_player)
        {
            // A failure is only logged; the code below then runs with whatever simpleExoPlayer
            // holds.
            Log.e("videoActivity","exp_player"+exp_player.toString());
        }

        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");

        extractorsFactory = new DefaultExtractorsFactory();

        Uri uri = Uri.parse(videoUrl);

        File file = new File(uri.toString());
        if (file.exists()) {
            mediaSource = new ExtractorMediaSource(uri,
                    new DefaultDataSourceFactory(this,"ua"),new DefaultExtractorsFactory(),null,null);
        }
        else
        {
            mediaSource = new ExtractorMediaSource(uri,
                    dataSourceFactory,extractorsFactory,null,null);
        }

        playerView.setPlayer(simpleExoPlayer);

        // resetPosition true starts from the beginning. REPEAT_MODE_ALL then loops the clip
        // without end.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);

        // setExoPlayerListeners seeks and prepares the same source a second time after attaching
        // the listener.
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {

        // Buffering shows the loader and READY hides it. In effect mode the first READY reveals
        // the create button. ENDED seeks back to position 0 of currentWindow and plays again.
        simpleExoPlayer.addListener(new Player.EventListener() {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (simpleExoPlayer != null) {
                        if (playbackState == Player.STATE_BUFFERING) {
                            loaderView.setVisibility(View.VISIBLE);
                        } else if (playbackState == Player.STATE_READY) {
                            if (!isVideoStarted) {

                                if (effectClass != null) {
                                    isVideoStarted = true;
                                    createVideoBtn.setVisibility(View.VISIBLE);
                                }
                            }
                            loaderView.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_ENDED) {
                            if (simpleExoPlayer == null)
                                return;
                            playbackPosition = 0;
                            simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                            simpleExoPlayer.setPlayWhenReady(true);
                        }
                    }
                }
                catch (Error error)
                {

                }
            }

            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            }

            public void onLoadingChanged(boolean isLoading) {
            }

            public void onRepeatModeChanged(int repeatMode) {
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
            }

            public void onPositionDiscontinuity(int reason) {

            }

            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // currentWindow and playbackPosition are both 0 unless STATE_ENDED has already reset them,
        // so this starts at the beginning.
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Scans the file system off the main thread. onPostExecute runs on the main thread, where the
     * player and views may be touched.
     */
    private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            if (effectClass != null) {
                // The extracted folder is the data directory path plus this name, the same path
                // that downloadFile and the unzip step use.
                fileName = Utils.getFileNameFromPath(effectClass.getAsset_name());
                File file = new File(Utils.getDataDirectoryPath(UAF_VideoPlayActivity.this) + fileName);
                if (file.exists()) {
                    // Only direct children are checked; the first file named "output.mp4" wins and
                    // replaces the streamed URL.
                    for (File child : file.listFiles()) {
                        if (child.getName().equals("output.mp4")) {
                            videoUrl = child.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            setExoPlayer();
        }
    }

    /**
     * Only reached in effect mode, since the create button is hidden otherwise. An existing
     * extracted folder skips the network entirely.
     */
    public void downloadFile() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        File file = new File(Utils.getDataDirectoryPath(this) + fileName);

        if (file.exists()) {
            checkAndOpenCreateVideoActivity(effectClass);
        } else {
            downloadDialog.show();
            // Up to 5 retries, 2 seconds apart, with a progress callback every second. The zip
            // goes to the download directory under fileName.
            DownloadRequest request = new DownloadRequest.Builder().url(effectClass.getAsset_url()).retryTime(5).retryInterval(2, TimeUnit.SECONDS).progressInterval(1, TimeUnit.SECONDS).priority(Priority.HIGH).allowedNetworkTypes(1).destinationFilePath(Utils.getDownloadDirectoryPath(this) + fileName).downloadCallback(new DownloadCallback() {
                public void onSuccess(int downloadId, String filePath) {
                    try {
                        Toast.makeText(UAF_VideoPlayActivity.this, "Downloaded successfully", Toast.LENGTH_LONG).show();


                        // Trailing separator so entries land inside the effect's folder that
                        // GetDataFromLocal and downloadFile check.
                        String unzippedPath = Utils.getDataDirectoryPath(UAF_VideoPlayActivity.this) + fileName + File.separator;
                        // Extraction only happens when every entry resolves inside unzippedPath.
                        // Otherwise the zip is deleted, nothing is extracted and the dialog is
                        // closed.
                        if (entriesWithinDirectory(filePath, unzippedPath)) {
                            ZipArchive zipArchive = new ZipArchive();
                            zipArchive.unzip(filePath, unzippedPath, "");


                            // The zip is removed after extraction; only the unpacked folder
                            // remains.
                            new File(filePath).delete();
                            checkAndOpenCreateVideoActivity(effectClass);
                        } else {
                            new File(filePath).delete();
                            Log.e("Failed Download: ", "invalid archive entry");
                        }
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            // Dismissing runs the dismiss listener, which also calls cancel with
                            // this download's id.
                            downloadDialog.dismiss();
                        }
                    } catch (Error E) {

                    }
                }

                public void onFailure(int downloadId, int statusCode, String errMsg) {
                    Log.e("Failed Download: ", errMsg);
                }

                public void onStart(int downloadId, long totalBytes) {
                }

                public void onRetry(int downloadId) {
                }

                public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                    // With no known total there is no percent to show.
                    if (totalBytes <= 0) {
                        return;
                    }
                    // Multiplying in long keeps large files from overflowing. Example: 512000 of
                    // 2048000 bytes gives 51200000 / 2048000 = 25.
                    long percent = (bytesWritten * 100) / totalBytes;
                    int progress = (int) percent;
                    // Animates from the previous percent to the new one, e.g. 25 to 40.
                    downloadProgress.animateProgress(0, lastPercentage, progress);
                    lastPercentage = progress;
                }
            }).build();
            fileDownloadingId = downloadManager.add(request);
        }
    }

    public void setDownloadDialog() {
        if (effectClass != null) {
            // OkHttp-backed downloader with a pool of three threads, built only when an effect
            // exists.
            downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);

            UAF_loadintertialads.getInstance().refreshAd(UAF_VideoPlayActivity.this, (android.widget.FrameLayout) downloadDialog.findViewById(R.id.fl_adplaceholders2), (NativeAdLayout) downloadDialog.findViewById(R.id.native_ad_containers2));


            // The dialog cannot be closed by touch or back, so the cancel button is its only way
            // out apart from the success path.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    // Runs on every dismissal, including after a successful download.
                    downloadManager.cancel(fileDownloadingId);
                }
            });
            ((TextView) downloadDialog.findViewById(R.id.tv_effect_name)).setText(effectClass.getName());
            downloadProgress = (RoundedHorizontalProgressBar) downloadDialog.findViewById(R.id.rh_progress_bar);
            ((Button) downloadDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Static helper taking the activity explicitly; it cancels and closes in one
                    // place.
                    cancelDownload(UAF_VideoPlayActivity.this, view);
                }
            });
         
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before checking.
     * Example: base "/d/fx" with entry "../x" gives "/d/x", which fails. Appending the separator
     * stops "/d/fxother" from passing as a prefix match. An entry resolving to the base itself is
     * allowed, and any IOException counts as rejection.
     */
    private static boolean entriesWithinDirectory(String zipPath, String targetDir) {
        try {
            String base = new File(targetDir).getCanonicalPath();
            ZipFile zipFile = new ZipFile(zipPath);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String target = new File(base, entries.nextElement().getName()).getCanonicalPath();
                    if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                        return false;
                    }
                }
            } finally {
                // Closed in finally so an early false still releases the zip file.
                zipFile.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Cancels the running download and closes the dialog.
    public static void cancelDownload(UAF_VideoPlayActivity activity, View view) {
        activity.downloadManager.cancel(activity.fileDownloadingId);
        // cancel() also dismisses the dialog, so the dismiss listener cancels the same id a second
        // time.
        activity.downloadDialog.cancel();
    }

    // Cancels the running download, closes the dialog and opens a store page.
    public static void setDownloadDialog(UAF_VideoPlayActivity activity, View view) {
        // Same cancel-and-close sequence as cancelDownload, followed by a view intent for a store
        // page.
        activity.downloadManager.cancel(activity.fileDownloadingId);
        activity.downloadDialog.cancel();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.scrapbook")));
    }

   
}
