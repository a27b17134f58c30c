/*
 * Shows the folder-selection layout, logs an analytics event when created, and closes when the OK
 * text is tapped. Both that tap and the Back key go through onBackPressed. After the default
 * handling, it posts an IdleRunnable with a 500 ms delay, and that runnable does nothing when it
 * runs.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import ratedialog.DownloadHelper;

public class SelectFolderActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        setContentView(R.layout.activity_select_folder);
        MyApplication.analytics.logEvent("sfolder_act_onCreat", new Bundle());
        ((TextView) findViewById(R.id.status_saver_folder_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectFolderActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The runnable has an empty run, so this delayed post changes no state.
        new Handler().postDelayed(new IdleRunnable(), 500);
    }
}
