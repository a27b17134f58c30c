package app.click;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Answer of the update check that checkForUpdate starts: an available update is started as a
 * flexible update, or as an immediate one where only that type is allowed.
 */
public final class ConfigCallback implements OnSuccessListener {
   public final Object target;

   public ConfigCallback(Object obj) {
      this.target = obj;
   }

   @Override
   public final void onSuccess(Object obj) {
      Main_Act main_Act = (Main_Act)this.target;
      AppUpdateInfo updateInfo = (AppUpdateInfo)obj;
      String str = Main_Act.appFolderName;
      if (updateInfo.updateAvailability() == 2) {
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
         // Tries option type 1, then type 0, and returns if both give null.
         if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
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
            if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
               return;
            }
         }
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
            // Type 0 (flexible) where allowed, else type 1 (immediate), which passed the check above.
            int updateType = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0)) ? 0 : 1;
            manager.startUpdateFlowForResult(updateInfo, main_Act, AppUpdateOptions.newBuilder(updateType).setAllowAssetPackDeletion(true).build(), main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            e.toString();
            e.printStackTrace();
         }
      }
   }
}
