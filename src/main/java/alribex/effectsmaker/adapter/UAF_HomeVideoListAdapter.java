/*
 * Lays out video thumbnails about half the screen wide, either for the effect catalogue or for
 * downloaded videos, as chosen by the constructor flag. In effect mode the rows come from
 * effectList, which replaceVideoList and addToVideoList fill, and a tap calls
 * UAF_MainActivity.checkAndOpenVideoPlayerActivity with the effect and an empty string. In
 * downloaded mode the rows are file paths set by replaceDownloadedVideoList, and a tap calls the
 * same method on UAF_DownloadedVideoActivity with a null effect and the path. Each thumbnail's
 * height is computed from the tile width and the video's width.
 */
package alribex.effectsmaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import alribex.effectsmaker.activity.UAF_DownloadedVideoActivity;
import alribex.effectsmaker.activity.UAF_MainActivity;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.R;

public class UAF_HomeVideoListAdapter extends RecyclerView.Adapter<UAF_HomeVideoListAdapter.MyViewHolder> {

    /**
     * Decides which list is counted and bound and which activity receives taps.
     */
    boolean isDownloadedActivity = false;
    Context context;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView effectImageView;
        View effectGradientView;
        TextView effectNameTextView;

        public MyViewHolder(View view) {
            super(view);
            effectImageView = (ImageView) view.findViewById(R.id.iv_theme_image);
            effectNameTextView = (TextView) view.findViewById(R.id.tv_theme_name);
            effectGradientView = view.findViewById(R.id.gradient_view);
        }
    }

    public List<EffectClass> effectList = new ArrayList<>();
    public List<String> videosList = new ArrayList<>();

    public UAF_HomeVideoListAdapter(Context context, boolean isDownloadedActivity) {
        this.context = context;
        this.isDownloadedActivity = isDownloadedActivity;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_video_list, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // The context is cast to Activity here and for dpToPx, so the adapter must be created with
        // an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The tile is half the screen minus 16dp. On a 1080-pixel screen where Utils.dpToPx gives
        // 48, that is 540 - 48 = 492. getVideoHeight turns this into 874 for a 540-wide video
        // (492*16/9) or 276 otherwise (492*9/16), with integer division dropping the fraction.
        int itemWidth = (displayMetrics.widthPixels / 2) - Utils.dpToPx((Activity) this.context, 16.0f);
        ViewGroup.LayoutParams layoutParams = myViewHolder.effectImageView.getLayoutParams();
        if (this.isDownloadedActivity) {
            // Downloaded paths go through Utils.getVideoWidth to choose the aspect. The name and
            // the gradient overlay are hidden for these rows.
            layoutParams.height = getVideoHeight(Utils.getVideoWidth(this.videosList.get(position)), itemWidth);
            myViewHolder.effectImageView.setLayoutParams(layoutParams);
            Glide.with(this.context).load(this.videosList.get(position)).centerCrop().into(myViewHolder.effectImageView);
            myViewHolder.effectNameTextView.setVisibility(View.GONE);
            myViewHolder.effectGradientView.setVisibility(View.GONE);
        } else {
            EffectClass effectClass = this.effectList.get(position);
            layoutParams.height = getVideoHeight(effectClass.getWidth(), itemWidth);
            myViewHolder.effectImageView.setLayoutParams(layoutParams);
            // Width 960 takes the horizontal placeholder and every other width takes the vertical
            // one. The placeholder shows until Glide finishes loading.
            if (effectClass.getWidth() == 960) {
                Glide.with(this.context).load(effectClass.getImage_url()).placeholder(R.drawable.horizontal_placeholder).into(myViewHolder.effectImageView);
            } else {
                Glide.with(this.context).load(effectClass.getImage_url()).placeholder(R.drawable.vertical_placeholder).into(myViewHolder.effectImageView);
            }
            myViewHolder.effectNameTextView.setText(effectClass.getName());
        }
        myViewHolder.effectImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (UAF_HomeVideoListAdapter.this.isDownloadedActivity) {
                    ((UAF_DownloadedVideoActivity) UAF_HomeVideoListAdapter.this.context).checkAndOpenVideoPlayerActivity(null, UAF_HomeVideoListAdapter.this.videosList.get(position));
                } else {
                    ((UAF_MainActivity) UAF_HomeVideoListAdapter.this.context).checkAndOpenVideoPlayerActivity(UAF_HomeVideoListAdapter.this.effectList.get(position), "");
                }
            }
        });
    }

    /**
     * Keeps the caller's list object itself, so a later addToVideoList appends into that same
     * list.
     */
    public void replaceVideoList(List<EffectClass> list) {
        this.effectList = list;
        notifyDataSetChanged();
    }

    public void addToVideoList(List<EffectClass> list) {
        this.effectList.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceDownloadedVideoList(List<String> list) {
        this.videosList = list;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        // The mode flag picks the list, so the other list's size never matters.
        if (this.isDownloadedActivity) {
            return this.videosList.size();
        }
        return this.effectList.size();
    }

    // A 540-wide video is portrait (9:16); anything else is treated as landscape (16:9).
    private int getVideoHeight(int videoWidth, int itemWidth) {
        if (videoWidth == 540) {
            itemWidth = (itemWidth * 16) / 9;
        } else {
            itemWidth = (itemWidth * 9) / 16;
        }
        return itemWidth;
    }
}
