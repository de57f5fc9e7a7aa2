/*
 * Runs the app's home screen: a two-column grid of effects loaded page by page from a remote
 * service through Retrofit, with popular and newest tabs, a drawer, a banner ad and an exit
 * dialog. onCreate wires the views, asks for storage access, builds the exit dialog, writes a
 * watermark image once, and sets up the grid, whose setup starts the first load. fetchEffectsList
 * loads a first page that replaces the grid, and fetchMoreEffects appends the next page when
 * scrolling reaches the end. Both share isFetching, fetchingCall, hasMoreContents and listType, so
 * a load started while another runs is dropped unless it is a refresh, which cancels the running
 * call first. A connectivity listener retries the load when the network returns and the grid is
 * still empty.
 */
package alribex.effectsmaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.NativeAdLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alribex.effectsmaker.Custom.UAF_VideoThemeItemDecoration;
import alribex.effectsmaker.Service.ResponseData;
import alribex.effectsmaker.Service.VideoStatusClient;
import alribex.effectsmaker.Service.VideoStatusService;
import alribex.effectsmaker.adapter.UAF_HomeVideoListAdapter;
import alribex.effectsmaker.modalclass.EffectClass;
import alribex.effectsmaker.utils.BaseActivity;
import alribex.effectsmaker.utils.EndlessOnScrollListener;
import alribex.effectsmaker.utils.StringUtils;
import alribex.effectsmaker.utils.Utils;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;

public class UAF_MainActivity extends BaseActivity implements InternetConnectivityListener {

    /**
     * Holds only the page from the most recent successful response, replaced on each one; the
     * adapter keeps the full shown list.
     */
    List<EffectClass> effectList = new ArrayList<>();
    DrawerLayout drawerLayout;
    RecyclerView frameListRecyclerView;
    UAF_HomeVideoListAdapter homeVideoListAdapter;
    FrameLayout newestFrameLayout, popularFrameLayout;
    TextView newestTextView, popularTextView;
    /**
     * Becomes false when a page comes back empty, which stops scroll-end loads; a later non-empty
     * response sets it back to true.
     */
    boolean hasMoreContents = true;
    boolean isFetching = false;
    /**
     * The most recently enqueued call, kept so a refresh can cancel it while it is still running.
     */
    Call<ResponseData<List<EffectClass>>> fetchingCall;
    Dialog closeAppDialog;
    RelativeLayout noInternetLayout;
    SpinKitView progressBar;
    LinearLayout progressContainer;

