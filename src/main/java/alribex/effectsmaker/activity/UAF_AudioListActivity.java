/*
 * Lists device audio tracks whose length fits a required duration, previews them with one shared
 * MediaPlayer, and returns the chosen track and a start time to the calling activity. onCreate
 * reads the required duration from the intent and starts a background MediaStore query that fills
 * audioList; onPostExecute then builds the adapter and shows the empty view if nothing matched.
 * The public play, use, seek and select methods share mediaPlayer, selectedAudioClass and the two
 * position fields. selectedAudioClass is only set when a new row starts playing, and both the trim
 * sheet arguments and the returned result read it.
 */
package alribex.effectsmaker.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import org.parceler.Parcels;

import alribex.effectsmaker.Custom.UAF_MyItemDecoration;
import alribex.effectsmaker.adapter.UAF_AudioListAdapter;
import alribex.effectsmaker.fragment.AudioCutBottomFragment;
import alribex.effectsmaker.modalclass.AudioClass;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;

public class UAF_AudioListActivity extends AppCompatActivity{
     ContentResolver contentResolver;
     UAF_AudioListAdapter audioListAdapter;
     RecyclerView audioListRecyclerView;
     Uri uri;
     Cursor cursor;
     Context context;

     AudioClass selectedAudioClass;
     MediaPlayer mediaPlayer;
     RelativeLayout audioErrorView;

     AudioCutBottomFragment audioCutBottomFragment;


     Handler adHandler=new Handler();

     ArrayList<AudioClass> audioList;
     ImageButton backButton;
     /**
      * -1 means no row, and at most one of these two fields names a row at any time, because every
      * branch of clickedAudioPlay sets the other one to -1.
      */
     int audioPausePosition=-1,audioPlayingPosition=-1;

     /**
      * Minimum track length in seconds. onCreate overwrites it with the DURATION extra, which
      * defaults to 0, and with 0 every track under 7 minutes passes the filter.
      */
     int requiredTimeDuration=22;

     /**
      * Base URI for album art; each track's album id is appended to it in the background query.
      */
     Uri sArtworkUri = Uri
            .parse("content://media/external/audio/albumart");

