/*
 * Receives an AppUpdateInfo result, relaunches a flexible update flow for an update the app had
 * already started, and shows Main_Act's restart prompt once the download has finished.
 */
package app.click;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Update re-check on Main_Act.onResume: resumes an update in progress and offers the restart once
 * one is downloaded.
 */
public final class ResumeUpdateListener implements OnSuccessListener {
   public final Object target;

   public ResumeUpdateListener(Object obj) {
      this.target = obj;
   }

   @Override
   public void onSuccess(Object obj) {
      // target is typed Object, so anything other than Main_Act fails here with
      // ClassCastException.
      Main_Act main_Act = (Main_Act)this.target;
      AppUpdateInfo updateInfo = (AppUpdateInfo)obj;
      if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
         try {
            // The flow's result returns to Main_Act under permissionRequestCode.
            main_Act.appUpdateManager.startUpdateFlowForResult(updateInfo, main_Act, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            // A failed relaunch is only printed; the install-status check still runs.
            e.printStackTrace();
         }
      }

      // This check is independent of the one above, so one result can trigger both.
      if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
         main_Act.showRestartSnackbar();
      }
   }
}