    /**
     * Numeric tab value sent to the service as the list type; starts as POPULAR, so the first load
     * fetches the popular list.
     */
    int listType = VideoListType.POPULAR.getValue();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.dl_drawer_layout);
        frameListRecyclerView = findViewById(R.id.rv_frame_list);
        newestFrameLayout = findViewById(R.id.fl_newest);
        newestTextView = findViewById(R.id.tv_newest);
        noInternetLayout = findViewById(R.id.rv_no_internet);
        popularFrameLayout = findViewById(R.id.fl_popular);
        popularTextView = findViewById(R.id.tv_popular);
        progressBar = findViewById(R.id.spin_kit);
        progressContainer = findViewById(R.id.lv_progress_container);

        // The permission request does not block, so the steps below run whether or not access has
        // been granted yet.
        askForPermission();

        LinearLayout bannerContainer = findViewById(R.id.banner_container10);
        UAF_loadintertialads.getInstance().banner(this, bannerContainer);

        initCloseAppDialog();
        addAppImageToDirectory();
        // Sets up the grid and starts the first load, so the adapter exists before the
        // connectivity listener below can fire.
        setVideoListRecyclerViewAdapter();
        // Registered here and removed in onDestroy, so the checker does not keep calling a
        // destroyed activity.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(this);

        ImageView menuDrawer = findViewById(R.id.ib_menu_drawer);
        menuDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        popularFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the tab actually changes, so tapping the active tab does nothing;
                // the refresh cancels any load still running for the old tab and replaces the
                // grid.
                if(listType != VideoListType.POPULAR.getValue()){
                    listType = VideoListType.POPULAR.getValue();
                    popularFrameLayout.setBackground(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.blue_background));
                    newestFrameLayout.setBackground(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.white_background));
                    popularTextView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhite));
                    newestTextView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPrimary));
                    fetchEffectsList(true);
                }
            }
        });

        newestFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listType != VideoListType.NEWEST.getValue()){
                    listType = VideoListType.NEWEST.getValue();
                    newestFrameLayout.setBackground(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.blue_background));
                    popularFrameLayout.setBackground(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.white_background));
                    newestTextView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhite));
                    popularTextView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPrimary));
                    fetchEffectsList(true);
                }
            }
        });
    }
    /**
     * Asks only when both permissions are missing; if either one is already granted, nothing is
     * requested. The request code is 1.
     */
    private void askForPermission() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void setVideoListRecyclerViewAdapter() {
        // Two columns, scrolling vertically, with items of different heights packed into whichever
        // column is shorter.
        frameListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeVideoListAdapter = new UAF_HomeVideoListAdapter(this, false);
        // Spacing between grid cells comes from this decoration, which is given the application
        // context and the value 8.
        frameListRecyclerView.addItemDecoration(new UAF_VideoThemeItemDecoration(MyApplication.getContext(), 8));
        frameListRecyclerView.setAdapter(homeVideoListAdapter);
        // With no item animator, replacing or appending pages updates the grid without change
        // animations.
        frameListRecyclerView.setItemAnimator(null);
        // Scroll-end loads pass false, so they show no spinner unless the grid is empty, and they
        // stop once a page came back empty.
        frameListRecyclerView.addOnScrollListener(new EndlessOnScrollListener() {
            @Override
            public void onScrolledToEnd() {
                if (hasMoreContents) {
                    fetchMoreEffects(false);
                }
            }
        });
        // First load for the default tab, done as a refresh so it requests the first page.
        fetchEffectsList(true);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Built once in onCreate and reused each time back is pressed; the native ad inside it is
     * requested at build time.
     */
    public void initCloseAppDialog() {
        closeAppDialog = new Dialog(this);
        closeAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeAppDialog.setContentView(R.layout.dialog_close_app);
        FrameLayout adplaceholder = closeAppDialog.findViewById(R.id.fl_adplaceholder7);
        NativeAdLayout nativeAdLayout = closeAppDialog.findViewById(R.id.native_ad_containers7);
        UAF_loadintertialads.getInstance().refreshAd(this, adplaceholder, nativeAdLayout);
        closeAppDialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The close button starts UAF_StartActivity and then finishes this activity,
                    // rather than leaving the app outright.
                    Intent intent=new Intent(UAF_MainActivity.this, UAF_StartActivity.class);
                    startActivity(intent);
                finish();
                closeAppDialog.dismiss();
            }
        });

        // Despite its variable name, this button only dismisses the dialog and stays on this
        // screen.
        Button exitButton = closeAppDialog.findViewById(R.id.bt_cancel);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAppDialog.dismiss();
            }
        });
    }

    public void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.PLAY_STORE_URL));
        startActivity(intent);
    }

    /**
     * Sets a fresh fading-circle drawable each time and shows the container that holds the
     * spinner.
     */
    public void setProgressView() {
        progressBar.setIndeterminateDrawable(new FadingCircle());
        progressBar.setActivated(true);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void hiderProgressView() {
        progressBar.setActivated(false);
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Appends the next page to the grid. isRefresh decides only whether the spinner is shown,
     * because the offset always comes from the current item count. When offline it shows the
     * no-internet layout only if the grid is empty, and a populated grid is left unchanged.
     */
    public void fetchMoreEffects(final boolean isRefresh) {

        if (Utils.isConnectingToInternet(this)) {
            if (!isFetching) {
                // A spinner during a scroll-end load over a populated grid would cover the
                // content, so it is shown only for a refresh or an empty grid.
                if (isRefresh || (homeVideoListAdapter.getItemCount() == 0)) {
                    setProgressView();
                }
                // Only one request runs at a time. Both onResponse and onFailure clear the flag,
                // and loads made while it is set are dropped. A refresh cancels the running call
                // instead (see fetchEffectsList).
                isFetching = true;
                VideoStatusService service = VideoStatusClient.getClient().create(VideoStatusService.class);
                // The offset is the number of items already shown, or null when the grid is empty,
                // with a page size of 10. For example, with 20 items shown it asks for 10 items
                // starting at offset 20.
                Call<ResponseData<List<EffectClass>>> videoListDataCall = service.getEffectsList((homeVideoListAdapter.getItemCount() == 0) ? null : homeVideoListAdapter.getItemCount(), 10, listType, null);
                fetchingCall = videoListDataCall;
                videoListDataCall.enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        try {
                            // The spinner and flag are cleared before the body is read, so an
                            // exception in the try block, such as one from a null body, still
                            // releases the lock.
                            hiderProgressView();
                            isFetching = false;
                            if (response.isSuccessful()) {
                                // Brings the grid back if an earlier offline attempt had replaced
                                // it with the no-internet layout.
                                if (frameListRecyclerView.getVisibility() == View.GONE) {
                                    frameListRecyclerView.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                                // An empty page marks the end of the list; it is still passed to
                                // the adapter, where it adds nothing.
                                hasMoreContents = !response.body().getData().isEmpty();
                                effectList = response.body().getData();
                                homeVideoListAdapter.addToVideoList(effectList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                        // A call cancelled by a refresh leaves the flag and spinner to that refresh.
                        if (call.isCanceled()) {
                            return;
                        }
                        hiderProgressView();
                        isFetching = false;
                    }
                });
            }
        } else {
            if (homeVideoListAdapter.getItemCount() <= 0) {
                frameListRecyclerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the first page for the current tab and replaces the grid with it. A refresh always
     * sends a null offset, so it restarts from the top. A non-refresh call with items already
     * shown uses the item count as the offset, like fetchMoreEffects.
     */
    public void fetchEffectsList(final boolean isRefresh) {

        if (Utils.isConnectingToInternet(this)) {
            // A non-refresh call made while another load runs is dropped, but a refresh always
            // goes ahead.
            if (!isFetching || isRefresh) {
                // A refresh (a tab switch) cancels a load still running for the old list.
                if (isFetching) {
                    fetchingCall.cancel();
                }
                if (isRefresh || (homeVideoListAdapter.getItemCount() == 0)) {
                    setProgressView();
                }
                isFetching = true;
                VideoStatusService service = VideoStatusClient.getClient().create(VideoStatusService.class);
                // For example, switching tabs with 30 items shown still sends a null offset
                // because isRefresh is true, so the new tab starts at its first item.
                Call<ResponseData<List<EffectClass>>> videoListDataCall = service.getEffectsList(isRefresh || (homeVideoListAdapter.getItemCount() == 0) ? null : homeVideoListAdapter.getItemCount(), 10, listType, null);
                fetchingCall = videoListDataCall;
                videoListDataCall.enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        try {
                            hiderProgressView();
                            isFetching = false;
                            if (response.isSuccessful()) {
                                if (frameListRecyclerView.getVisibility() == View.GONE) {
                                    frameListRecyclerView.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                                // An empty first page after a refresh clears the grid through
                                // replaceVideoList and stops further scroll-end loads.
                                hasMoreContents = !response.body().getData().isEmpty();
                                effectList = response.body().getData();
                                // A refresh or a non-empty result replaces the list, an empty
                                // one is appended
                                if (hasMoreContents || isRefresh) {
                                    homeVideoListAdapter.replaceVideoList(effectList);
                                } else {
                                    homeVideoListAdapter.addToVideoList(effectList);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                        // A call cancelled by a refresh leaves the flag and spinner to that refresh.
                        if (call.isCanceled()) {
                            return;
                        }
                        hiderProgressView();
                        isFetching = false;
                    }
                });
            }
        } else {
            if (homeVideoListAdapter.getItemCount() <= 0) {
                frameListRecyclerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InternetAvailabilityChecker.getInstance().removeInternetConnectivityListener(this);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only an empty grid is reloaded when the connection returns; the null check covers a call
        // that arrives before the adapter exists.
        if (isConnected) {
            if (homeVideoListAdapter != null) {
                if (homeVideoListAdapter.getItemCount() == 0) {
                    fetchEffectsList(true);
                }
            }
        }
    }

    /**
     * Writes the app watermark once, at the data directory path joined with the app_mark string.
     * If the file is missing, it decodes the drawable, scales it to 100 by 100 pixels without
     * filtering, and saves it as a PNG. Later launches find the file and skip the work. On an
     * IOException the stack trace is printed and the activity continues.
     */
    public void addAppImageToDirectory() {

        String imageRoot = Utils.getDataDirectoryPath(this);
        String imagePath = getString(R.string.app_mark);
        File file = new File(imageRoot + imagePath);
        if (!file.exists()) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_watermark);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 100, 100, false);
            String filePath = Utils.getDataDirectoryPath(this) + getString(R.string.app_mark);
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super is not called, so back never leaves directly; it always shows the exit dialog built in
     * initCloseAppDialog.
     */
    @Override
    public void onBackPressed() {
        closeAppDialog.show();
    }

    /**
     * Maps each tab to the integer sent as the list type: NEWEST is 1 and POPULAR is 2.
     */
    public enum VideoListType {
        NEWEST(1),
        POPULAR(2);

        private final int value;

        VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
