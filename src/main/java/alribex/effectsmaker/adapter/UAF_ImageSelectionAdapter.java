/*
 * Shows centre-cropped thumbnails that Glide loads from the strings passed to setImages. A tap on
 * a thumbnail is reported with its position to
 * UAF_VideoCreatingActivity.clickedOnImageSelectionAdapter.
 */
package alribex.effectsmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import alribex.effectsmaker.activity.UAF_VideoCreatingActivity;
import alribex.musicphotovideomaker.R;

public class UAF_ImageSelectionAdapter extends RecyclerView.Adapter<UAF_ImageSelectionAdapter.MyViewHolder> {
    public Context context;
    private ArrayList<String> imageArray = new ArrayList<>();

    class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout selectImageLayout;
        ImageView selectedImageView;

        public MyViewHolder(View view) {
            super(view);
            selectedImageView = (ImageView) view.findViewById(R.id.iv_selected);
            selectImageLayout = (FrameLayout) view.findViewById(R.id.fl_image_select);
        }
    }

    public UAF_ImageSelectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list rather than a copy and redraws all rows. A null list is accepted and
     * gives zero items.
     */
    public void setImages(ArrayList<String> arrayList) {
        this.imageArray = arrayList;
        notifyDataSetChanged();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_selection_adapter_layout, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        Glide.with(this.context).load(this.imageArray.get(position)).centerCrop().into(myViewHolder.selectedImageView);
        // The context is cast to UAF_VideoCreatingActivity on tap, so the adapter must be built
        // with that activity. The listener reports the position the row was bound at.
        myViewHolder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((UAF_VideoCreatingActivity) context).clickedOnImageSelectionAdapter(position);
            }
        });
    }

    public int getItemCount() {
        if (this.imageArray != null) {
            return this.imageArray.size();
        }
        return 0;
    }
}
