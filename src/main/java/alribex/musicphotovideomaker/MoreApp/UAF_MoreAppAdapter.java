/*
 * Builds one grid row per UAF_MoreAppModal in the list it is given. Each row shows the name and a
 * logo loaded by Glide, and a click on the row or on the logo opens the entry's app link with
 * ACTION_VIEW, showing a toast when that fails. The adapter keeps the caller's list reference, so
 * rows are read from that list's current contents.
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

public class UAF_MoreAppAdapter extends RecyclerView.Adapter<UAF_MoreAppAdapter.Holder> {
    UAF_MoreAppActivity moreAppActivity;
    LayoutInflater inflater;
    List<UAF_MoreAppModal> app_list;

    public UAF_MoreAppAdapter(UAF_MoreAppActivity moreAppActivity, List<UAF_MoreAppModal> app_list) {
        this.moreAppActivity = moreAppActivity;
        this.app_list = app_list;

        // The inflater is taken once from the activity and reused for every row.
        inflater = LayoutInflater.from(moreAppActivity);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.list_appstore, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.txtname.setText(app_list.get(position).getApp_name());

        // Glide.with(activity) ties the load to the activity's lifecycle. centerCrop fills the
        // image view and crops whatever overflows.
        Glide.with(moreAppActivity).load(app_list.get(position).getApp_logo_url()).centerCrop().into(holder.imglogo);

        // The click reads app_list at the position captured at bind time. Any exception, such as
        // ActivityNotFoundException when nothing handles the link, shows the toast.
        holder.mainll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    moreAppActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(app_list.get(position).getApp_link())));
                } catch (Exception e) {
                    Toast.makeText(moreAppActivity, "App Not Found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });




        // The logo has its own listener with the same action, because a clickable child takes the
        // tap instead of its parent row.
        holder.imglogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    moreAppActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(app_list.get(position).getApp_link())));
                } catch (Exception e) {
                    Toast.makeText(moreAppActivity, "App Not Found", Toast.LENGTH_SHORT).show();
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

            mainll = itemView.findViewById(R.id.mainll);
        }
    }
}
