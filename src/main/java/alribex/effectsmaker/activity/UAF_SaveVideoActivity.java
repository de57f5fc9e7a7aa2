/*
 * Shows a made video looping and, on Save, copies it from the path in the SAVED_FILE_PATH extra to
 * a new output file. It then reports the effect from the EFFECT extra to the video-status service.
 * Playback follows the activity's life, starting on resume and pausing on pause. Share hands the
 * made file, not the saved copy, to shareVideoWIthShareIntent, and back opens UAF_MainActivity
 * instead of returning to the screen before.
 */
package alribex.effectsmaker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alribex.effectsmaker.Service.VideoStatusClient;
import alribex.effectsmaker.Service.VideoStatusService;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.utils.BaseActivity;
import alribex.effectsmaker.utils.StringUtils;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.R;

/**
 * Plays the video just made from an effect. Save copies it into the gallery folder that My Videos
 * lists and tells the server the effect was used; Share sends the made file.
 */
public class UAF_SaveVideoActivity extends BaseActivity {

    VideoView videoView;
    Button saveButton;
    String savedFilePath;
    EffectClass effectClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        savedFilePath = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        // The EFFECT extra holds a Parceler-wrapped EffectClass, and its id is what saveVideo
        // sends to the server.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));

        videoView = findViewById(R.id.vv_saved_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on each prepare, so the preview repeats until the screen is left.
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoPath(savedFilePath);

        saveButton = findViewById(R.id.bt_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideo();
            }
        });
        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideoWIthShareIntent(savedFilePath);
            }
        });
    }

    /**
     * Saves once: the button is disabled after a successful copy, so the effect is counted once.
     */
    public void saveVideo() {
        String outputPath = Utils.getExternalOutputFileName(this);
        try {
            Utils.copyFile(savedFilePath, outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Video could not be saved", Toast.LENGTH_LONG).show();
            // Returning here, before the button is disabled or the server is told, lets the user
            // press Save again after a failed copy.
            return;
        }
        // Reached only after the copy succeeded, and always with the new file at outputPath.
        Utils.broadcastForFileSave(this, new File(outputPath));
        saveButton.setEnabled(false);
        Toast.makeText(this, "Video saved to " + outputPath, Toast.LENGTH_LONG).show();

        // The call is queued, so saving does not wait for the server. Its answer and any failure
        // are only logged and never undo the save, and VideoStatusClient runs both callbacks on
        // the main thread.
        VideoStatusService service = VideoStatusClient.getClient().create(VideoStatusService.class);
        service.videoCreated(effectClass.getId(), accountProvider.getOneSignalDeviceId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("videoCreated", "answer " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("videoCreated", "" + t.getMessage());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new UAF_MainActivity and ends this one, whether or not the video
        // was saved.
        startActivity(new Intent(this, UAF_MainActivity.class));
        finish();
    }
}