    public UAF_AudioListActivity() {
        // Created up front so mediaPlayer is never null; clickedAudioPlay releases this instance
        // and replaces it for each new track.
        mediaPlayer=new MediaPlayer();
        audioList=new ArrayList<>();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        context=getApplicationContext();
        audioErrorView=(RelativeLayout)findViewById(R.id.no_audio_view);

        backButton=(ImageButton)findViewById(R.id.ib_icon_back_audio);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        audioListRecyclerView=(RecyclerView)findViewById(R.id.rv_audio_list);
        // This must run before the background task starts, because doInBackground filters tracks
        // on this value.
        requiredTimeDuration=getIntent().getIntExtra("DURATION",0);

        audioListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioListRecyclerView.addItemDecoration(new UAF_MyItemDecoration(MyApplication.getContext()));
        audioCutBottomFragment=new AudioCutBottomFragment();

        try {
            // Runs the MediaStore query off the main thread. The adapter is only created in
            // onPostExecute, so row callbacks can only arrive after loading finishes.
            new GetAudioAsyc().execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the preview when the activity leaves the foreground.
        mediaPlayer.pause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending posts on adHandler, then frees the player's native resources, so the
        // player must not be used after this.
        adHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    /**
     * Called after loading. When no track matched, it swaps the list for the empty-state view; a
     * non-empty list leaves visibility unchanged.
     */
    public void checkAudioList(){
        if(audioList.size()==0){
            try {
                audioListRecyclerView.setVisibility(View.GONE);
                audioErrorView.setVisibility(View.VISIBLE);
            }catch (Exception ex){

            }

        }
    }
    /**
     * Tapping the paused row resumes it, tapping the playing row pauses it, and any other row
     * pauses and releases the current player and starts a new one for that row.
     */
    public void clickedAudioPlay(int position){
        if(audioPausePosition==position){
            audioPausePosition=-1;
            audioPlayingPosition=position;
            audioListAdapter.setAudioPlayingPausePosition(position,-1);
            mediaPlayer.start();
        }else if(audioPlayingPosition==position){
            audioPlayingPosition=-1;
            audioPausePosition=position;
            audioListAdapter.setAudioPlayingPausePosition(-1,position);
            mediaPlayer.pause();
        }else {
                 audioPlayingPosition=position;
                 audioPausePosition=-1;
              if(mediaPlayer.isPlaying()){
                  mediaPlayer.pause();
              }
              // The old player is released and a fresh one is built, because a MediaPlayer that
              // has started cannot take a new data source without a reset.
              mediaPlayer.release();
              try {
                  mediaPlayer=new MediaPlayer();
                  selectedAudioClass=audioList.get(position);
                  mediaPlayer.setDataSource(selectedAudioClass.getAudioPath());
                  // prepare() blocks until the player is ready, so start() can follow right away.
                  mediaPlayer.prepare();
                  mediaPlayer.start();
                  Log.d("Tag: "," "+mediaPlayer.getDuration());
                  // The adapter is told only after a successful start, with the new playing row
                  // and -1 for paused.
                  audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition,audioPausePosition);
              } catch (IOException e) {
                  e.printStackTrace();
              }
        }
    }
    /**
     * Opens the trim sheet as non-cancelable. The bundle values come from selectedAudioClass,
     * which is set when a row starts playing.
     */
    public void clickedAudioUse(int position){
            AudioClass mAudioUri=audioList.get(position);
            Bundle bundle=new Bundle();
            bundle.putInt("duration",selectedAudioClass.getDuration());
            // fixGap is the required length in seconds that came from the DURATION extra.
            bundle.putInt("fixGap",requiredTimeDuration);
            audioCutBottomFragment.setCancelable(false);
            audioCutBottomFragment.setArguments(bundle);
            audioCutBottomFragment.show(getSupportFragmentManager(),audioCutBottomFragment.getTag());
    }
    public void changedAudioStartTime(int startSecond){
            // startSecond is in seconds and seekTo takes milliseconds, so 12 becomes 12000.
            mediaPlayer.seekTo(startSecond * 1000);
    }
    public void audioSelected(int startAudioPos){
            Intent intent = new Intent();
        // The start time is sent as a string and the track as a Parceler wrapper, so the receiver
        // must use Parcels.unwrap to read the track.
        intent.putExtra(UAF_VideoCreatingActivity.START_TIME,String.valueOf(startAudioPos));
        intent.putExtra(UAF_VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(selectedAudioClass));
            // RESULT_OK plus finish hands this intent back to the activity that started this one
            // for a result.
            setResult(RESULT_OK, intent);
            finish();
    }
    private class GetAudioAsyc extends AsyncTask<Void,Void,Void>{

        @Override
        public void onPostExecute(Void aVoid) {
            audioListAdapter=new UAF_AudioListAdapter(UAF_AudioListActivity.this,audioList);
            audioListRecyclerView.setAdapter(audioListAdapter);
            checkAudioList();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
                    // Queries all columns of external audio with no selection or sort order; rows
                    // are filtered below by duration.
                    contentResolver=context.getContentResolver();
                    uri= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    cursor=contentResolver.query(uri,null,null,null,null);

                    if(cursor!=null){
                        while(cursor.moveToNext()){
                            // MediaStore duration is in milliseconds, and integer division turns
                            // it into whole seconds, so 185400 ms becomes 185.
                            int duration=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                            duration=duration/1000;
                            // keep tracks at least as long as required and shorter than 7 minutes
                            if(duration>=requiredTimeDuration){
                                if(duration<420){
                                    String data=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                    String name=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                                    String album= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM));
                                    long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                                    // time keeps the original milliseconds, so AudioClass stores
                                    // milliseconds even though the filter used seconds.
                                    int time=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                                    // The album id becomes the last path segment, so album 42
                                    // gives the albumart URI ending in /42.
                                    Uri song_cover_uri = ContentUris.withAppendedId(sArtworkUri, albumId);
                                    // audioList is filled on the background thread before any
                                    // adapter holds it; the adapter is created after this method
                                    // returns.
                                    audioList.add(new AudioClass(name,data,time,song_cover_uri,album));
                                }
                            }
                        }
                        cursor.close();
                    }
            return null;
        }
    }
}
