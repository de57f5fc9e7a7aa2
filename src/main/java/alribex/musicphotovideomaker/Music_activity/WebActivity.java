/*
 * Loads the page at Glob.privacy_link into a WebView.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import alribex.musicphotovideomaker.Global_Data.Glob;
import alribex.musicphotovideomaker.R;

/**
 * Shows the privacy policy page; links on it open inside this screen.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        // Without a WebViewClient, a tapped link would be handed to an outside browser; the plain
        // client keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Glob.privacy_link);
    }
}
