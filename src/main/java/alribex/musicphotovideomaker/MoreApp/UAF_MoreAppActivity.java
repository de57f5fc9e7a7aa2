/*
 * Acts as a start screen driven by a remote JSON config. init wires the buttons, shows a
 * non-cancelable loading dialog and calls getAds, which POSTs to ads_url through a Volley queue
 * owned by this activity, with a custom cache policy. The response fills the static ad-ID strings
 * and APP_STATUS, refills app_list for this screen's grid and the static app_listback that
 * UAF_ExitActivity reads, and then calls setUpAds. The slide control later branches on APP_STATUS:
 * "1" shows a dialog that opens APP_LINK, and any other value opens Music_MainActivity. Back goes
 * to UAF_ExitActivity.
 */
package alribex.musicphotovideomaker.MoreApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ncorti.slidetoact.SlideToActView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alribex.musicphotovideomaker.Global_Data.Glob;
import alribex.musicphotovideomaker.Music_activity.Music_MainActivity;
import alribex.musicphotovideomaker.R;

public class UAF_MoreAppActivity extends Activity {

    RecyclerView grid_More_Apps;
    List<UAF_MoreAppModal> app_list = new ArrayList<>();
    /**
     * It is static so UAF_ExitActivity can read it after this activity finishes. The exit screen's
     * adapter is handed this same list object, not a copy.
     */
    public static List<UAF_MoreAppModal> app_listback = new ArrayList<>();
    /**
     * A system property can override the default endpoint. The default ends with "&", so onCreate
     * can append one more query parameter.
     */
    String ads_url=System.getProperty("appadmin.url", "https://appadmin.example/appAdmin/api/get_common.php?app_id=YOUR_APP_ID&");
    public static String APIKEY ;
    public static String APP_LINK;
    /**
     * These static strings keep their empty defaults until a response parses. After that they keep
     * the last parsed values for as long as the process lives.
     */
    public static String GOOGLE_APPID = "";
    public static String GOOGLE_I1 = "";
    public static String GOOGLE_I2 = "";
    public static String GOOGLE_I3 = "";
    public static String GOOGLE_I4 = "";
    public static String GOOGLE_I5 = "";
    public static String GOOGLE_B = "";
    public static String GOOGLE_V = "";
    public static String GOOGLE_N = "";
    public static String FACEBOOK_I1 = "";
    public static String FACEBOOK_I2 = "";
    public static String FACEBOOK_I3 = "";
    public static String FACEBOOK_I4 = "";
    public static String FACEBOOK_I5 = "";
    public static String FACEBOOK_B = "";
    public static String FACEBOOK_N = "";
    public static String APPNEXT_I1 = "";
    public static String APPNEXT_I2 = "";
    /**
     * Stays "0" until a response sets it, so a slide completed before the response arrives opens
     * Music_MainActivity.
     */
    public static String APP_STATUS = "0";

