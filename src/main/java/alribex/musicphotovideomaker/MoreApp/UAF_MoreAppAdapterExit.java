/*
 * Binds rows and handles clicks the same way as UAF_MoreAppAdapter, but for UAF_ExitActivity. Rows
 * inflate list_appstore_back, and the clickable container is found by the mainlls id.
 * UAF_ExitActivity passes in the static UAF_MoreAppActivity.app_listback.
 */
package alribex.musicphotovideomaker.MoreApp;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alribex.musicphotovideomaker.R;

public class UAF_MoreAppAdapterExit extends RecyclerView.Adapter<UAF_MoreAppAdapterExit.Holder> {
    UAF_ExitActivity exitActivity;
    LayoutInflater inflater;
    List<UAF_MoreAppModal> app_list;

    /**
     * Stores the list reference as given. getItemCount and every bind read it directly.
     */
    public UAF_MoreAppAdapterExit(UAF_ExitActivity exitActivity, List<UAF_MoreAppModal> app_list) {
        this.exitActivity = exitActivity;
        this.app_list = app_list;

        inflater = LayoutInflater.from(exitActivity);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses a different row layout from the main grid. Holder looks up its container by the id
        // mainlls.
        View view = inflater.inflate(R.layout.list_appstore_back, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // position is fixed at bind time, and clicks index app_list with it later. The static
        // list is cleared and refilled by a new response, so a change without notifying the
        // adapter makes the index stale.
        holder.txtname.setText(app_list.get(position).getApp_name());

        // The load is bound to the exit activity's lifecycle, so Glide stops it once that activity
        // is destroyed.
        Glide.with(exitActivity).load(app_list.get(position).getApp_logo_url()).centerCrop().into(holder.imglogo);


        // Any exception from starting the view intent, including no app to handle the link, is
        // caught and shown as the "App Not Found" toast.
        holder.mainll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    exitActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(app_list.get(position).getApp_link())));
                } catch (Exception e) {
                    Toast.makeText(exitActivity, "App Not Found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });




        // The logo gets a separate listener because a clickable child takes the tap before its
        // parent row would.
        holder.imglogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    exitActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(app_list.get(position).getApp_link())));
                } catch (Exception e) {
                    Toast.makeText(exitActivity, "App Not Found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return app_list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imglogo;
        TextView txtname;
        LinearLayout mainll;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imglogo = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.txtname);

            // The id is mainlls, not mainll, to match list_appstore_back. If the ids do not match,
            // findViewById returns null and setting the click listener in bind throws.
            mainll = itemView.findViewById(R.id.mainlls);
        }
    }
}
