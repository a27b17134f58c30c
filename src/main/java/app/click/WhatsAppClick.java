/*
 * Opens the WhatsApp status screen from Main_Act's drawer, then closes the drawer. On API 30 and
 * above it first needs a tree URI saved under pathWPvideo in the app's preferences; without one it
 * shows the permission dialog instead.
 */
package app.click;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsApp_Act;

import ratedialog.DownloadHelper;

public final class WhatsAppClick implements View.OnClickListener {
  public final Main_Act activity;

  public WhatsAppClick(Main_Act main_Act) {
    this.activity = main_Act;
  }

  @Override
  public final void onClick(View view) {
    if (Build.VERSION.SDK_INT >= 30) {
      Main_Act main_Act = this.activity;
      SharedPreferences sharedPreferences =
          main_Act.getSharedPreferences(main_Act.getPackageName(), 0);
      // The default is an empty string, so a missing key and an empty saved value both lead to the
      // permission dialog.
      if (sharedPreferences.getString("pathWPvideo", "").length() != 0) {
        // The saved URI is published to DownloadHelper.statusesTreeUri before the screen starts.
        DownloadHelper.statusesTreeUri = Uri.parse(sharedPreferences.getString("pathWPvideo", ""));
        this.activity.startActivity(new Intent(
            this.activity, WhatsApp_Act.class));
      } else {
        this.activity.showWpPermissionDialog();
      }
    } else {
      this.activity.startActivity(new Intent(
          this.activity, WhatsApp_Act.class));
    }
    // Runs on every branch, including when only the permission dialog is shown.
    Main_Act.drawerLayout.closeDrawers();
  }
}
