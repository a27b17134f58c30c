package app.click;

import android.content.IntentSender;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * One object serves four callbacks, and target's type depends on the method called, so each cast
 * must match its caller.
 */
public final class UpdateCallbacks implements h9.b_2, r7.h_2, e6.g_2.a_2, oa.a_2.a_3 {
   public final Object target;

   public UpdateCallbacks(Object obj) {
      this.target = obj;
   }

   @Override
   public void onSuccess(Object obj) {
      Main_Act main_Act = (Main_Act)this.target;
      y8.a_2 updateInfo = (y8.a_2)obj;
      String str = Main_Act.appFolderName;
      if (updateInfo.a == 3) {
         try {
            main_Act.reviewManager.f(updateInfo, main_Act, main_Act.permissionRequestCode);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }
      }

      // This check is independent of the one above, so one result can trigger both.
      if (updateInfo.b == 11) {
         main_Act.showRestartSnackbar();
      }
   }

   @Override
   public r7.i_2 a(Object obj) {
      com.google.firebase.remoteconfig.internal.b_2.a_2 response = (com.google.firebase.remoteconfig.internal.b_2.a_2)this.target;
      xa.e_2 result = (xa.e_2)obj;
      int[] constants = com.google.firebase.remoteconfig.internal.b_2.i;
      // The result is ignored and the held response is returned in a completed task.
      return r7.l_2.e(response);
   }

   @Override
   public void d(oa.b_2 provider) {
      ((t9.c_2)this.target).b.set((t9.a_2)provider.get());
   }

   @Override
   public void e(Object obj) {
      Exception exception = (Exception)this.target;
      ((a5.a_2)obj).l(exception);
   }
}
