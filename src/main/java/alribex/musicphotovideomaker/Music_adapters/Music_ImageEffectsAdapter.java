/*
 * Shows effect preview thumbnails in a RecyclerView with a fixed twelve slots. Each slot reads its
 * bitmap by position from the static list Music_ImageEditorActivity.bitmapPreview, and the adapter
 * keeps no data of its own. setSelectedItem records a position and asks for the old and new rows
 * to be rebound, although bind does not read selectedItem.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.content.Context;
import android.media.effect.Effect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import alribex.musicphotovideomaker.Music_activity.Music_ImageEditorActivity;
import alribex.musicphotovideomaker.R;

public class Music_ImageEffectsAdapter extends RecyclerView.Adapter<Music_ImageEffectsAdapter.ViewHolder> {


    public Effect effect;
    LayoutInflater inflater;
    private Context mContext;
    /**
     * Starts at 0. A previous value of -1 is treated as no selection, and setSelectedItem then
     * skips refreshing it.
     */
    private int selectedItem = 0;

    public Music_ImageEffectsAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.music_gallery_image_layout, parent, false));
    }

    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // Always 12, however many previews exist. bind() clears positions that have no bitmap yet.
        return 12;
    }

    public void setSelectedItem(int selectedItem) {

        int prev = this.selectedItem;

        if(prev != -1){
            // The row selected before is rebound first. For example, selecting 4 while 0 is
            // selected notifies rows 0 and 4.
            notifyItemChanged(prev);
        }

        if(this.selectedItem!=selectedItem){
            this.selectedItem=selectedItem;
        }

        notifyItemChanged(selectedItem);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView preview;

        public ViewHolder(View itemView) {
            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.gallery_image_preview_item);
        }

        private void bind(int pos) {
            // Positions past the end of bitmapPreview show no image.
            if (pos < Music_ImageEditorActivity.bitmapPreview.size()) {
                // The adapter does not observe the shared list, so new bitmaps appear only after
                // something notifies the adapter to rebind.
                preview.setImageBitmap(Music_ImageEditorActivity.bitmapPreview.get(pos));
            } else {
                preview.setImageBitmap(null);
            }
        }
    }
}
