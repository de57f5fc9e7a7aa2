/*
 * Final screen: the OK button and the back key both call finishAffinity, closing the activities of
 * this task that share its affinity.
 */
package alribex.musicphotovideomaker.MoreApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import alribex.musicphotovideomaker.R;

public class UAF_ThanksActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thnks);


        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK routes through onBackPressed so both paths end the same way.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

}
