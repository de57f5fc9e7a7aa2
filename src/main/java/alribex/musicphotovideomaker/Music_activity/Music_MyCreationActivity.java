/*
 * Lists the videos saved by the app, loading them off the main thread and showing one per row with
 * a thumbnail, a file name and a toolbar menu. AsyncTaskRunner clears the list and Glob.fileList,
 * fills videoList from Glob.getfile in the background, reverses it, and only then creates the
 * adapter, so no adapter is set while loading. Tapping a thumbnail opens the player after the
 * interstitial callback. The menu shares the file through FileProvider, or deletes it after the
 * user confirms.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import alribex.musicphotovideomaker.Global_Data.Glob;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.Music_Album;
import alribex.musicphotovideomaker.R;

public class Music_MyCreationActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Display width in pixels, taken in onCreate and held statically.
     */
    public static int screenWidth;
    /**
     * Path of the last tapped video, read inside the interstitial callback when the player is
     * started.
     */
    String videoPath;
    private ImageView ivBack;
    private RecyclerView rv_my_album;
    /**
     * Replaced wholesale in doInBackground; the adapter, click handlers and menu listener all read
     * this field, so they see whatever list it holds at that moment.
     */
    private ArrayList<Music_Album> videoList;
    private MyAlbum_Adapter myAlbum_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_my_creation);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoList = new ArrayList<>();
        bindView();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        new AsyncTaskRunner().execute();

        UAF_loadintertialads.getInstance().loadintertialads(Music_MyCreationActivity.this);
        UAF_loadintertialads.getInstance().banner(Music_MyCreationActivity.this, findViewById(R.id.banner_container3));
    }

    private void bindView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rv_my_album = findViewById(R.id.rv_my_album);
        // A grid with one span in vertical orientation, so each video takes a full row.
        rv_my_album.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP an existing home screen instance is brought forward, and activities above
        // it are dropped instead of a new copy being stacked.
        startActivity(new Intent(this, Music_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private class MyAlbum_Adapter extends RecyclerView.Adapter<MyAlbum_Adapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item root's layout params are not resolved against
            // the RecyclerView.
            return new MyViewHolder(LayoutInflater.from(Music_MyCreationActivity.this).inflate(R.layout.music_my_album_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Glide.with(Music_MyCreationActivity.this).load(videoList.get(position).path).into(holder.list_item_video_thumb);
            holder.list_item_video_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a row that moved after a deletion plays
                    // its current video rather than the one it was bound with.
                    videoPath = videoList.get(holder.getAdapterPosition()).path;
                    // An empty path opens nothing.
                    if (videoPath.length() > 0) {
                        UAF_loadintertialads.getInstance().displayInterstitial(Music_MyCreationActivity.this, new UAF_loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                Intent intent = new Intent(Music_MyCreationActivity.this, Music_PlayVideoFromMyCreationActivity.class);
                                intent.putExtra("video_path", videoPath);
                                startActivity(intent);
                            }
                        });

                    }
                }
            });
            holder.list_item_video_title.setText(new File(videoList.get(position).path).getName());

            // The listener keeps the Music_Album itself rather than the position, because
            // positions shift when rows are deleted.
            menu(holder.toolbar, R.menu.home_item_exported_video_local_menu, new MenuItemClickListener(videoList.get(position)));
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView list_item_video_thumb;
            private TextView list_item_video_title;
            private Toolbar toolbar;

            public MyViewHolder(View view) {
                super(view);

                list_item_video_thumb = view.findViewById(R.id.list_item_video_thumb);
                list_item_video_title = view.findViewById(R.id.list_item_video_title);
                toolbar = view.findViewById(R.id.list_item_video_toolbar);
            }
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before loading; both lists are emptied so that a reload does
            // not build on stale entries.
            progress = new ProgressDialog(Music_MyCreationActivity.this);
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            videoList.clear();
            Glob.fileList.clear();
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread and swaps in the list returned for the video type in the
            // app directory; only onPostExecute touches views.
            videoList = Glob.getfile(FileUtils.APP_DIRECTORY, "video", Music_MyCreationActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progress.dismiss();
            // Reverses the order Glob.getfile returned before the adapter is built, so the first
            // row shows the last entry of that list.
            Collections.reverse(videoList);
            myAlbum_adapter = new MyAlbum_Adapter();
            rv_my_album.setAdapter(myAlbum_adapter);
        }
    }

    private class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
        Music_Album videoData;

        public MenuItemClickListener(Music_Album videoData) {
            this.videoData = videoData;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The current index is looked up on every click, since deletions move the item.
            final int pos = videoList.indexOf(videoData);
            switch (item.getItemId()) {

                case R.id.action_share_native:
                    // The authority string must match a provider declared in the app manifest;
                    // FileProvider turns the file into a content URI that other apps can open.
                    final Uri uri = FileProvider
                            .getUriForFile(Music_MyCreationActivity.this,
                                    "alribex.musicphotovideomaker.provider",
                                    new File(videoList.get(pos).path));
                    Intent shareNativeIntent = new Intent(Intent.ACTION_SEND);
                    shareNativeIntent.setType("video/*");
                    shareNativeIntent.putExtra(Intent.EXTRA_SUBJECT, new File(videoList.get(pos).path).getName());
                    shareNativeIntent.putExtra(Intent.EXTRA_TITLE, new File(videoList.get(pos).path).getName());
                    shareNativeIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareNativeIntent, "Share Video"));
                    break;

                case R.id.action_delete:
                    AlertDialog.Builder delete_alert = new AlertDialog.Builder(Music_MyCreationActivity.this, R.style.Theme_MovieMaker_AlertDialog);
                    delete_alert.setTitle("Delete Video !");
                    delete_alert.setMessage("Are you sure to delete " + new File(videoList.get(pos).path).getName() + " ?");
                    delete_alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The entry is removed from the list first, then its path is deleted
                            // on disk; notifyItemRemoved at that same index animates the row away
                            // without rebinding the whole list.
                            FileUtils.deleteFile(videoList.remove(pos).path);
                            myAlbum_adapter.notifyItemRemoved(pos);
                        }
                    });
                    delete_alert.setNegativeButton("Cancel", null);
                    delete_alert.show();
                    break;
            }

            // Returns false after either action, reporting the click as not consumed.
            return false;
        }
    }

    public static void menu(Toolbar toolbar, int id, Toolbar.OnMenuItemClickListener listener) {
        // Clearing first matters because a recycled holder's toolbar already carries the menu and
        // inflateMenu adds items, so without it the entries would repeat on each bind.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(id);
        toolbar.setOnMenuItemClickListener(listener);
    }
}
