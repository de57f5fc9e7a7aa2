/*
 * Shows videos saved in the app's external directory as a two-column staggered grid under a banner
 * ad. onCreate sets up the grid and adapter first and then scans the directory, so the adapter
 * exists before its list is replaced. A file counts only if Utils judges its path to be a video
 * and it is larger than 1 KB; when none qualify, the error view takes the grid's place. When a
 * screen started for result with DELETED_VIDEO returns RESULT_OK, the directory is scanned again.
 */
package alribex.effectsmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;

import alribex.effectsmaker.Custom.UAF_VideoThemeItemDecoration;
import alribex.effectsmaker.adapter.UAF_HomeVideoListAdapter;
import alribex.effectsmaker.utils.BaseActivity;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.R;

public class UAF_DownloadedVideoActivity extends BaseActivity {
    RecyclerView downloadedVideoRecyclerView;
    RelativeLayout videoErrorView;
    UAF_HomeVideoListAdapter downloadVideoAdapter;
    Handler adHandler=new Handler();
    ArrayList<String> downloadedVideos;
    ImageButton iv_back;
    /**
     * Request code expected back in onActivityResult; a RESULT_OK result with this code triggers a
     * rescan.
     */
    public static int DELETED_VIDEO=12;
    
    public UAF_DownloadedVideoActivity() {
        downloadedVideos=new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        downloadedVideoRecyclerView=(RecyclerView)findViewById(R.id.rv_video_list);
        videoErrorView=(RelativeLayout)findViewById(R.id.rv_no_video_view);
        iv_back=(ImageButton)findViewById(R.id.iv_back);
        LinearLayout banner = (LinearLayout) findViewById(R.id.banner_container5);
        UAF_loadintertialads.getInstance().banner(this, banner);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //recyclerView setup
        setDownloadedVideoList();
        fetchDownloadedVideosList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
    }

    public void setDownloadedVideoList(){
        downloadedVideoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        downloadVideoAdapter =new UAF_HomeVideoListAdapter(this,true);
        // Adds 8 px on every side of each tile.
        downloadedVideoRecyclerView.addItemDecoration(new UAF_VideoThemeItemDecoration(this, 8));
        downloadedVideoRecyclerView.setAdapter(downloadVideoAdapter);
    }
    public void fetchDownloadedVideosList(){
        try {
            // Cleared first so that a rescan after a deletion does not duplicate paths.
            downloadedVideos.clear();
            File downloadedVideoFile = new File(Utils.getExternalDirectoryPath(this));
            File[] allDownloadedVideos=downloadedVideoFile.listFiles();
            for(File file:allDownloadedVideos){
                // The 1024-byte minimum leaves out empty or near-empty files.
                if(Utils.isVideoFile(file.getPath()) && file.length()>1024){
                    downloadedVideos.add(file.getPath());
                }
            }
            // An empty result swaps the grid for the error view; otherwise the adapter receives
            // the collected paths.
            if(downloadedVideos.size()==0) {
                videoErrorView.setVisibility(View.VISIBLE);
                downloadedVideoRecyclerView.setVisibility(View.GONE);
            }else {
                downloadVideoAdapter.replaceDownloadedVideoList(downloadedVideos);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode==DELETED_VIDEO){
            fetchDownloadedVideosList();
        }
    }
}
