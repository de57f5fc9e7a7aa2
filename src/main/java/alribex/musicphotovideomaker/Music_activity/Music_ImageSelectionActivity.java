/*
 * Lets the user build the slideshow's photo list from the map MyApplication last loaded. A
 * horizontal strip shows the folders, each with its count and first photo, and a three-column grid
 * shows the chosen folder's photos. Tapping a folder sets the shared folder field and refreshes
 * both lists. Tapping a photo toggles its path in the static Music_MainActivity.mResults, whose
 * order is the slideshow order shown on each photo's badge. Both adapters read albums and folder
 * from the activity, and Done opens the preview only once at least two photos are picked.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;

/**
 * Picks the slideshow's photos: the media store's folders on top, the chosen folder's photos
 * below. A tap picks a photo into Music_MainActivity.mResults or takes it out again.
 */
public class Music_ImageSelectionActivity extends AppCompatActivity {

    /**
     * The same map object MyApplication holds, not a copy; getFolderList clears and refills it in
     * place, while folders copies its keys only once, in onCreate.
     */
    private LinkedHashMap<String, ArrayList<String>> albums;
    private ArrayList<String> folders;
    /**
     * Name of the folder whose photos fill the grid; null only when the map has no folders, which
     * leaves the grid empty.
     */
    private String folder;
    private TextView tvCount;
    private RecyclerView rvFolders, rvPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_image_selection);
        albums = MyApplication.getInstance().getAlbums();
        folders = new ArrayList<>(albums.keySet());
        // The first key is the folder of the newest photo, because getFolderList reads newest
        // first and a LinkedHashMap keeps insertion order.
        folder = folders.isEmpty() ? null : folders.get(0);
        tvCount = findViewById(R.id.tvCount);
        rvFolders = findViewById(R.id.rvFolders);
        rvFolders.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFolders.setAdapter(new FolderAdapter());
        rvPhotos = findViewById(R.id.rvPhotos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotos.setAdapter(new PhotoAdapter());
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, an empty list would make the preview's showPhoto call get(0)
                // on nothing.
                if (Music_MainActivity.mResults.size() < 2) {
                    Toast.makeText(Music_ImageSelectionActivity.this, "Select at least 2 photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The activity is not finished, so backing out of the preview returns here with
                // the picks kept.
                startActivity(new Intent(Music_ImageSelectionActivity.this, Music_PreviewActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview's editor may have replaced picked photos.
        rvPhotos.getAdapter().notifyDataSetChanged();
        // mResults is static and may change while another screen is on top, so the count is
        // refreshed each time this screen returns.
        updateCount();
    }

    /**
     * Counts picks across all folders, not just the shown one; for example, 2 picked in one folder
     * and 3 in another reads "5 selected".
     */
    private void updateCount() {
        tvCount.setText(Music_MainActivity.mResults.size() + " selected");
    }

    /**
     * One row per name in folders, in map order; the highlighted row is the one equal to folder.
     */
    private class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_selection_folder_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String name = folders.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvFolderName)).setText(name + " (" + albums.get(name).size() + ")");
            // get(0) needs every folder list to hold at least one path, which getFolderList
            // ensures by creating a list only when it adds a path to it.
            Glide.with(Music_ImageSelectionActivity.this).load(albums.get(name).get(0)).centerCrop().into((ImageView) holder.itemView.findViewById(R.id.ivFolderThumb));
            // Both branches set the colour because recycled rows would otherwise keep the
            // highlight of the row they last showed.
            holder.itemView.setBackgroundColor(name.equals(folder) ? Color.rgb(249, 115, 22) : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    folder = name;
                    // Rebinds every folder row to move the highlight, then the grid, whose size
                    // and bindings depend on folder.
                    notifyDataSetChanged();
                    rvPhotos.getAdapter().notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    /**
     * Grid of the current folder's photos; each binding looks its path up in mResults, so the
     * badges stay right after switching folders.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_selection_photo_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // position indexes the current folder's list, which stays in step because the folder
            // click always notifies this adapter.
            final String path = albums.get(folder).get(position);
            Glide.with(Music_ImageSelectionActivity.this).load(path).centerCrop().into((ImageView) holder.itemView.findViewById(R.id.ivPhoto));
            // The badge shows the photo's place in the slideshow.
            int picked = Music_MainActivity.mResults.indexOf(path);
            TextView tvNumber = holder.itemView.findViewById(R.id.tvNumber);
            // indexOf gives -1 for an unpicked photo, which hides the badge; otherwise the badge
            // shows the 1-based place, so index 0 shows 1.
            tvNumber.setVisibility(picked < 0 ? View.GONE : View.VISIBLE);
            tvNumber.setText(String.valueOf(picked + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true when the path was picked, so one tap unpicks and the
                    // next re-picks at the end of the list; add runs only when no match was
                    // removed, so this tap never lists a path twice.
                    if (!Music_MainActivity.mResults.remove(path)) {
                        Music_MainActivity.mResults.add(path);
                    }
                    // The whole grid is rebound, not just this cell, because removing one path
                    // shifts the number of every later pick.
                    notifyDataSetChanged();
                    updateCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero when there is no folder, so albums.get is never called with null.
            return folder == null ? 0 : albums.get(folder).size();
        }
    }
}
