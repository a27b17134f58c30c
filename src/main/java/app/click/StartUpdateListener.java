/*
 * Receives the AppUpdateInfo of an update check and, only when an update is available, launches
 * the Play update flow on Main_Act with a type the update allows and asset-pack deletion enabled;
 * the flow's result comes back to Main_Act under permissionRequestCode.
 */
package app.click;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Answer of the update check that checkForUpdate starts: an available update is started as a
 * flexible update, or as an immediate one where only that type is allowed.
 */
public final class StartUpdateListener implements OnSuccessListener {
   public final Object target;

   public StartUpdateListener(Object obj) {
      this.target = obj;
   }

   @Override
   public final void onSuccess(Object obj) {
      // target is typed Object, so anything but a Main_Act fails here with ClassCastException.
      Main_Act main_Act = (Main_Act)this.target;
      AppUpdateInfo updateInfo = (AppUpdateInfo)obj;
      // Any other availability, including an update already in progress, does nothing here.
      if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
         // Required-property check of the update options builder.
         byte flags = (byte) ((byte) 1 | 2);
         if (flags != 3) {
            StringBuilder builder = new StringBuilder();
            if ((flags & 1) == 0) {
               builder.append(" appUpdateType");
            }
            if ((flags & 2) == 0) {
               builder.append(" allowAssetPackDeletion");
            }
            throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
         }
         // Tries immediate, then flexible, and returns if neither is allowed.
         if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            if (flags != 3) {
               StringBuilder builder = new StringBuilder();
               if ((flags & 1) == 0) {
                  builder.append(" appUpdateType");
               }
               if ((flags & 2) == 0) {
                  builder.append(" allowAssetPackDeletion");
               }
               throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            // Returning here means no update flow starts for this result, and nothing is shown to
            // the user.
            if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
               return;
            }
         }
         // Example: if both types are allowed, FLEXIBLE is launched; if only IMMEDIATE is allowed,
         // the earlier test passed and IMMEDIATE is launched; if only FLEXIBLE is allowed, that is
         // launched.
         try {
            AppUpdateManager manager = main_Act.appUpdateManager;
            // 1|2|2 is 3, so this never throws.
            byte optionFlags = (byte) ((byte) ((byte) (0 | 1) | 2) | 2);
            if (optionFlags != 3) {
               StringBuilder builder = new StringBuilder();
               if ((optionFlags & 1) == 0) {
                  builder.append(" appUpdateType");
               }
               if ((optionFlags & 2) == 0) {
                  builder.append(" allowAssetPackDeletion");
               }
               throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            // Flexible where allowed, else immediate, which passed the check above.
            int updateType = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)) ? AppUpdateType.FLEXIBLE : AppUpdateType.IMMEDIATE;
            // setAllowAssetPackDeletion(true) lets the install remove asset packs if storage runs
            // short.
            manager.startUpdateFlowForResult(updateInfo, main_Act, AppUpdateOptions.newBuilder(updateType).setAllowAssetPackDeletion(true).build(), main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            e.toString();
            // A launch failure is only printed and the method ends.
            e.printStackTrace();
         }
      }
   }
}
