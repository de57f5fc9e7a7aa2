/*
 * Previews an effect template's video, lets the user swap each template image for a cropped
 * picture and optionally pick music, then builds an ffmpeg argument list from the template's JSON
 * and runs it with a progress dialog. onCreate wires the views and both dialogs, loads the ffmpeg
 * binary, and starts GetDataAsync. That task scans the template's data folder off the main thread
 * for the preview video, the image files and the JSON. Back on the UI thread it sizes the player,
 * starts ExoPlayer and fills the image adapter. imageArray is shared by the adapter, the crop
 * result and createVideo, which pairs its entries by index with the JSON "images" entries. The
 * next button runs createVideo until a run has succeeded and set isVideoCreated; after that it
 * opens the save screen directly.
 */
package alribex.effectsmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.ads.NativeAdLayout;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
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
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

import alribex.effectsmaker.adapter.UAF_ImageSelectionAdapter;
import alribex.effectsmaker.modalclass.AudioClass;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.utils.BaseActivity;
import alribex.effectsmaker.utils.JsonFileManager;
import alribex.effectsmaker.utils.StringUtils;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;

public class UAF_VideoCreatingActivity extends BaseActivity {
    /**
     * Extra key under which the music screen returns the chosen AudioClass, unwrapped with Parcels
     * in onActivityResult.
     */
    public static String AUDIO_PATH = "audio_path";
    /**
     * Request code for the music screen; onActivityResult matches it to read the start time and
     * audio.
     */
    public static int SELECT_MUSIC = 11;
    private static final int SELECT_PICTURE = 1;
    /**
     * Extra key for the music start time string, which createVideo passes unchanged after "-ss".
     */
    public static String START_TIME = "start_time";
    Handler adHandler = new Handler();
    /**
     * Crop aspect ratio for startCrop: 16:9 by default, switched to 9:16 by setPlayerInPortrait.
     */
    float aspectX = 16.0f;
    float aspectY = 9.0f;
    Handler backDialogHandler = new Handler();
    CardView cv_next;
    /**
     * Window and position that setExoPlayerListeners seeks to, and that the end-of-playback
     * handler resets to the start.
     */
    int currentWindow = 0;
    /**
     * Absolute paths of the template's image files in sorted name order. Index i is adapter slot i
     * and pairs with the i-th JSON "images" entry in createVideo, so the order must stay stable.
     */
    public ArrayList<String> imageArray = new ArrayList<>();
    EffectClass effectClass;
    /**
     * Folder name taken from the effect's asset name; the template files live in the data
     * directory under this folder.
     */
    String fileName = "";
    Dialog goBackDialog;
    CircleProgressView circleProgressView;
    /**
     * Slot being replaced, set when a slot is tapped. It is read twice: by startCrop, which names
     * the crop file, and by handleCropResult, which replaces that slot's path.
     */
    private int tappedImageIndex = 0;
    /**
     * Set only by a successful ffmpeg run; it makes the next button open the save screen instead
     * of encoding again.
     */
    public boolean isVideoCreated = false;
    UAF_ImageSelectionAdapter imageSelectionAdapter;
    RecyclerView imageSelectionRecyclerView;
    /**
     * Template JSON parsed from the system_log file. It stays null if no such file is found or the
     * parse fails.
     */
    JSONObject jsonObject;
    File mainFile;
    ImageView musicImageView;
    LinearLayout musicSelectionLayout;
    RelativeLayout playerParentLayout;
    PlayerView playerView;
    long playbackPosition = 0L;
    Dialog processDialog;
    Handler processDialogHandler = new Handler();
    RelativeLayout videoPreviewLayout;
    CardView playerParentCardView;
    TextView changedMusicTextView;
    FrameLayout musicFramelayout;
    String startTime = "";
    /**
     * Stays null until music is chosen. It decides whether createVideo adds an audio input and
     * whether it takes the "p" or the "c" options.
     */
    AudioClass selectedAudioClass;
    /**
     * Length in seconds: 23 until doInBackground copies the effect's duration. It is sent to the
     * music screen and divides the ffmpeg time in onProgress.
     */
    int videoDuration=23;

