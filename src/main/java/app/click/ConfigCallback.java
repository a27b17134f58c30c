package app.click;

import android.content.IntentSender;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Serves two callbacks: target is an HttpURLConnection for a and a Main_Act for onSuccess.
 */
public final class ConfigCallback implements h9.b_2, r7.h_2 {
   public final Object target;

   public ConfigCallback(Object obj) {
      this.target = obj;
   }

   @Override
   public final r7.i_2 a(Object obj) {
      URLConnection connection = (HttpURLConnection)this.target;
      pa.k_2 tokenResult = (pa.k_2)obj;
      int[] constants = com.google.firebase.remoteconfig.internal.d_2.p;
      // Adds the installation auth token header, then returns a task completed with null.
      connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", tokenResult.a());
      return r7.l_2.e(null);
   }

   @Override
   public final void onSuccess(Object obj) {
      Main_Act main_Act = (Main_Act)this.target;
      y8.a_2 updateInfo = (y8.a_2)obj;
      String str = Main_Act.appFolderName;
      if (updateInfo.a == 2) {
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
         if (updateInfo.a(new y8.p_2(1, false)) == null) {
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
            if (updateInfo.a(new y8.p_2(0, false)) == null) {
               return;
            }
         }
         try {
            y8.b_2 manager = main_Act.reviewManager;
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
            // The call always uses type 0 with true, whichever check passed above.
            manager.c(updateInfo, main_Act, new y8.p_2(0, true), main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            e.toString();
            e.printStackTrace();
         }
      }
   }
}
