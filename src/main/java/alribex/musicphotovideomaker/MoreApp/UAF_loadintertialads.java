package alribex.musicphotovideomaker.MoreApp;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * The app's ads: one interstitial shared by every screen, banners and native ads, all under the
 * unit ids UAF_MoreAppActivity parsed from the app-admin answer. Where no ad fills, the banner
 * stays empty and the native placeholder keeps its place.
 */
public class UAF_loadintertialads {

    private static final String TAG = "UAF_ads";
    private static UAF_loadintertialads instance;
    private InterstitialAd interstitialAd;
    private MyCallback pendingCallback;

    /**
     * Runs once the interstitial is closed, or at once when none is ready to show.
     */
    public interface MyCallback {
        void callbackCall();
    }

    public static UAF_loadintertialads getInstance() {
        if (instance == null) {
            instance = new UAF_loadintertialads();
        }
        return instance;
    }

    /**
     * Starts loading an interstitial, unless one is already loaded and waiting to be shown.
     */
    public void loadintertialads(Activity activity) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            return;
        }
        final InterstitialAd ad = new InterstitialAd(activity, UAF_MoreAppActivity.FACEBOOK_I1);
        interstitialAd = ad;
        ad.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad shown) {
            }

            // The shown ad is used up; the screen waiting behind it opens now.
            public void onInterstitialDismissed(Ad shown) {
                if (interstitialAd == ad) {
                    interstitialAd = null;
                }
                MyCallback callback = pendingCallback;
                pendingCallback = null;
                if (callback != null) {
                    callback.callbackCall();
                }
            }

            public void onError(Ad failed, AdError adError) {
                Log.e(TAG, "interstitial: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad loaded) {
            }

            public void onAdClicked(Ad clicked) {
            }

            public void onLoggingImpression(Ad logged) {
            }
        });
        ad.loadAd();
    }

    public void displayInterstitial(Activity activity, MyCallback callback) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            pendingCallback = callback;
            if (interstitialAd.show()) {
                return;
            }
            pendingCallback = null;
        }
        callback.callbackCall();
    }

    public void banner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity, UAF_MoreAppActivity.FACEBOOK_B, AdSize.BANNER_HEIGHT_50);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Loads a native ad; once one arrives the ad layout shows in place of the placeholder.
     */
    public void refreshAd(Activity activity, final FrameLayout adplaceholder, final NativeAdLayout nativeAdLayout) {
        NativeAd nativeAd = new NativeAd(activity, UAF_MoreAppActivity.FACEBOOK_N);
        nativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "native: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                adplaceholder.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.VISIBLE);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