    /**
     * Order matters here. effectClass is unwrapped before videoUrl is read. ffmpeg is obtained
     * before the binary is loaded. Both dialogs exist before any click can show them, and the
     * adapter is attached before GetDataAsync can fill it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_creating);
        // Keeps the display awake during preview and encoding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        UAF_loadintertialads.getInstance().banner(this, (LinearLayout) findViewById(R.id.banner_container11));
        changedMusicTextView=(TextView)findViewById(R.id.tv_change_music);
        this.playerParentLayout = (RelativeLayout) findViewById(R.id.rl_video_player);
        this.imageSelectionRecyclerView = (RecyclerView) findViewById(R.id.rv_image_selection);
        musicFramelayout = (FrameLayout) findViewById(R.id.fl_music_view);
        this.playerParentCardView = (CardView) findViewById(R.id.cv_player_parent);
        musicImageView = (ImageView) findViewById(R.id.iv_musicc);
        this.playerView = (PlayerView) findViewById(R.id.pv_video_player);
        this.videoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_video_preview);
        musicSelectionLayout = (LinearLayout) findViewById(R.id.ll_music_selection);
        Button playPauseBtn = (Button) findViewById(R.id.bt_full_player);
        ImageView backBtn = (ImageView) findViewById(R.id.ib_icon_back);
        cv_next = (CardView) findViewById(R.id.cv_nextcreate);
        // Read here for videoUrl and later on the background thread by GetDataAsync, so it must be
        // set before the task starts.
        this.effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        // Initial preview source. GetDataAsync replaces it with a local output.mp4 when the
        // template folder holds one.
        videoUrl=effectClass.getVideo_url();
        initProcessDialog();
        initWantToBackDialog();
        // The shared FFmpeg instance is kept in a field so that createVideo and openSaveActivity
        // reuse it.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        setRecyclerViewAdapter();
        // Folder scanning and JSON parsing run off the main thread; the player is only built once
        // this task finishes.
        new GetDataAsync().execute(new Void[0]);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UAF_VideoCreatingActivity.this.showGoBackDialog();
            }
        });
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until GetDataAsync has built the player there is nothing to play or pause.
                if (UAF_VideoCreatingActivity.this.simpleExoPlayer == null) {
                    return;
                }
                // The flag starts true because setExoPlayer autoplays. It is flipped only after
                // acting, so each tap alternates pause and play.
                if (UAF_VideoCreatingActivity.this.isPlayerIsPlaying) {
                    UAF_VideoCreatingActivity.this.pauseVideoPlaying();
                } else {
                    UAF_VideoCreatingActivity.this.playVideoPlaying();
                }
                UAF_VideoCreatingActivity.this.isPlayerIsPlaying = !UAF_VideoCreatingActivity.this.isPlayerIsPlaying;
            }
        });
        cv_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // After a successful encode, encoding is skipped and the existing output is handed
                // to the save screen.
                if (isVideoCreated) {
                    openSaveActivity();
                } else {
                    createVideo();
                }
            }
        });
        musicFramelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UAF_VideoCreatingActivity.this.openMusicListActivity();
            }
        });
    }

    /**
     * Leaving the screen pauses the preview and shows the preview overlay again, so the next tap
     * plays.
     */
    public void onPause() {
        super.onPause();
        pauseVideoPlaying();
        this.isPlayerIsPlaying = false;
    }

