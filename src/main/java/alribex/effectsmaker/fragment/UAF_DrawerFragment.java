/*
 * Fills a navigation drawer with a vertical list of three entries, each with an icon, and handles
 * the entry the user picks. The adapter is given this fragment, and adapterTapped takes the chosen
 * DrawerSelection. If the host UAF_MainActivity is present, it closes the drawer and then opens
 * the downloaded-videos screen, shares the store link through a chooser, or asks the main activity
 * to open the store.
 */
package alribex.effectsmaker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alribex.effectsmaker.activity.UAF_DownloadedVideoActivity;
import alribex.effectsmaker.activity.UAF_MainActivity;
import alribex.effectsmaker.adapter.UAF_DrawerAdapter;
import alribex.effectsmaker.utils.StringUtils;
import alribex.musicphotovideomaker.R;

public class UAF_DrawerFragment extends Fragment {

    RecyclerView drawerList;
    UAF_DrawerAdapter drawerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        drawerList = view.findViewById(R.id.rv_drawer_list);
        setRecyclerViewAdapter();
        return view;
    }


    public void setRecyclerViewAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        drawerList.setLayoutManager(mLayoutManager);
        drawerAdapter = new UAF_DrawerAdapter(getContext(), UAF_DrawerFragment.this);
        drawerList.setAdapter(drawerAdapter);
        // set the list data in adapter
        ArrayList<Integer> iconList = new ArrayList<>();
        iconList.add(R.drawable.ic_download);
        iconList.add(R.drawable.ic_action_share);
        iconList.add(R.drawable.ic_action_star);

        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("My Videos");
        titleList.add("Share");
        titleList.add("Rate us");

        drawerAdapter.setTabList(titleList, iconList);
    }

    public void adapterTapped(DrawerSelection selectedItem) {
        // Once the fragment is detached, getActivity returns null and the tap is ignored; a host
        // of another type makes the cast throw ClassCastException.
        UAF_MainActivity mainActivity = (UAF_MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.closeDrawer();
            // NONE has no case, so it only closes the drawer.
            switch (selectedItem) {
                case DOWNLOADED_VIDEOS:
                    startActivity(new Intent(getContext(), UAF_DownloadedVideoActivity.class));
                    break;
                case SHARE:
                    shareApp();
                    break;
                case FEEDBACK:
                    mainActivity.openPlayStore();
                    break;
            }
        }
    }



    /*
     * Share app link through a chooser
     * */

    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.SHARE_TEXT);
        shareIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.PLAY_STORE_URL);
        // A chooser asks the user for a target each time instead of using a default app.
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }


    /**
     * The choices a drawer row can report; NONE selects no action.
     */
    public enum DrawerSelection {
        NONE,
        DOWNLOADED_VIDEOS,
        SHARE,
        FEEDBACK
    }

}
