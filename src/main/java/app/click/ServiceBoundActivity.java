/*
 * Base activity that starts and binds the video playback service on creation, then acts on
 * requests left in the shared AppData once the service connects. On connection it stores the
 * service and runs a pending start, a popup request or a pending play. A popup request checks
 * overlay permission and finishes; a pending play opens PlayVideo_Act and finishes. startPlayback
 * only acts after connection, and an overlay permission result sets pendingStart and retries it.
 */
package app.click;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import app.video.BaseVideoFragment;
import app.video.AllVideosFragment;

import ratedialog.AppData;

import model.VideoItem;

import java.util.ArrayList;
import java.util.Objects;

public abstract class ServiceBoundActivity extends AppCompatActivity {
  /**
   * Receives orientation changes through applyViewMode in onConfigurationChanged.
   */
  public BaseVideoFragment controller = new AllVideosFragment();
  public boolean pendingStart = false;
  // True once bindService in onCreate has succeeded; onDestroy unbinds then.
  public boolean bound = false;
  public AppData state = AppData.instance;

  /**
   * Request code for the overlay settings screen; onActivityResult retries playback only for this
   * code.
   */
  public int overlayRequestCode = 1;
  public ServiceConnection connection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      AppData appData = AppData.instance;
      Service_VideoPlay.ServiceBinder serviceBinder = (Service_VideoPlay.ServiceBinder) iBinder;
      // Stored before the checks below, which call preparePlayback on state.service.
      appData.service = serviceBinder.getService();
      Objects.toString(state.service);
      // pendingStart is set by onActivityResult, and running startPlayback here covers a result
      // that came back before the service connected.
      if (pendingStart) {
        startPlayback();
      }
      AppData appData2 = state;
      // A popup request is used once: its flag is cleared before playback is prepared, and the
      // activity finishes after asking for overlay permission.
      if (appData2.popupRequested) {
        appData2.popupRequested = false;
        appData2.service.preparePlayback(false);
        requestOverlayPermission(ServiceBoundActivity.this);
        finish();
      }
      // A video Main_Act was asked to open before the service connected plays now, as it would
      // have then.
      if (appData2.pendingPlay) {
        appData2.pendingPlay = false;
        appData2.service.preparePlayback(false);
        startActivity(new Intent(ServiceBoundActivity.this, PlayVideo_Act.class));
        finish();
      }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
  };
  public static Intent serviceIntent;

  public void onListLoaded(ArrayList<VideoItem> arrayList) {
  }

  @Override
  public void onActivityResult(int i, int i2, Intent intent) {
    super.onActivityResult(i, i2, intent);
    // The result code i2 is not checked, so playback is tried whether or not the permission was
    // granted.
    if (this.overlayRequestCode == i) {
      this.pendingStart = true;
      startPlayback();
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    BaseVideoFragment baseVideoFragment = this.controller;
    if (baseVideoFragment != null) {
      baseVideoFragment.applyViewMode(configuration.orientation);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unbinds whenever onCreate bound, even if the connection never called back.
    if (bound) {
      unbindService(this.connection);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // serviceIntent is static and shared by all instances; startPlayback returns early while it is
    // null.
    serviceIntent = new Intent(this, Service_VideoPlay.class);
    try {
      startService(serviceIntent);
      // Keeping bindService's result means onDestroy unbinds only a binding that was made; an
      // IllegalStateException from startService skips binding and leaves bound false.
      bound = bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
    } catch (IllegalStateException e) {
      e.toString();
      e.printStackTrace();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public final void requestOverlayPermission(Context context) {
    // API 22 and below need no runtime overlay permission, so playback starts directly.
    if (Build.VERSION.SDK_INT <= 22) {
      startPlayback();
      return;
    }
    if (Settings.canDrawOverlays((Activity) context)) {
      startPlayback();
    } else {
      // Opens the system overlay settings for this package; the answer returns to onActivityResult
      // with overlayRequestCode.
      startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())), this.overlayRequestCode);
    }
  }

  public final void startPlayback() {
    // Does nothing until the service is connected; a pendingStart then runs on connection.
    if (serviceIntent != null) {
      Service_VideoPlay service = AppData.instance.service;
      // A null service means the connection has not arrived yet, so nothing is prepared.
      if (service == null) return;
      service.preparePlayback(true);
    }
  }
}
