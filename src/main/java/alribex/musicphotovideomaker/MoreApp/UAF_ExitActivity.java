/*
 * Shows the exit screen: a three-column grid of the entries in UAF_MoreAppActivity.app_listback,
 * which that activity fills from its server response, and a confirm dialog. Both "No" paths start
 * UAF_MoreAppActivity again and finish this one, and the dialog's "Yes" starts UAF_ThanksActivity.
 * The btnYes button and the back key open the same dialog, which is built again on each call.
 */
package alribex.musicphotovideomaker.MoreApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alribex.musicphotovideomaker.R;

public class UAF_ExitActivity extends Activity {

    RecyclerView grid_More_Appse;
    Dialog closeAppDialog;
    TextView btnNo;
    TextView btnYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        grid_More_Appse = findViewById(R.id.grid_More_Appse);
        btnNo = findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UAF_ExitActivity.this, UAF_MoreAppActivity.class);
                startActivity(i);
                finish();
            }
        });
        btnYes = findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initCloseAppDialog();

            }
        });
        grid_More_Appse.setLayoutManager(new GridLayoutManager(UAF_ExitActivity.this, 3));

        // The adapter keeps a reference to the static list, so the grid is empty when no response
        // has been parsed in this process yet.
        UAF_MoreAppAdapterExit myMoreAppsAdapter=new UAF_MoreAppAdapterExit(UAF_ExitActivity.this,UAF_MoreAppActivity.app_listback);
        grid_More_Appse.setAdapter(myMoreAppsAdapter);

    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It goes through the same confirm dialog as btnYes.
        initCloseAppDialog();
    }


    public void initCloseAppDialog() {
        // Each call puts a new Dialog in the field. The listeners below read the field when
        // clicked, so they dismiss the most recent dialog.
        closeAppDialog = new Dialog(this);
        closeAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeAppDialog.setContentView(R.layout.backdlg);

        closeAppDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UAF_ExitActivity.this, UAF_MoreAppActivity.class);
                startActivity(i);
                // finish() runs before dismiss(), so the dialog closes while this activity is
                // already finishing.
                finish();
                closeAppDialog.dismiss();
            }
        });

        closeAppDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(UAF_ExitActivity.this, UAF_ThanksActivity.class);
                startActivity(i);
                finish();
                closeAppDialog.dismiss();
            }
        });
        closeAppDialog.show();

    }




}
