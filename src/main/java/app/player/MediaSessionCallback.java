/*
 * Forwards media session transport commands to the service as action strings, and lets the headset
 * receiver decide media button events.
 */
package app.player;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MediaBtn_IntentReceiver;

/**
 * Media session commands, passed to the service as its action strings. Media buttons go through
 * MediaBtn_IntentReceiver, which counts headset presses.
 */
public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final Service_VideoPlay service;

    public MediaSessionCallback(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // The result tells the session whether the button event was handled.
        return MediaBtn_IntentReceiver.handleMediaButton(service, mediaButtonEvent);
    }

    @Override
    public void onPlay() {
        service.handleAction("com.sdcdoe.videoplayerplay");
    }

    @Override
    public void onPause() {
        service.handleAction("com.sdcdoe.videoplayerpause");
    }

    @Override
    public void onSkipToNext() {
        service.handleAction("com.sdcdoe.videoplayer.next");
    }

    @Override
    public void onSkipToPrevious() {
        service.handleAction("com.sdcdoe.videoplayer.previous");
    }

    @Override
    public void onStop() {
        // Stop closes playback through the same action as the popup's close button.
        service.handleAction("com.sdcdoe.videoplayer.close");
    }
}
