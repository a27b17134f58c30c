package lottieassets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ImageAssetManager {
    public static final Object d = new Object();

    public final Context a;

    public final String b;

    public final Map<String, LottieImageAsset> c;

    public ImageAssetManager(Drawable.Callback callback, String imagesFolder, ImageAssetDelegate delegate,
            Map<String, LottieImageAsset> imageAssets) {
        // A null or empty folder is kept as is. Otherwise it gets a trailing slash, so "images"
        // becomes "images/".
        if (!TextUtils.isEmpty(imagesFolder)) {
            // ensure a trailing forward slash so that file names can be appended
            if (imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
                imagesFolder += '/';
            }
        }
        this.b = imagesFolder;
        // Without a View host, the passed asset map is replaced by an empty map and a is null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.c = new HashMap<>();
            a = null;
        } else {
            a = ((View) callback).getContext();
            this.c = imageAssets;
        }
    }

    /**
     * Sets the bitmap of the image asset with the specified key
     */
    public final void a(String key, Bitmap bitmap) {
        // Writes are serialized on the shared static lock d. The key must already be present in c.
        synchronized (d) {
            c.get(key).setBitmap(bitmap);
        }
    }
}