    /**
     * Clears anything posted to the three handlers so nothing runs after destroy, and releases the
     * player however the screen ends.
     */
    public void onDestroy() {
        super.onDestroy();
        this.adHandler.removeCallbacksAndMessages(null);
        this.processDialogHandler.removeCallbacksAndMessages(null);
        this.backDialogHandler.removeCallbacksAndMessages(null);
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.release();
        }
    }

    /**
     * Fits a 9:16 player to the screen height. Example: on a 2000-pixel-tall screen where
     * Utils.dpToPx(this, 254) returns 762, the height is 1238 and the width is 1238*9/16 = 696
     * after integer division. It also switches the crop ratio to 9:16 so new pictures match the
     * template.
     */
    public void setPlayerInPortrait() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int playerHeight = displayMetrics.heightPixels - Utils.dpToPx(this, 254.0f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.playerParentCardView.getLayoutParams();
        marginLayoutParams.width = (playerHeight * 9) / 16;
        marginLayoutParams.height = playerHeight;
        this.playerParentCardView.setLayoutParams(marginLayoutParams);
        this.playerParentCardView.setVisibility(View.VISIBLE);
        this.aspectX = 9.0f;
        this.aspectY = 16.0f;
    }

    /**
     * Fits a 16:9 player to the screen width. Example: on a 1080-pixel-wide screen where
     * Utils.dpToPx(this, 32) returns 96, the width is 984 and the height is 984*9/16 = 553. The
     * crop ratio is left as it is.
     */
    public void setPlayerInLandscape() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int playerWidth = displayMetrics.widthPixels - Utils.dpToPx(this, 32.0f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.playerParentCardView.getLayoutParams();
        marginLayoutParams.width = playerWidth;
        marginLayoutParams.height = (playerWidth * 9) / 16;
        this.playerParentCardView.setLayoutParams(marginLayoutParams);
        this.playerParentCardView.setVisibility(View.VISIBLE);
    }

    public void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The image slots scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imageSelectionRecyclerView.setLayoutManager(linearLayoutManager);
        this.imageSelectionAdapter = new UAF_ImageSelectionAdapter(this);
        this.imageSelectionRecyclerView.setAdapter(this.imageSelectionAdapter);
    }
    /**
     * Restyles the music button as selected once a music result arrives.
     */
    public void setIsMusicSelected(){
        musicFramelayout.setBackground(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.button_shape));
        musicImageView.setColorFilter(MyApplication.getContext().getResources().getColor(R.color.colorWhite));
    }
    FFmpeg ffmpeg;

    /**
     * Loading is asynchronous and its outcome is only logged; nothing here holds back createVideo
     * until it completes.
     */
    public void loadFFMpegBinary() {
        try {
            this.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    /**
     * Sends the current videoDuration under "DURATION". The chosen track comes back through
     * onActivityResult under SELECT_MUSIC.
     */
    public void openAudioListActivity() {
        Intent intent = new Intent(this, UAF_AudioListActivity.class);
        intent.putExtra("DURATION",videoDuration);
        startActivityForResult(intent, SELECT_MUSIC);
    }


    /**
     * Hides the preview overlay while playing. It dereferences the player without a check, so
     * callers test simpleExoPlayer first.
     */
    public void playVideoPlaying() {
        this.videoPreviewLayout.setVisibility(View.GONE);
        this.simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Shows the overlay again so a paused preview looks stopped. It is a no-op before the player
     * exists.
     */
    public void pauseVideoPlaying() {
        if (this.simpleExoPlayer != null) {
            this.videoPreviewLayout.setVisibility(View.VISIBLE);
            this.simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Back goes through the confirmation dialog rather than finishing at once.
     */
    public void onBackPressed() {
        showGoBackDialog();
    }

    /**
     * Stops and releases the player before finishing, so playback does not continue while the
     * screen closes.
     */
    public void goBackToActivity() {
        pauseVideoPlaying();
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.setPlayWhenReady(false);
            this.simpleExoPlayer.stop();
            this.simpleExoPlayer.release();
        }
        finish();
    }

    SimpleExoPlayer simpleExoPlayer;

    /**
     * Builds the preview player. The track selector uses a bandwidth meter that reports a zero
     * estimate and keeps no listeners. A videoUrl that names an existing file is read with a local
     * data source, anything else with the HTTP factory. prepare resets the position, autoplay
     * matches isPlayerIsPlaying starting true, and the listeners are attached last.
     */
    public void setExoPlayer() {
        try {
            this.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                public TransferListener getTransferListener() {
                    return null;
                }

                public long getBitrateEstimate() {
                    return 0;
                }

                public void addEventListener(Handler handler, BandwidthMeter.EventListener eventListener) {
                }

                public void removeEventListener(BandwidthMeter.EventListener eventListener) {
                }
            }));
            this.simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, this.trackSelector);
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorsFactory = new DefaultExtractorsFactory();
        Uri videoUri = Uri.parse(videoUrl);
        // Uri.parse of a plain absolute path keeps the path as its string, so this checks the
        // local file that GetDataAsync found.
        File file = new File(videoUri.toString());
        if (file.exists()) {
            this.mediaSource = new ExtractorMediaSource(videoUri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            this.mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), this.dataSourceFactory, this.extractorsFactory, null, null);
        }
        this.playerView.setPlayer(this.simpleExoPlayer);
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);
        // The preview loops.
        this.simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        this.simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    /**
     * Only onPlayerStateChanged acts; the other callbacks just log. After adding the listener it
     * seeks to the stored window and position and prepares the same source again.
     */
    public void setExoPlayerListeners() {
        this.simpleExoPlayer.addListener(new Player.EventListener() {
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                Log.d("PlayerABC", "onPlayerError");
            }

            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // At the end, playback seeks back to the start and resumes.
                    if (simpleExoPlayer != null && playbackState == Player.STATE_ENDED) {
                        if (simpleExoPlayer == null) {
                            return;
                        }
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(true);
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage().toString());
                }
            }
        });
        this.simpleExoPlayer.seekTo(this.currentWindow, this.playbackPosition);
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);
    }

    /**
     * Remembers which slot was tapped, then opens a chooser for any image. The pick returns under
     * SELECT_PICTURE and leads to the crop step.
     */
    public void clickedOnImageSelectionAdapter(int position) {
        this.tappedImageIndex = position;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    /**
     * Results chain: picking an image starts a crop, and the crop result replaces the slot. A
     * music result stores the start time and the audio, shows its name and restyles the music
     * button.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker, crop or music choice changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_PICTURE) {
            Uri data = intent.getData();
            if (data != null) {
                startCrop(data);
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(intent);
        } else if (requestCode == SELECT_MUSIC) {
            // Both values feed createVideo's audio input: "-ss" startTime followed by "-i" with
            // the audio path.
            startTime = intent.getStringExtra(START_TIME);
            selectedAudioClass = Parcels.unwrap(intent.getParcelableExtra(UAF_VideoCreatingActivity.AUDIO_PATH));
            musicSelectionLayout.setVisibility(View.VISIBLE);
            changedMusicTextView.setText(selectedAudioClass.getAudioName());
            setIsMusicSelected();
        }
    }

    /**
     * The crop is written to the cache directory as image plus the slot index plus .png, so each
     * slot reuses its own file. The output uses the current aspect ratio, which is 9:16 for
     * portrait templates.
     */
    public void startCrop(Uri uri) {
        UCrop.of(uri, Uri.parse(Utils.getCacheDirectoryPath(this) + "image" + String.valueOf(this.tappedImageIndex) + ".png")).withAspectRatio(this.aspectX, this.aspectY).start(this);
    }

    /**
     * A null output leaves the slot unchanged. The tapped index must be below imageArray's size.
     */
    private void handleCropResult(Intent intent) {
        Uri output = UCrop.getOutput(intent);
        if (output != null) {
            String path = output.getPath();
            Utils.broadcastForFileSave(this, new File(path));
            // Removing and re-adding at the same index replaces in place, keeping the size and
            // order that createVideo pairs with the JSON "images" entries.
            this.imageArray.remove(this.tappedImageIndex);
            this.imageArray.add(this.tappedImageIndex, path);
            this.imageSelectionAdapter.setImages(this.imageArray);
        }
    }

    /**
     * Resolves a content Uri through its "_data" column and reads the first row. A null uri gives
     * null, and a null cursor falls back to the Uri's own path.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = managedQuery(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    DefaultHttpDataSourceFactory dataSourceFactory;
    MediaSource mediaSource;
    ExtractorsFactory extractorsFactory;
    TrackSelector trackSelector;

    /**
     * Assembles the ffmpeg arguments in a fixed order. First come the template inputs with their
     * prefixes and postfixes, then the images, then the mark file and the optional audio. After
     * these come the option groups, then the fixed flags, and last the output path. A missing JSON
     * key throws; the exception is caught and logged, and then no encode starts and no dialog is
     * shown.
     */
    public void createVideo() {
        ArrayList<String> arrayList = new ArrayList<>();
        // A fresh output name is taken each run and kept for openSaveActivity.
        createdVideoPath = Utils.getOutputFileName(this);
        try {
            JSONArray initialInputs = this.jsonObject.getJSONArray("initial_inputs");
            for (int i = 0; i < initialInputs.length(); i++) {
                JSONObject input = initialInputs.getJSONObject(i);
                JSONArray prefix = input.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int j = 0; j < prefix.length(); j++) {
                        arrayList.add(prefix.getString(j));
                    }
                }
                // Example: an entry named a.mp4 with prefix ["-i"] and an empty postfix adds "-i"
                // and then the data directory, fileName, a separator and a.mp4.
                arrayList.add(Utils.getDataDirectoryPath(this) + this.fileName + File.separator + input.getString("name"));
                JSONArray postfix = input.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int j = 0; j < postfix.length(); j++) {
                        arrayList.add(postfix.getString(j));
                    }
                }
            }
            JSONArray images = this.jsonObject.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                JSONArray prefix = image.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int j = 0; j < prefix.length(); j++) {
                        arrayList.add(prefix.getString(j));
                    }
                }
                // Image entry i takes imageArray's i-th path, so the list needs at least as many
                // paths as there are "images" entries.
                arrayList.add(imageArray.get(i));
                JSONArray postfix = image.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int j = 0; j < postfix.length(); j++) {
                        arrayList.add(postfix.getString(j));
                    }
                }
            }
            arrayList.add("-i");
            // The mark file from the data directory is always added as an extra input after the
            // template's own inputs.
            arrayList.add(Utils.getDataDirectoryPath(this) + getString(R.string.app_mark));
            // Audio comes after the mark input and only once music is chosen; "-ss" before "-i"
            // applies the start time to that input.
            if (selectedAudioClass != null) {
                arrayList.add("-ss");
                arrayList.add(startTime);
                arrayList.add("-i");
                arrayList.add(selectedAudioClass.getAudioPath());
            }
            // Option groups are appended in a fixed order, each string passed through mkString: m,
            // r, n, o, then c or p, then g, d, f, l, q, s.
            JSONArray optionsM = this.jsonObject.getJSONArray("m");
            if (optionsM.length() > 0) {
                for (int i = 0; i < optionsM.length(); i++) {
                    arrayList.add(mkString(optionsM.getString(i)));
                }
            }
            JSONArray optionsR = this.jsonObject.getJSONArray("r");
            if (optionsR.length() > 0) {
                for (int i = 0; i < optionsR.length(); i++) {
                    arrayList.add(mkString(optionsR.getString(i)));
                }
            }
            JSONArray optionsN = this.jsonObject.getJSONArray("n");
            if (optionsN.length() > 0) {
                for (int i = 0; i < optionsN.length(); i++) {
                    arrayList.add(mkString(optionsN.getString(i)));
                }
            }
            JSONArray optionsO = this.jsonObject.getJSONArray("o");
            if (optionsO.length() > 0) {
                for (int i = 0; i < optionsO.length(); i++) {
                    arrayList.add(mkString(optionsO.getString(i)));
                }
            }
            // Without music the "c" options are used, with music the "p" options; exactly one of
            // the two is added.
            if (selectedAudioClass == null) {
                JSONArray optionsC = this.jsonObject.getJSONArray("c");
                if (optionsC.length() > 0) {
                    for (int i = 0; i < optionsC.length(); i++) {
                        arrayList.add(mkString(optionsC.getString(i)));
                    }
                }
            } else {
                JSONArray optionsP = this.jsonObject.getJSONArray("p");
                if (optionsP.length() > 0) {
                    for (int i = 0; i < optionsP.length(); i++) {
                        arrayList.add(mkString(optionsP.getString(i)));
                    }
                }
            }
            JSONArray optionsG = this.jsonObject.getJSONArray("g");
            if (optionsG.length() > 0) {
                for (int i = 0; i < optionsG.length(); i++) {
                    arrayList.add(mkString(optionsG.getString(i)));
                }
            }
            JSONArray optionsD = this.jsonObject.getJSONArray("d");
            if (optionsD.length() > 0) {
                for (int i = 0; i < optionsD.length(); i++) {
                    arrayList.add(mkString(optionsD.getString(i)));
                }
            }
            JSONArray optionsF = this.jsonObject.getJSONArray("f");
            if (optionsF.length() > 0) {
                for (int i = 0; i < optionsF.length(); i++) {
                    arrayList.add(mkString(optionsF.getString(i)));
                }
            }
            JSONArray optionsL = this.jsonObject.getJSONArray("l");
            if (optionsL.length() > 0) {
                for (int i = 0; i < optionsL.length(); i++) {
                    arrayList.add(mkString(optionsL.getString(i)));
                }
            }
            JSONArray optionsQ = this.jsonObject.getJSONArray("q");
            if (optionsQ.length() > 0) {
                for (int i = 0; i < optionsQ.length(); i++) {
                    arrayList.add(mkString(optionsQ.getString(i)));
                }
            }
            JSONArray optionsS = this.jsonObject.getJSONArray("s");
            if (optionsS.length() > 0) {
                for (int i = 0; i < optionsS.length(); i++) {
                    arrayList.add(mkString(optionsS.getString(i)));
                }
            }
            arrayList.add("-flags");
            arrayList.add("+global_header");
            arrayList.add("-preset:v");
            arrayList.add("ultrafast");
            // The output path goes last, after every option.
            arrayList.add(this.createdVideoPath);
            // Execution is started before the dialog is shown. The handler callbacks update and
            // dismiss the dialog as ffmpeg reports.
            execFFmpegBinary(arrayList.toArray(new String[arrayList.size()]));
            showProcessDialog();
            pauseVideoPlaying();
            this.isPlayerIsPlaying = false;
        } catch (Exception e) {
            Log.e("JSONParser>>>", Log.getStackTraceString(e));
        }
    }

    // Expands the placeholder tokens used in the effect's JSON into ffmpeg arguments
    public String mkString(String str) {
        // Plain text replacement applied in sequence. Example: "{dashcode}" becomes "-map" and
        // "{system}" becomes "-filter_complex"; text without tokens passes through unchanged.
        return str.replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    /**
     * Runs the command and maps its events to the UI. Progress drives the circle, success sets
     * isVideoCreated, and success and failure both dismiss the dialog. onFinish, which runs when
     * the command ends, opens the save screen.
     */
    public void execFFmpegBinary(String[] command) {
        try {
            this.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                public void onProgress(String message) {
                    // Pulls the digits and separators after "time=" from an ffmpeg log line; lines
                    // without it give null and are ignored.
                    String elapsedTime = new Scanner(message).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);
                    if (elapsedTime != null) {
                        String[] timeParts = elapsedTime.split(":");
                        // A zero duration is skipped to avoid dividing by it.
                        if (videoDuration != 0) {
                            // Converts HH:MM:SS.ss to seconds over the clip length. Example:
                            // time=00:00:11.50 with videoDuration 23 gives 11.5/23 = 0.5, so 50
                            // percent. Values past the end are clamped to 100.
                            float fraction = ((Integer.parseInt(timeParts[0]) * 3600.0f) + (Integer.parseInt(timeParts[1]) * 60.0f) + Float.parseFloat(timeParts[2])) / videoDuration;
                            float percent = fraction * 100.0f;
                            if (percent > 100.0f) {
                                percent = 100.0f;
                            }
                            circleProgressView.setValue(percent);
                            new StringBuilder().append("=======PROGRESS======== ").append(percent);
                        }
                    }
                }

                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                public void onFinish() {
                    openSaveActivity();
                }

                public void onFailure(String message) {
                    processDialog.dismiss();
                }

                public void onSuccess(String message) {
                    isVideoCreated = true;
                    processDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until ffmpeg ends. circleProgressView comes from
     * this dialog and must exist before execFFmpegBinary or openSaveActivity touch it, which is
     * why onCreate calls this first.
     */
    public void initProcessDialog() {
        this.processDialog = new Dialog(this);
        // The feature must be requested before setContentView.
        this.processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.processDialog.setContentView(R.layout.dialog_creating_video);
        UAF_loadintertialads.getInstance().refreshAd(UAF_VideoCreatingActivity.this, (FrameLayout) this.processDialog.findViewById(R.id.fl_adplaceholder3), (NativeAdLayout) this.processDialog.findViewById(R.id.native_ad_containers3));
        this.processDialog.setCancelable(false);
        this.circleProgressView = (CircleProgressView) this.processDialog.findViewById(R.id.circleView);
        this.circleProgressView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float value) {
            }
        });
    }

    public void showProcessDialog() {
        this.processDialog.show();
    }

    /**
     * Builds the leave-confirmation dialog. Cancel dismisses it and resumes playback; yes
     * dismisses it and leaves through goBackToActivity.
     */
    public void initWantToBackDialog() {
        this.goBackDialog = new Dialog(this);
        this.goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.goBackDialog.setContentView(R.layout.dialog_go_back);
        UAF_loadintertialads.getInstance().refreshAd(UAF_VideoCreatingActivity.this, (FrameLayout) this.goBackDialog.findViewById(R.id.fl_adplaceholder4), (NativeAdLayout) this.goBackDialog.findViewById(R.id.native_ad_containers4));
        this.goBackDialog.setCancelable(false);
        ((Button) this.goBackDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackDialog.dismiss();
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(true);
                }
            }
        });
        ((Button) this.goBackDialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackDialog.dismiss();
                UAF_VideoCreatingActivity.this.goBackToActivity();
            }
        });
    }

    /**
     * Pauses playback without showing the overlay, so cancelling the dialog can resume playback as
     * it was.
     */
    public void showGoBackDialog() {
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.setPlayWhenReady(false);
        }
        this.goBackDialog.show();
    }

    /**
     * Output path of the latest encode, set by createVideo and passed to the save screen.
     */
    String createdVideoPath = "";

    /**
     * Reached both from onFinish and from the next button. It stops any ffmpeg process still
     * running and resets the progress circle to zero for another run, then hands the effect and
     * the output path on.
     */
    public void openSaveActivity() {
        this.ffmpeg.killRunningProcesses();
        this.circleProgressView.setValue(0.0f);
        checkAndOpenSavedVideoActivity(effectClass, createdVideoPath);
    }

    /**
     * Mirrors whether the preview plays. It starts true to match autoplay; onPause and createVideo
     * set it false when they pause.
     */
    boolean isPlayerIsPlaying = true;
    /**
     * Preview source: the effect's URL, or a local output.mp4 found by GetDataAsync.
     */
    String videoUrl = "";

    /**
     * Splits setup between threads. doInBackground scans the template folder and fills fileName,
     * videoDuration, mainFile, videoUrl, imageArray and jsonObject. onPostExecute then uses them
     * on the UI thread to size and start the player.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {
        private GetDataAsync() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public void onPostExecute(Void v) {
            // A width of exactly 540 selects the portrait layout; every other width selects
            // landscape.
            if (UAF_VideoCreatingActivity.this.effectClass.getWidth() == 540) {
                UAF_VideoCreatingActivity.this.setPlayerInPortrait();
            } else {
                UAF_VideoCreatingActivity.this.setPlayerInLandscape();
            }
            // The player starts only after the scan, so a local output.mp4 is preferred over the
            // remote URL.
            UAF_VideoCreatingActivity.this.setExoPlayer();
            // The adapter is refreshed only when images were found.
            if (UAF_VideoCreatingActivity.this.imageArray.size() > 0) {
                UAF_VideoCreatingActivity.this.imageSelectionAdapter.setImages(UAF_VideoCreatingActivity.this.imageArray);
            }
        }

        public Void doInBackground(Void... voidArr) {
            // The template folder is the data directory plus this name. If the folder does not
            // exist, nothing is found: imageArray stays empty, jsonObject stays null and videoUrl
            // keeps the effect URL.
            UAF_VideoCreatingActivity.this.fileName = Utils.getFileNameFromPath(UAF_VideoCreatingActivity.this.effectClass.getAsset_name());
            videoDuration=effectClass.getDuration();
            UAF_VideoCreatingActivity.this.mainFile = new File(Utils.getDataDirectoryPath(UAF_VideoCreatingActivity.this) + UAF_VideoCreatingActivity.this.fileName);
            if (UAF_VideoCreatingActivity.this.mainFile.exists()) {
                // Example: image1.png, image10.png and image2.png have lengths 10, 11 and 10, so
                // they sort as image1, image2, image10.
                File[] files = UAF_VideoCreatingActivity.this.mainFile.listFiles();
                // listFiles has no defined order. Shorter names first, then by name, puts image2
                // before image10, the template's order.
                Arrays.sort(files, (a, b) -> a.getName().length() != b.getName().length()
                        ? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
                for (File file : files) {
                    // The tests run in order and the first match wins: exactly output.mp4 is the
                    // preview, names containing image are slots, names containing system_log hold
                    // the JSON. Other files are ignored.
                    if (file.getName().equals("output.mp4")) {
                        UAF_VideoCreatingActivity.this.videoUrl = file.getAbsolutePath();
                    } else if (file.getName().contains("image")) {
                        UAF_VideoCreatingActivity.this.imageArray.add(file.getAbsolutePath());
                    } else if (file.getName().contains("system_log")) {
                        try {
                            UAF_VideoCreatingActivity.this.jsonObject = new JSONObject(JsonFileManager.readJsonFile(file.getAbsolutePath()));
                            Log.e("JSONObject", "" + UAF_VideoCreatingActivity.this.jsonObject);
                        } catch (Throwable th) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(th));
                        }
                    }
                }
            }
            return null;
        }
    }
}