    SlideToActView startSlider;
    Dialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_more_app);
        // FLAG_DEBUGGABLE is one bit of the flags mask, so any nonzero AND result means a
        // debuggable build. The URL then ends with debug=true, and otherwise with debug=false.
        boolean isDebug = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        ads_url=ads_url+"debug="+isDebug;

        init();
    }

    ImageView btn_rate,btn_share;





    private void init() {

        btn_rate=findViewById(R.id.btn_rate);
        btn_share=findViewById(R.id.btn_share);

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an installed store app handles the market: scheme. With no handler,
                // startActivity throws ActivityNotFoundException, which is caught below.
                Intent rateapp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // NEW_TASK together with CLEAR_TASK starts the store in its own task and clears
                // any activities already in that task.
                rateapp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(rateapp);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(UAF_MoreAppActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens Glob.acc_link with ACTION_VIEW. No share intent is built here.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.acc_link)));
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(UAF_MoreAppActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });


        startSlider = findViewById(R.id.btn_gallery);

        grid_More_Apps = findViewById(R.id.grid_More_Apps);
        loading=new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The loading dialog cannot be cancelled, so the screen stays blocked until getAds'
        // success or error listener dismisses it.
        loading.show();
        getAds();

        startSlider.setBumpVibration(50);
        startSlider.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                // APP_STATUS is read when the slide completes, not when init runs, so it reflects
                // whatever response has arrived by then.
                if(APP_STATUS.equals("1"))
                {
                    showInfo();
                }
                else {
                    Intent i=new Intent(UAF_MoreAppActivity.this, Music_MainActivity.class);
                    startActivity(i);
                }
            }
        });
    }







    private void showInfo() {
        Dialog dialog = new Dialog(UAF_MoreAppActivity.this);

        @SuppressLint("InflateParams") View mView = LayoutInflater.from(UAF_MoreAppActivity.this).inflate(R.layout.dialog_info, null);
        dialog.setContentView(mView);
        // Back presses and outside touches do not close this dialog. Both image views in it call
        // goOnPlay.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        ImageView instoll = dialog.findViewById(R.id.instoll);
        ImageView instoll1 = dialog.findViewById(R.id.instoll1);


        instoll.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                goOnPlay();
            }
        });

        instoll1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                goOnPlay();
            }
        });


    }

    private void goOnPlay() {
        // Reached only through showInfo, which needs APP_STATUS "1". That value and APP_LINK are
        // read from the same response.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(APP_LINK));
        startActivity(intent);
    }




    private void getAds() {

        // Volley.newRequestQueue builds a queue with a disk cache and starts its dispatcher
        // threads. One is made per getAds call, and init makes that call once per onCreate.
        queue = Volley.newRequestQueue(this);

        // POST with a null JSON body, so the URL's query string carries the only parameters.
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, ads_url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Every key is read with getString, which throws JSONException when
                            // the key is missing. That skips the remaining assignments, both list
                            // rebuilds and setUpAds, while fields assigned before the missing key
                            // keep their new values.
                            JSONObject jobjn=response.getJSONObject("AD");
                            APP_STATUS=jobjn.getString("app_status");
                            APP_LINK=jobjn.getString("app_link");
                            GOOGLE_APPID=jobjn.getString("google_appid");
                            GOOGLE_I1=jobjn.getString("google_i");
                            GOOGLE_I2=jobjn.getString("google_ii");
                            GOOGLE_I3=jobjn.getString("google_iii");
                            GOOGLE_I4=jobjn.getString("google_iiii");
                            GOOGLE_I5=jobjn.getString("google_iiiii");
                            GOOGLE_B=jobjn.getString("google_b");
                            GOOGLE_V=jobjn.getString("google_v");
                            GOOGLE_N=jobjn.getString("google_n");
                            FACEBOOK_I1=jobjn.getString("facebook_i");
                            FACEBOOK_I2=jobjn.getString("facebook_ii");
                            FACEBOOK_I3=jobjn.getString("facebook_iii");
                            FACEBOOK_I4=jobjn.getString("facebook_iiii");
                            FACEBOOK_I5=jobjn.getString("facebook_iiiii");
                            FACEBOOK_B=jobjn.getString("facebook_b");
                            FACEBOOK_N=jobjn.getString("facebook_n");
                            APPNEXT_I1=jobjn.getString("appnext_i");
                            APPNEXT_I2=jobjn.getString("appnext_ii");
                            JSONArray apps=response.getJSONArray("APPS");
                            // a cached answer and then a fresh one may both arrive, so drop the earlier entries
                            app_list.clear();
                            for(int i=0;i<apps.length();i++) {
                                JSONObject appObject=apps.getJSONObject(i);
                                // app_id arrives as a string and is converted, e.g. "12" becomes
                                // 12.
                                int id=Integer.parseInt(appObject.getString("app_id"));
                                String name=appObject.getString("app_name");
                                String logurl=appObject.getString("app_logo_url");
                                String applink=appObject.getString("app_link");
                                UAF_MoreAppModal myMoreAppModal=new UAF_MoreAppModal();
                                myMoreAppModal.setApp_id(id);
                                myMoreAppModal.setApp_name(name);
                                myMoreAppModal.setApp_logo_url(logurl);
                                myMoreAppModal.setApp_link(applink);
                                app_list.add(myMoreAppModal);
                            }
                            
                            // Uses the same fields per entry as APPS, but fills the static list
                            // shown on the exit screen.
                            JSONArray appsBack=response.getJSONArray("APPS_BACK");
                            // the list is static and outlives this activity, so drop entries from an earlier load
                            app_listback.clear();
                            for(int i=0;i<appsBack.length();i++) {
                                JSONObject appObject=appsBack.getJSONObject(i);
                                int id=Integer.parseInt(appObject.getString("app_id"));
                                String name=appObject.getString("app_name");
                                String logurl=appObject.getString("app_logo_url");
                                String applink=appObject.getString("app_link");
                                UAF_MoreAppModal myMoreAppModal=new UAF_MoreAppModal();
                                myMoreAppModal.setApp_id(id);
                                myMoreAppModal.setApp_name(name);
                                myMoreAppModal.setApp_logo_url(logurl);
                                myMoreAppModal.setApp_link(applink);
                                app_listback.add(myMoreAppModal);
                            }

                            // Runs only after both arrays have parsed without an exception.
                            setUpAds();
                            loading.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("fetchfail", e.getMessage());
                        }
                        // This is outside the try, so the grid is set up even when parsing threw.
                        // It then shows whatever entries were added to app_list before the
                        // failure, which after the clear may be none.
                        grid_More_Apps.setLayoutManager(new GridLayoutManager(UAF_MoreAppActivity.this, 3));

                        // Each delivered response makes a new adapter. When a cached and then a
                        // refreshed response both arrive, the second adapter replaces the first.
                        UAF_MoreAppAdapter myMoreAppsAdapter=new UAF_MoreAppAdapter(UAF_MoreAppActivity.this,app_list);
                        grid_More_Apps.setAdapter(myMoreAppsAdapter);

                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error, only the loading dialog is closed. The lists and
                // static strings keep their earlier values, and this call sets no adapter on the
                // grid.
                loading.dismiss();
                Log.e("Volley Fail : ",""+error.getMessage());


            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    // parseCacheHeaders returns null when the headers forbid caching. A blank
                    // entry is used instead, so the response is still cached.
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    // 3*60*1000 = 180000 ms and 24*60*60*1000 = 86400000 ms. Both fit in an int,
                    // so the int products do not overflow before widening to long.
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes cache match but refresh in the background
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours in milliseconds
                    long now = System.currentTimeMillis();
                    // Within 180000 ms of storing, a repeat request is answered from the cache
                    // alone. Between that and 86400000 ms, Volley delivers the cached copy and
                    // then refetches. After the hard ttl, the request goes to the network.
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    // Date and Last-Modified are copied only when present, so a missing header
                    // leaves the entry's field at its default.
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // parseCharset uses the charset named in Content-Type and falls back to
                    // ISO-8859-1 when none is given.
                    final String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (UnsupportedEncodingException e) {
                    // Both failures become a ParseError, which goes to the error listener instead
                    // of onResponse.
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        queue.add(getRequest);
    }

    /** Each instance's queue, stopped with it so its dispatcher threads end. */
    RequestQueue queue;

    @Override
    protected void onDestroy() {
        // queue is assigned in getAds, which onCreate reaches through init, so it is set by the
        // time the activity is destroyed.
        super.onDestroy();
        queue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back leaves for UAF_ExitActivity and finishes this screen. Coming back from there
        // creates a new instance, which sends a new request.
        Intent i = new Intent(UAF_MoreAppActivity.this, UAF_ExitActivity.class);
        startActivity(i);
        finish();
    }

    private void setUpAds() {

        // Called only after a successful parse, on the main thread where Volley delivers
        // responses. It passes this activity and the banner4 view to the shared
        // UAF_loadintertialads instance.
        UAF_loadintertialads.getInstance().banner(UAF_MoreAppActivity.this,findViewById(R.id.banner4));
        UAF_loadintertialads.getInstance().loadintertialads(UAF_MoreAppActivity.this);
    }
}
