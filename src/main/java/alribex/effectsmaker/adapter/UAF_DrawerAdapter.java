/*
 * Feeds the navigation drawer's action rows and passes each tap to
 * UAF_DrawerFragment.adapterTapped. Labels and icons arrive later through setTabList. The action
 * each row stands for comes from the fixed list built in the two-argument constructor and is
 * matched by position.
 */
package alribex.effectsmaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alribex.effectsmaker.fragment.UAF_DrawerFragment;
import alribex.musicphotovideomaker.R;

public class UAF_DrawerAdapter extends RecyclerView.Adapter<UAF_DrawerAdapter.MyViewHolder> {
    /**
     * Row i reports entry i when tapped, so the tabs given to setTabList must follow this order:
     * downloaded videos, share, feedback.
     */
    public List<UAF_DrawerFragment.DrawerSelection> adapterTypeArray = new ArrayList<>();
    private Context context;
    private List<Integer> imageIdArray = new ArrayList<>();
    public UAF_DrawerFragment drawerFragment;
    private List<String> tabList = new ArrayList<>();

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView actionImageView;
        TextView actionNameTextView;
        RelativeLayout drawerAdapter;

        public MyViewHolder(View view) {
            super(view);
            drawerAdapter = (RelativeLayout) view.findViewById(R.id.rv_drawer_adapter);
            actionImageView = (ImageView) view.findViewById(R.id.iv_drawer_action);
            actionNameTextView = (TextView) view.findViewById(R.id.tv_drawer_action_name);
        }
    }

    public UAF_DrawerAdapter(Context context) {
        this.context = context;
    }

    public UAF_DrawerAdapter(Context context, UAF_DrawerFragment drawerFragment) {
        this.context = context;
        this.drawerFragment = drawerFragment;
        this.adapterTypeArray.add(UAF_DrawerFragment.DrawerSelection.DOWNLOADED_VIDEOS);
        this.adapterTypeArray.add(UAF_DrawerFragment.DrawerSelection.SHARE);
        this.adapterTypeArray.add(UAF_DrawerFragment.DrawerSelection.FEEDBACK);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_adapter, viewGroup, false));
    }

    /**
     * Keeps the caller's lists rather than copies. imageIdArray must be at least as long as
     * tabList, which alone sets the item count.
     */
    public void setTabList(List<String> tabList, List<Integer> imageIdArray) {
        this.tabList = tabList;
        this.imageIdArray = imageIdArray;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        myViewHolder.actionImageView.setImageResource(this.imageIdArray.get(position));
        myViewHolder.actionNameTextView.setText(this.tabList.get(position));
        // White is set on every bind, so a recycled row never keeps a different background.
        myViewHolder.drawerAdapter.setBackgroundColor(Color.WHITE);
        myViewHolder.drawerAdapter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // After the fragment handles the tap, every row is rebound.
                drawerFragment.adapterTapped(adapterTypeArray.get(position));
                notifyDataSetChanged();
            }
        });
    }

    public int getItemCount() {
        return this.tabList.size();
    }
}
