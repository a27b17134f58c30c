/*
 * Handles the result of a document request started from Main_Act: on RESULT_OK it stores the
 * returned URI in selectedUri, and only a URI containing .Statuses is kept for later use; any
 * other returned URI brings back the permission dialog.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

import java.util.Objects;

public final class StatusFolderResultCallback implements ActivityResultCallback<ActivityResult> {
  public final Object activity;

  public StatusFolderResultCallback(Object obj) {
    this.activity = obj;
  }

  @Override
  public final void onActivityResult(ActivityResult result) {
    Main_Act main_Act = (Main_Act) this.activity;
    // -1 is Activity.RESULT_OK; any other result is ignored.
    if (result.getResultCode() == Activity.RESULT_OK) {
      Intent intent = result.getData();
      // Cleared before the null check, so an OK result without an intent leaves selectedUri null
      // rather than the earlier choice.
      main_Act.selectedUri = null;
      // An OK result without an intent throws here.
      Objects.requireNonNull(intent);
      main_Act.selectedUri = intent.getData();
      // String.valueOf turns a null URI into the text null, which fails the check below and leads
      // to the permission dialog.
      String uriText = String.valueOf(main_Act.selectedUri);
      // Only a chosen URI containing .Statuses is kept: its read grant (flag 1) is persisted and
      // it is saved under pathWPvideo.
      if (uriText.contains(".Statuses")) {
        main_Act.getContentResolver().takePersistableUriPermission(main_Act.selectedUri, 1);
        // Mode 0 is MODE_PRIVATE; the preferences file is named after the package.
        SharedPreferences.Editor editor = main_Act.getSharedPreferences(main_Act.getPackageName(), 0).edit();
        editor.putString("pathWPvideo", main_Act.selectedUri.toString());
        editor.apply();
        main_Act.openSavedWhatsAppVideo();
      } else {
        main_Act.showWpPermissionDialog();
      }
    }
  }
}
