/*
 * Plays the video file named by the "video_path" extra as soon as the screen opens, with a
 * MediaController for pausing and seeking, and closes on the back icon.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import alribex.musicphotovideomaker.R;

/**
 * Plays a saved video, the "video_path" extra, with the player's controls.
 */
public class Music_PlayVideoFromMyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_play_video);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        // start may come before the file is prepared; VideoView then begins playing once
        // preparation finishes.
        videoView.start();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
