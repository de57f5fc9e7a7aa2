/*
 * Lists the selectable video border frames in a RecyclerView, with a check box marking the frame
 * the preview activity currently holds. Tapping a different row stores its drawable id on the
 * activity through setFrame and redraws the old and new rows. For a real border, the tap also
 * writes a PNG of that border scaled to the video size into FileUtils.frameFile. The activity owns
 * the selection, and lastPos only records which row must be redrawn when the selection moves.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import java.io.FileOutputStream;

import alribex.musicphotovideomaker.Music_activity.Music_PreviewActivity;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.ScalingUtilities;

public class Music_FrameAdapter extends RecyclerView.Adapter<Music_FrameAdapter.Holder> {

    public static MyApplication application;
    private OnItemClickListner<Object> clickListner;
    /**
     * Position 0 holds -1, meaning no frame, and the remaining 20 entries are border drawables, so
     * getItemCount returns 21.
     */
    private int[] drawable = {-1, R.drawable.bordr_1, R.drawable.bordr_2, R.drawable.bordr_3, R.drawable.bordr_4, R.drawable.bordr_5, R.drawable.bordr_6, R.drawable.bordr_7, R.drawable.bordr_8, R.drawable.bordr_9, R.drawable.bordr_10, R.drawable.bordr_11, R.drawable.bordr_12, R.drawable.bordr_13, R.drawable.bordr_14, R.drawable.bordr_15, R.drawable.bordr_16, R.drawable.bordr_17, R.drawable.bordr_18, R.drawable.bordr_19, R.drawable.bordr_20};
    /**
     * Starts at 0, the no-frame row, and afterwards holds the last row tapped here, so that row's
     * check box can be cleared on the next change.
     */
    int lastPos = 0;
    Music_PreviewActivity activity;
    private LayoutInflater inflater;
    private RequestManager glide;

    public Music_FrameAdapter(Music_PreviewActivity activity) {
        this.activity = activity;
        // The static application is reassigned on every construction and is used as Glide's
        // context when thumbnails are bound.
        application = MyApplication.getInstance();
        inflater = LayoutInflater.from(activity);
        glide = Glide.with(activity);
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public int getItemCount() {
        return drawable.length;
    }

    public int getItem(int position) {
        return drawable[position];
    }


    @Override
    public void onBindViewHolder(Holder holder, final int pos) {

        final int frame = getItem(pos);

        holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(application).load(frame).into(holder.ivThumb);

        // Checked only when this row's id equals the activity's current frame, so the activity's
        // value, not lastPos, decides which row appears selected.
        holder.cbSelect.setChecked((frame == (activity.getFrame())));

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the row that is already selected does nothing, which also avoids
                // rewriting the frame file.
                if (frame != activity.getFrame()) {
                    activity.setFrame(frame);
                    // Both rows are rebound so the old check box clears and the new one sets; for
                    // example, moving from row 3 to row 7 notifies rows 3 and 7, and lastPos then
                    // becomes 7.
                    notifyItemChanged(lastPos);
                    notifyItemChanged(pos);
                    lastPos = pos;
                    // For the -1 entry frameFile is not touched: with frame -1 the render draws
                    // no frame.
                    if (frame != -1) {
                        // The old file is removed before the new border is rendered into the same
                        // path.
                        FileUtils.deleteFile(FileUtils.frameFile);
                        // Render the chosen border at video size into the frame file
                        try {
                            Bitmap scaled = ScalingUtilities.scaleCenterCrop(BitmapFactory.decodeResource(activity.getResources(),
                                    frame), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);

                            FileOutputStream out = new FileOutputStream(FileUtils.frameFile);
                            // PNG keeps the border's transparent areas, and the quality value of
                            // 100 has no effect because PNG is lossless.
                            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            // The bitmap's pixels are released once the file is written, so scaled
                            // must not be used after this point.
                            scaled.recycle();
                            System.gc();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.music_movie_theme_items, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {

        CheckBox cbSelect;
        private ImageView ivThumb;
        private TextView tvThemeName;
        private View clickableView;
        private View mainView;

        public Holder(View mainView) {
            super(mainView);
            cbSelect = (CheckBox) mainView.findViewById(R.id.cbSelect);
            ivThumb = (ImageView) mainView.findViewById(R.id.ivThumb);
            tvThemeName = (TextView) mainView.findViewById(R.id.tvThemeName);
            // clickableView is the touch target that onBindViewHolder gives the selection
            // listener.
            clickableView = mainView.findViewById(R.id.clickableView);
            this.mainView = mainView;
        }


    }
}
