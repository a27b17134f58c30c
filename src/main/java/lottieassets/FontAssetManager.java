/*
 * Built from a drawable's callback. It records ".ttf" in e and, when the callback is a View, keeps
 * that view's AssetManager in d; b and c start as empty maps.
 */
package lottieassets;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;

public final class FontAssetManager {
   public final MutablePair<String> tempPair = new MutablePair<>();
   public final AssetManager d;
   public final HashMap b = new HashMap<>();
   public final HashMap c = new HashMap<>();
   public String e;

   public FontAssetManager(Drawable.Callback callback) {
      this.e = ".ttf";
      // Without a View host there is no context to get assets from, so d stays null and only a
      // warning is logged.
      if (!(callback instanceof View)) {
         Logger.warning("LottieDrawable must be inside of a view for images to work.");
         this.d = null;
      } else {
         this.d = ((View)callback).getContext().getAssets();
      }
   }
}
