/*
 * Counts down the given milliseconds with one-second ticks that do nothing, then clears the shared
 * interstitial cooldown flag.
 */
package ads;

import android.os.CountDownTimer;

public final class CooldownTimer extends CountDownTimer {
    public CooldownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        InterstitialManager.cooldownActive = false;
    }
}
