/*
 * A Glide callback that stores the loaded bitmap on the service and rebuilds the notification with
 * it.
 */
package app.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * Receives the current video's thumbnail for the notification, then posts the notification on
 * the main thread. A failed load leaves the notification unposted.
 */
public final class ThumbnailListener implements RequestListener<Bitmap> {
    public final Service_VideoPlay service;

    public ThumbnailListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false lets Glide continue with its normal failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Posting to the main looper runs the update on the main thread, whatever thread delivered
        // the bitmap.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.albumArt = resource;
                service.updateNotification();
            }
        });
        // Returning false lets Glide still deliver the bitmap to the target as usual.
        return false;
    }
}
