/*
 * Holds what a Lottie drawable needs to load images: the images folder ending in a slash, the host
 * View's context, and the image assets by key. Bitmaps are attached to assets through
 * updateBitmap, under one lock shared by every instance.
 */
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
    /**
     * Static, so bitmap updates from all instances exclude one another, not just updates to the
     * same map.
     */
    public static final Object bitmapHashLock = new Object();

    public final Context context;

    public final String imagesFolder;

    public final Map<String, LottieImageAsset> imageAssets;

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
        this.imagesFolder = imagesFolder;
        // Without a View host, the passed asset map is replaced by an empty map and context is null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.imageAssets = new HashMap<>();
            context = null;
        } else {
            context = ((View) callback).getContext();
            // The caller's map is kept by reference, so bitmaps set later through updateBitmap
            // appear in it.
            this.imageAssets = imageAssets;
        }
    }

    /**
     * Sets the bitmap of the image asset with the specified key
     */
    public final void updateBitmap(String key, Bitmap bitmap) {
        // Writes are serialized on the shared static lock bitmapHashLock. The key must already be
        // present in imageAssets.
        synchronized (bitmapHashLock) {
            imageAssets.get(key).setBitmap(bitmap);
        }
    }
}
