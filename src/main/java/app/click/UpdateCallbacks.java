package app.click;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Update re-check on Main_Act.onResume: resumes an update in progress and offers the restart once
 * one is downloaded.
 */
public final class UpdateCallbacks implements OnSuccessListener {
   public final Object target;

   public UpdateCallbacks(Object obj) {
      this.target = obj;
   }

   @Override
   public void onSuccess(Object obj) {
      Main_Act main_Act = (Main_Act)this.target;
      AppUpdateInfo updateInfo = (AppUpdateInfo)obj;
      String str = Main_Act.appFolderName;
      if (updateInfo.updateAvailability() == 3) {
         try {
            main_Act.appUpdateManager.startUpdateFlowForResult(updateInfo, main_Act, AppUpdateOptions.defaultOptions(0), main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }
      }

      // This check is independent of the one above, so one result can trigger both.
      if (updateInfo.installStatus() == 11) {
         main_Act.showRestartSnackbar();
      }
   }
}
