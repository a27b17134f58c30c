/*
 * Gates entry to Main_Act on media permissions: READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and
 * POST_NOTIFICATIONS on API 33 and up, and read and write external storage below that. Tapping the
 * prompt text opens Main_Act when hasPermissions is true; otherwise it calls requestPermissions
 * with code 1011. onRequestPermissionsResult then goes on to Main_Act, asks again while a
 * rationale is due, or shows a full-screen dialog that offers settings. A return from settings is
 * caught in two ways, by onActivityResult for code 1001 and by onResume when returnedFromSettings
 * is set, and both recheck the same way. Back and the dialog's Cancel also go to Main_Act,
 * whatever has been granted.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MyScreenOnOffReceiver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import analytics.Analytics;

import ads.InterstitialManager;

import ratedialog.DownloadHelper;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Set by onPause while the dialog is showing, or by the notification-settings button; onResume
     * consumes it once and rechecks.
     */
    public boolean returnedFromSettings = false;
    /**
     * Rebuilt on each showPermissionDialog call; the null and isShowing checks in
     * onRequestPermissionsResult keep a second one from opening on top.
     */
    public Dialog permDialog;
    public TextView permText;
    /** The screen on/off receiver registered in onCreate; onDestroy unregisters it. */
    public MyScreenOnOffReceiver screenReceiver;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This is the result of the app details screen opened from the dialog; permission state is
        // rechecked and resultCode is not read.
        if (requestCode == 1001) {
            if (hasPermissions()) {
                startActivity(new Intent(this, Main_Act.class));
                finish();
                return;
            }
            requestPermissions();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back skips the check entirely: it logs the event and opens Main_Act whether or not
        // permissions are granted.
        MyApplication.analytics.logEvent("permission_onBack", new Bundle());
        startActivity(new Intent(this, Main_Act.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The language is applied after super.onCreate but before setContentView.
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        setContentView(R.layout.activity_permission);
        // Status and navigation bars are set to black; each flag mask is applied only on the API
        // level checked for it.
        int sdkInt = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        View decorView = getWindow().getDecorView();
        if (sdkInt >= 26) {
            View decorView2 = getWindow().getDecorView();
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -17);
        }
        if (sdkInt >= 23) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        MyScreenOnOffReceiver myScreenOnOffReceiver = new MyScreenOnOffReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(myScreenOnOffReceiver, intentFilter);
        screenReceiver = myScreenOnOffReceiver;
        // adLoaded is set before, and regardless of, the load below; the interstitial is loaded
        // only if no load has started yet.
        DownloadHelper.adLoaded = true;
        if (!DownloadHelper.interstitialLoadStarted) {
            InterstitialManager.load(this);
        }
        this.permText = findViewById(R.id.tv_perm);
        Analytics.logEvent(MyApplication.analytics, "permission_oncreate");
        // Each tap rechecks first, so access granted elsewhere goes straight to Main_Act without a
        // new request.
        this.permText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionActivity permissionActivity = PermissionActivity.this;
                if (permissionActivity.hasPermissions()) {
                    permissionActivity.startActivity(new Intent(permissionActivity, Main_Act.class));
                    permissionActivity.finish();
                    return;
                }
                permissionActivity.requestPermissions();
            }
        });
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Analytics.logEvent(MyApplication.analytics, "permission_onPause");
        // The Settings button dismisses the dialog before leaving, so this flag is set here only
        // when the activity pauses with the dialog still open; the notification path sets it
        // itself.
        Dialog dialog = this.permDialog;
        if (dialog != null && dialog.isShowing()) {
            this.returnedFromSettings = true;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to requestPermissions, code 1011, are handled.
        if (requestCode == 1011) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // ignored and nothing is shown.
            if (grantResults.length == 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 33) {
                // On API 33 and up, all three results must be granted (0) to continue; any denial
                // falls into the rationale check.
                if (grantResults.length <= 0 || grantResults[0] != 0 || grantResults[1] != 0 || grantResults[2] != 0) {
                    boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES");
                    boolean shouldShowRequestPermissionRationale2 = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO");
                    boolean shouldShowRequestPermissionRationale3 = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                    // If any of the three still warrants a rationale, the system request is simply
                    // made again; only when none does is the custom dialog shown.
                    if (shouldShowRequestPermissionRationale || shouldShowRequestPermissionRationale2 || shouldShowRequestPermissionRationale3) {
                        requestPermissions();
                        return;
                    } else if (this.permDialog != null) {
                        if (!this.permDialog.isShowing()) {
                            showPermissionDialog();
                            return;
                        }
                        return;
                    } else {
                        showPermissionDialog();
                        return;
                    }
                } else {
                    // Full grant: a toast, then Main_Act, and this screen finishes.
                    Toast.makeText(this, getResources().getString(R.string.per_toast), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, Main_Act.class));
                    finish();
                    return;
                }
            } else if (grantResults.length <= 0 || grantResults[0] != 0) {
                boolean shouldShowRequestPermissionRationale4 = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean shouldShowRequestPermissionRationale5 = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                if (shouldShowRequestPermissionRationale4 || shouldShowRequestPermissionRationale5) {
                    requestPermissions();
                } else if (this.permDialog != null) {
                    if (!this.permDialog.isShowing()) {
                        showPermissionDialog();
                    } else {
                        return;
                    }
                } else {
                    showPermissionDialog();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.per_toast), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Main_Act.class));
                finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics.logEvent(MyApplication.analytics, "permission_onResume");
        // This runs once per return: the flag is cleared first, then either Main_Act opens,
        // dismissing a dialog still showing, or the system request is made again.
        if (this.returnedFromSettings) {
            this.returnedFromSettings = false;
            if (hasPermissions()) {
                Dialog dialog = this.permDialog;
                if (dialog != null && dialog.isShowing()) {
                    this.permDialog.dismiss();
                }
                startActivity(new Intent(this, Main_Act.class));
                finish();
                return;
            }
            requestPermissions();
        }
    }

    /**
     * Each call makes a new non-cancellable dialog and stores it in permDialog, replacing any
     * earlier reference; the only ways out are its Cancel button and the settings row.
     */
    public final void showPermissionDialog() {
        Dialog dialog = new Dialog(this);
        this.permDialog = dialog;
        dialog.setContentView(R.layout.permission_dialog);
        this.permDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.permDialog.setCancelable(false);
        this.permDialog.getWindow().setLayout(-1, -1);
        this.permDialog.setCanceledOnTouchOutside(false);
        this.permDialog.getWindow().setGravity(17);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
            }
        }, 500);
        this.permDialog.show();
        this.permDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
            }
        });
        final LinearLayout settingsLayout = this.permDialog.findViewById(R.id.lay_setting);
        this.permDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel goes to Main_Act without the permissions.
                PermissionActivity.this.permDialog.dismiss();
                PermissionActivity permissionActivity = PermissionActivity.this;
                permissionActivity.startActivity(new Intent(permissionActivity, Main_Act.class));
                PermissionActivity.this.finish();
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismissed first, so onPause does not find it showing when settings open.
                PermissionActivity.this.permDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                    }
                }, 500);
                PermissionActivity permissionActivity = PermissionActivity.this;
                // Media permissions granted: only notification access is missing, so open notification settings.
                boolean mediaGranted = true;
                if (Build.VERSION.SDK_INT >= 33) {
                    int imagesPermission = ContextCompat.checkSelfPermission(permissionActivity, "android.permission.READ_MEDIA_IMAGES");
                    int videoPermission = ContextCompat.checkSelfPermission(permissionActivity, "android.permission.READ_MEDIA_VIDEO");
                    if (imagesPermission != 0 || videoPermission != 0) {
                        mediaGranted = false;
                    }
                } else {
                    int readPermission = ContextCompat.checkSelfPermission(permissionActivity, "android.permission.READ_EXTERNAL_STORAGE");
                    int writePermission = ContextCompat.checkSelfPermission(permissionActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    if (readPermission != 0 || writePermission != 0) {
                        mediaGranted = false;
                    }
                }
                // Missing media access opens app details for result 1001, handled in
                // onActivityResult. Otherwise notification settings open through startActivity,
                // which returns no result, so returnedFromSettings is set for onResume instead.
                if (!mediaGranted) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", permissionActivity.getPackageName(), null));
                    permissionActivity.startActivityForResult(intent, 1001);
                } else {
                    permissionActivity.returnedFromSettings = true;
                    Intent intent2 = new Intent();
                    intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    // The package name is sent under both extra keys.
                    intent2.putExtra("app_package", permissionActivity.getPackageName());
                    intent2.putExtra("android.provider.extra.APP_PACKAGE", permissionActivity.getPackageName());
                    permissionActivity.startActivity(intent2);
                }
            }
        });
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. On API 33 and up notifications are required too, so
     * a user with media access but no notification permission still fails this check.
     */
    public final boolean hasPermissions() {
       if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0;
        }
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Always requests the full set for the current API level with code 1011; the answer arrives in
     * onRequestPermissionsResult.
     */
    public final void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_VIDEO")) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS");
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS"}, 1011);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE");
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1011);
        }
    }
}
