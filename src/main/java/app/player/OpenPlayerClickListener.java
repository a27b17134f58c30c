/*
 * Tears down the popup window first, then starts PlayVideo_Act from the service's context.
 */
package app.player;

import android.content.Intent;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * Popup "full screen" button: closes the popup window and opens the player screen on the same
 * video, which keeps playing.
 */
public final class OpenPlayerClickListener implements View.OnClickListener {
    public final Service_VideoPlay service;

    public OpenPlayerClickListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.releasePopupPlayer();
        Intent intent = new Intent(service, PlayVideo_Act.class);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK; the intent
        // carries no extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
