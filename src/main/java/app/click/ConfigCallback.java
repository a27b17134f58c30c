package app.click;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Answer of the update check that requestReview starts: an available update is started as a
 * flexible update.
 */
public final class ConfigCallback implements OnSuccessListener<AppUpdateInfo> {
   public final Object target;

   public ConfigCallback(Object obj) {
      this.target = obj;
   }

   @Override
   public final void onSuccess(AppUpdateInfo updateInfo) {
      Main_Act main_Act = (Main_Act)this.target;
      String str = Main_Act.appFolderName;
      if (updateInfo.updateAvailability() == 2) {
         // Tries option type 1, then type 0, and returns if neither is allowed.
         if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
            if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
               return;
            }
         }
         try {
            AppUpdateManager manager = main_Act.reviewManager;
            // The call always uses type 0 with true, whichever check passed above.
            manager.startUpdateFlowForResult(updateInfo, main_Act, AppUpdateOptions.newBuilder(0).setAllowAssetPackDeletion(true).build(), main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            e.toString();
            e.printStackTrace();
         }
      }
   }
}
