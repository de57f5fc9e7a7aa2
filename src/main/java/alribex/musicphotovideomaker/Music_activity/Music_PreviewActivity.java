/*
 * Previews the slideshow before it is rendered, showing one photo from Music_MainActivity.mResults
 * at a time under a frame overlay. A horizontal theme list and a frame list from
 * Music_FrameAdapter sit below it. Theme and frame choices are written to MyApplication, so they
 * outlast this screen, and index selects the shown photo, with Prev and Next wrapping around. Edit
 * passes index to the editor as "position" and redraws the photo on return. Create starts
 * ImageCreatorService, opens the progress screen and closes this one.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import alribex.musicphotovideomaker.Animation_Theme.THEMES2_EFFECTS;
import alribex.musicphotovideomaker.Music_adapters.Music_FrameAdapter;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.service.ImageCreatorService;

/**
 * Shows the picked photos under the chosen frame, one at a time, with the theme and frame lists.
 * Edit opens the photo editor for the shown photo; Create starts the render.
 */
public class Music_PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only the request code is checked in onActivityResult, so the photo is redrawn even when the
     * editor returns without a result.
     */
    private static final int REQUEST_EDIT = 101;
    private MyApplication application;
    private ImageView ivPhoto, ivFrame;
    private TextView tvIndex;
    /** Index into Music_MainActivity.mResults of the shown photo. */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_preview);
        application = MyApplication.getInstance();
        ivPhoto = findViewById(R.id.ivPhoto);
        ivFrame = findViewById(R.id.ivFrame);
        tvIndex = findViewById(R.id.tvIndex);
        RecyclerView rvThemes = findViewById(R.id.rvThemes);
        rvThemes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvThemes.setAdapter(new ThemeAdapter());
        RecyclerView rvFrames = findViewById(R.id.rvFrames);
        rvFrames.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFrames.setAdapter(new Music_FrameAdapter(this));
        // All four controls share onClick, which switches on the view id.
        for (int id : new int[]{R.id.ivPrev, R.id.ivNext, R.id.ivEdit, R.id.btnCreate}) {
            findViewById(id).setOnClickListener(this);
        }
        // Each preview starts with no frame, the frame list's first row.
        setFrame(-1);
        // index starts at 0, so the first pick shows first; mResults must not be empty here.
        showPhoto();
    }

    private void showPhoto() {
        // Shows a 1-based position; for example, index 2 of 5 photos reads "3/5".
        tvIndex.setText((index + 1) + "/" + Music_MainActivity.mResults.size());
        Glide.with(this).load(Music_MainActivity.mResults.get(index)).centerCrop().into(ivPhoto);
    }

    /**
     * Reads the stored choice from MyApplication rather than from the overlay view.
     */
    public int getFrame() {
        return application.getFrame();
    }

    /**
     * Chooses the frame drawn over every photo: a drawable id, or -1 for none.
     */
    public void setFrame(int frame) {
        // The choice is stored app-wide before the overlay changes, so it outlives this activity.
        application.setFrame(frame);
        // -1 clears the overlay; any other value is used as a drawable resource id.
        if (frame == -1) {
            ivFrame.setImageDrawable(null);
        } else {
            ivFrame.setImageResource(frame);
        }
    }

    @Override
    public void onClick(View v) {
        int count = Music_MainActivity.mResults.size();
        switch (v.getId()) {
            case R.id.ivPrev:
                // Adding count before subtracting keeps the value non-negative; going back from 0
                // with 5 photos gives (0+5-1)%5 = 4, the last photo.
                index = (index + count - 1) % count;
                showPhoto();
                break;
            case R.id.ivNext:
                // From the last photo, (4+1)%5 = 0 wraps around to the first.
                index = (index + 1) % count;
                showPhoto();
                break;
            case R.id.ivEdit:
                startActivityForResult(new Intent(this, Music_ImageEditorActivity.class).putExtra("position", index), REQUEST_EDIT);
                break;
            case R.id.btnCreate:
                // finish takes the preview off the back stack, so pressing back on the progress
                // screen does not return here.
                startService(new Intent(this, ImageCreatorService.class));
                startActivity(new Intent(this, Music_ProgressActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            // Reloads the same index, so a path the editor replaced at that spot is shown.
            showPhoto();
        }
    }

    /**
     * Lists every THEMES2_EFFECTS constant in declaration order; the ticked row is the one equal
     * to MyApplication's selected theme, which starts as Shine.
     */
    private class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final THEMES2_EFFECTS[] themes = THEMES2_EFFECTS.values();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_movie_theme_items, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final THEMES2_EFFECTS theme = themes[position];
            View view = holder.itemView;
            ((ImageView) view.findViewById(R.id.ivThumb)).setImageResource(theme.getThemeDrawable());
            ((TextView) view.findViewById(R.id.tvThemeName)).setText(theme.getName());
            ((CheckBox) view.findViewById(R.id.cbSelect)).setChecked(theme == application.getSelectedTheme());
            // Taps are taken by clickableView rather than by the whole row.
            view.findViewById(R.id.clickableView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.setSelectedTheme(theme);
                    // Rebinds every row so that only the newly stored theme stays ticked.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return themes.length;
        }
    }
}
