package alribex.effectsmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import alribex.effectsmaker.utils.BaseActivity;
import alribex.musicphotovideomaker.MoreApp.UAF_loadintertialads;
import alribex.musicphotovideomaker.R;

/**
 * Start screen of the effect templates. Start opens the effects list, behind an interstitial, and
 * leaves this screen; the list's close dialog opens a new one.
 */
public class UAF_StartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UAF_loadintertialads.getInstance().displayInterstitial(UAF_StartActivity.this, new UAF_loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(UAF_StartActivity.this, UAF_MainActivity.class));
                        finish();
                    }
                });
            }
        });
    }
}
