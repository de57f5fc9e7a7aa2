/*
 * Shows a list of audio tracks and marks which one is playing. Each row binds a track's name,
 * album and cover art, and sends taps to the hosting UAF_AudioListActivity: a tap on the row goes
 * to clickedAudioPlay and a tap on the Use card goes to clickedAudioUse, both with the row
 * position. The playing row is set from outside through setAudioPlayingPausePosition, which
 * redraws every row.
 */
package alribex.effectsmaker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import alribex.effectsmaker.activity.UAF_AudioListActivity;
import alribex.effectsmaker.modalclass.AudioClass;
import alribex.musicphotovideomaker.R;

public class UAF_AudioListAdapter extends RecyclerView.Adapter<UAF_AudioListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Filled only in the constructor as a separate list, so later changes to the caller's list
     * don't reach the adapter.
     */
    private ArrayList<AudioClass> audioList = new ArrayList<>();
    public int audioPausePosition = -1;
    /**
     * Index of the row shown as playing; the start value -1 matches no row, so every row starts
     * with the play icon.
     */
    private int audioPlayingPosition = -1;

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView audioImageCardView;
        TextView audioAlbumTextView;
        ImageView audioBackgroundImageView;
        ImageView audioPauseImageView;
        ImageView audioPlayImageView;
        TextView audioNameTextView;
        CardView useCardView;

        public MyViewHolder(View view) {
            super(view);
            audioNameTextView = (TextView) view.findViewById(R.id.tv_audio_name);
            audioAlbumTextView = (TextView) view.findViewById(R.id.tv_audio_album);
            audioImageCardView = (CardView) view.findViewById(R.id.cv_play_pause);
            audioPlayImageView = (ImageView) view.findViewById(R.id.ic_action_play);
            audioPauseImageView = (ImageView) view.findViewById(R.id.ic_action_pause);
            audioBackgroundImageView = (ImageView) view.findViewById(R.id.ic_background_image);
            useCardView = (CardView) view.findViewById(R.id.cv_use);
        }
    }

    public UAF_AudioListAdapter(Context context, ArrayList<AudioClass> arrayList) {
        this.context = context;
        this.audioList.addAll(arrayList);
    }

    /**
     * Every visible row is rebound because the old playing row must lose its pause icon as well as
     * the new row gaining it. Passing -1 as the playing position leaves no row in the playing
     * state.
     */
    public void setAudioPlayingPausePosition(int audioPlayingPosition, int audioPausePosition) {
        this.audioPlayingPosition = audioPlayingPosition;
        this.audioPausePosition = audioPausePosition;
        notifyDataSetChanged();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list_adapter, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        AudioClass audioClass = this.audioList.get(position);
        myViewHolder.audioNameTextView.setText(audioClass.getAudioName());
        myViewHolder.audioAlbumTextView.setText(audioClass.getAlbumName());
        myViewHolder.audioAlbumTextView.setMaxLines(1);
        // With a null image no load is started, and the view is cleared of another row's art.
        if (this.audioList.get(position).getImage() != null) {
            // A failing Glide call is only logged, so one bad image does not stop the rest of the
            // row from binding.
            try {
                Glide.with(this.context).load(audioClass.getImage()).centerCrop().into(myViewHolder.audioBackgroundImageView);
            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }
        } else {
            Glide.with(this.context).clear(myViewHolder.audioBackgroundImageView);
        }
        // The playing row shows pause and the Use card, and every other row gets the reverse. Both
        // branches set all three views because a recycled holder may still carry another row's
        // state. Use is INVISIBLE rather than GONE, so it keeps its space.
        if (this.audioPlayingPosition == position) {
            myViewHolder.audioPlayImageView.setVisibility(View.GONE);
            myViewHolder.audioPauseImageView.setVisibility(View.VISIBLE);
            myViewHolder.useCardView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.audioPlayImageView.setVisibility(View.VISIBLE);
            myViewHolder.audioPauseImageView.setVisibility(View.GONE);
            myViewHolder.useCardView.setVisibility(View.INVISIBLE);
        }
        // Both listeners cast the context to UAF_AudioListActivity, so the adapter must be built
        // with that activity. Each listener reports the position the row was bound at.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((UAF_AudioListActivity) UAF_AudioListAdapter.this.context).clickedAudioPlay(position);
            }
        });
        myViewHolder.useCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((UAF_AudioListActivity) UAF_AudioListAdapter.this.context).clickedAudioUse(position);
            }
        });
    }

    public int getItemCount() {
        if (this.audioList != null) {
            return this.audioList.size();
        }
        return 0;
    }
}
