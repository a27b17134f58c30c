/*
 * Sets the activity window's screen brightness from a seek bar as the user drags it, and calls
 * markInteraction on the activity for each drag step.
 */
package app.click;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

public final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayVideo_Act activity;

    public BrightnessSeekBarListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.markInteraction();
            Activity context = activity;
            // Progress is read as a percent with a floor of 5: progress 2 gives 5/100 = 0.05, and
            // progress 60 gives 0.6.
            int boundedValue = (progress > 5) ? progress : 5;
            WindowManager.LayoutParams params = context.getWindow().getAttributes();
            params.screenBrightness = boundedValue / 100.0f;
            context.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
