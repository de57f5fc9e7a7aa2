/*
 * Serves as the home screen. After the interstitial ad helper runs its callback, each of the three
 * main buttons opens another screen, and the four animated icons open a web page, the store
 * listing, an account link or a share sheet. Storage permission is checked before the create and
 * album paths. When a request is needed, the blnStart and blnMyCreation flags record which button
 * asked, so onRequestPermissionsResult can resume it. The create path first checks the two
 * rendering services and jumps to the progress screen if either is running.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alribex.effectsmaker.activity.UAF_StartActivity;
import alribex.musicphotovideomaker.Global_Data.Glob;
import alribex.musicphotovideomaker.MoreApp.UAF_ExitActivity;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.service.CreateVideoService;
import alribex.musicphotovideomaker.service.ImageCreatorService;

public class Music_MainActivity extends AppCompatActivity {

    /**
     * Public static, so it outlives this activity instance; onCreate empties it each time the
     * screen is created.
     */
    public static ArrayList<String> mResults = new ArrayList<>();
    public LinearLayout btn_start, btn_myalbum, btn_magic;
    /**
     * Which of the two permission-gated buttons is waiting for a grant; onRequestPermissionsResult
     * reads them to decide which screen to open once access is allowed.
     */
    private boolean blnMyCreation = false, blnStart = false;
    private ImageView rateus, shareus, moreapp, privacy;
    /**
     * Used only by the share button's request. Its answer, whatever it is, starts the share, which
     * from Android 10 needs no storage access.
     */
    private static final int SHARE_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permissions exist only from API 23. Request
        // code 10 is not handled in onRequestPermissionsResult, so this prompt has no follow-up
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 10);
            }
        }

        mResults.clear();
        // bindview must run before the listeners below are set, since it is what fills btn_start
        // and btn_myalbum; setting their listeners first would throw NullPointerException.
        bindview();

        // Loads the interstitial and fills the native and banner placeholders; the button handlers
        // below act only inside the callback they pass to displayInterstitial, not directly on
        // tap.
        UAF_loadintertialads.getInstance().loadintertialads(Music_MainActivity.this);
        UAF_loadintertialads.getInstance().refreshAd(Music_MainActivity.this, findViewById(R.id.fl_adplaceholder1), findViewById(R.id.native_ad_container1));
        UAF_loadintertialads.getInstance().banner(Music_MainActivity.this, findViewById(R.id.banner_container));

        btn_magic = findViewById(R.id.btn_magic);
        btn_magic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UAF_loadintertialads.getInstance().displayInterstitial(Music_MainActivity.this, new UAF_loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(Music_MainActivity.this, UAF_StartActivity.class));
                    }
                });
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UAF_loadintertialads.getInstance().displayInterstitial(Music_MainActivity.this, new UAF_loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // Below API 23 permissions are granted at install, so the screen opens at
                        // once and the pending flags are left untouched.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            callnext();
                            return;
                        }
                        // The flags are set before the check so that, if a request dialog appears,
                        // onRequestPermissionsResult knows to resume callnext.
                        blnStart = true;
                        blnMyCreation = false;
                        // True only when both permissions are already held; otherwise a request is
                        // sent and this callback ends, leaving the next step to
                        // onRequestPermissionsResult.
                        if (checkAndRequestPermissions()) {
                            callnext();
                        }
                    }
                });

            }
        });


        btn_myalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UAF_loadintertialads.getInstance().displayInterstitial(Music_MainActivity.this, new UAF_loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            callmycreation();
                            return;
                        }
                        // Same flow as the create button, but marks the album screen as the
                        // pending target.
                        blnMyCreation = true;
                        blnStart = false;
                        if (checkAndRequestPermissions()) {
                            callmycreation();
                        }
                    }
                });
            }
        });
    }

    /**
     * False when there is no active network at all (null) or when the active one is neither
     * connected nor connecting.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    private void bindview() {

        btn_start = findViewById(R.id.btn_start);
        btn_myalbum = findViewById(R.id.btn_myalbum);

        privacy = findViewById(R.id.privacy);
        // Each icon runs the zoominout animation as soon as it is bound.
        Animation privacyAnimation = AnimationUtils.loadAnimation(this, R.anim.zoominout);
        privacy.startAnimation(privacyAnimation);
        privacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The toast only informs; the web screen opens whether or not a network is
                // present, as do the rate and more-apps actions below.
                if (!Music_MainActivity.this.isOnline()) {
                    Toast.makeText(Music_MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                Music_MainActivity.this.startActivity(new Intent(Music_MainActivity.this.getApplicationContext(), WebActivity.class));
            }
        });

        rateus = findViewById(R.id.rateus);
        Animation rateAnimation = AnimationUtils.loadAnimation(this, R.anim.zoominout);
        rateus.startAnimation(rateAnimation);
        rateus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!Music_MainActivity.this.isOnline()) {
                    Toast.makeText(Music_MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                Music_MainActivity.this.gotoStore();
            }
        });

        shareus = findViewById(R.id.shareus);
        Animation shareAnimation = AnimationUtils.loadAnimation(this, R.anim.zoominout);
        shareus.startAnimation(shareAnimation);
        shareus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Without storage access share() waits for the answer to this request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Music_MainActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || Music_MainActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        Music_MainActivity.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, SHARE_REQUEST_CODE);
                        return;
                    }
                }
                Music_MainActivity.this.share();
            }
        });

        moreapp = findViewById(R.id.moreapp);
        Animation moreAppAnimation = AnimationUtils.loadAnimation(this, R.anim.zoominout);
        moreapp.startAnimation(moreAppAnimation);
        moreapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!Music_MainActivity.this.isOnline()) {
                    Toast.makeText(Music_MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                Music_MainActivity.this.moreapp();
            }
        });
    }

    public void gotoStore() {
        // The market: scheme needs a store app to handle it; when none is installed startActivity
        // throws ActivityNotFoundException, caught below. NEW_TASK with CLEAR_TASK starts the
        // store in a fresh task of its own.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void moreapp() {
        try {
            // Opens Glob.acc_link with whatever app handles VIEW for that URI; the catch shows a
            // toast when no app can.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Glob.acc_link)));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void share() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", Glob.app_name + " Created By :" + Glob.app_link);
        // Decodes the banner drawable and stores it in the device image collection; the returned
        // string is a content URI that the receiving app reads through EXTRA_STREAM.
        String image = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.img_banner), null, null);
        // insertImage gives null when the image could not be stored.
        if (image == null) {
            Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("android.intent.extra.STREAM", Uri.parse(image));
        startActivity(Intent.createChooser(intent, "Share App"));
    }

    @Override
    public void onBackPressed() {
        // Hands off to the exit screen and finishes this one, so back from here always passes
        // through that screen.
        startActivity(new Intent(this, UAF_ExitActivity.class));
        finish();
    }

    private void callmycreation() {
        // Clears the pending flag so that a later permission result does not reopen the album.
        blnMyCreation = false;
        startActivity(new Intent(this, Music_MyCreationActivity.class));
    }

    private boolean checkAndRequestPermissions() {
        // Only missing permissions are requested. For example, with READ held and WRITE denied,
        // the request holds just WRITE. It returns true without any request when nothing is
        // missing.
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        return false;
    }

    private void callnext() {
        // If either rendering service is running, the user is sent to the progress screen instead
        // of starting a new project. overridePendingTransition(0, 0) switches screens without
        // animation, and finish removes this screen from the back stack.
        if (isVideoInprocess()) {
            startActivity(new Intent(Music_MainActivity.this, Music_ProgressActivity.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        startActivity(new Intent(Music_MainActivity.this, Music_ImageSelectionActivity.class));
        MyApplication.getInstance().getFolderList();
    }


    private boolean isVideoInprocess() {
        // True while MyApplication.isMyServiceRunning finds either of the two services running.
        return MyApplication.isMyServiceRunning(this, CreateVideoService.class) || MyApplication.isMyServiceRunning(this, ImageCreatorService.class);
    }

    /**
     * Request code shared by the create and album buttons and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case SHARE_REQUEST_CODE:
                // An empty result means the request was interrupted, so nothing happens in that
                // case.
                if (grantResults.length > 0) {
                    share();
                }
                break;
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Both entries start as granted, so a permission left out of the request counts as
                // held. Example: READ was already held, so only WRITE was requested; the loop
                // overwrites WRITE alone and READ keeps its GRANTED default.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Each button clears the other's flag, so the button tapped last opens.
                        if (blnStart) {
                            callnext();
                        } else if (blnMyCreation) {
                            callmycreation();
                        }
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showDialogOK("Permission required for this app",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                        }
                                    }
                                });
                    } else {
                        // Reached when neither permission warrants a rationale, as after a
                        // permanent denial; access can then only be granted in system settings.
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, which tells them apart by its which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
