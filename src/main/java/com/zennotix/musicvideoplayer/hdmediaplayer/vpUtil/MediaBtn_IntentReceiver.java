/*
 * Turns media-button broadcasts into command intents for Service_VideoPlay. onReceive hands each
 * intent to handleMediaButton. Stop, next, previous, play and pause keys are sent at once.
 * Headset-hook and play-pause presses are counted within 400 ms gaps and resolved later by
 * ButtonHandler: one press toggles pause, two go to the next item and three go to the previous
 * one. A partial wake lock keeps the CPU awake while a counted press waits, and the handler
 * releases it once no press message is queued. The counters and lock are static state shared by
 * every receiver instance.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

public class MediaBtn_IntentReceiver extends BroadcastReceiver {

    /**
     * 记录连续按了多少次按钮
     */
    public static int pressCount = 0;

    /**
     * 记录上一次按下按钮的时间
     */
    public static long lastEventTime = 0;

    /**
     * 保持CPU唤醒的wakelock
     */
    public static PowerManager.WakeLock wakeLock = null;
    public static ButtonHandler buttonHandler = new ButtonHandler();

    private static class ButtonHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // arg1 is the press count at send time. It stays between 1 and 3, because
            // handleMediaButton resets the count after reaching 3.
            if (msg.what == 2) {
                String command = null;
                switch (msg.arg1) {
                    case 2:
                        command = "com.sdcdoe.videoplayer.next";
                        break;

                    case 3:
                        command = "com.sdcdoe.videoplayer.previous";
                        break;

                    case 1:
                        command = "com.sdcdoe.videoplayer.togglepause";
                        break;
                }
                if (command != null) {
                    // msg.obj is the context that handleMediaButton passed to obtainMessage.
                    sendCommand((Context) msg.obj, command);
                }
            }
            //如果没有待处理的按键消息，释放wake lock
            if (!buttonHandler.hasMessages(2) && wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    public static boolean handleMediaButton(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A missing key event returns false, so onReceive does not abort the broadcast.
            if (event == null) {
                return false;
            }
            String command = null;
            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventTime = event.getEventTime();

            switch (keycode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = "com.sdcdoe.videoplayer.togglepause";
                    break;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    command = "com.sdcdoe.videoplayer.close";
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    command = "com.sdcdoe.videoplayer.next";
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    command = "com.sdcdoe.videoplayer.previous";
                    break;
            }
            if (command != null) {
                // Only a first ACTION_DOWN returns true; ACTION_UP and key repeats fall through to
                // false.
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        // Only consider the first event in a sequence, not the repeat events
                        if (keycode == KeyEvent.KEYCODE_HEADSETHOOK || keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                            // For example, presses at 1000, 1300 and 1600 ms give counts 1, 2 and
                            // 3, and the third is sent at once as previous. Presses at 1000 and
                            // 1500 ms are 500 ms apart, so the count restarts and ends at 1.
                            if (eventTime - lastEventTime >= 400) {
                                pressCount = 0;
                            }
                            pressCount++;
                            // Dropping the queued message means only the latest count is acted on.
                            // A double press becomes one next command instead of a toggle followed
                            // by next.
                            buttonHandler.removeMessages(2);
                            Message msg = buttonHandler.obtainMessage(2, pressCount, 0, context);
                            long delay = 400;
                            if (pressCount >= 3) {
                                delay = 0;
                            }
                            if (pressCount >= 3) {
                                pressCount = 0;
                            }
                            lastEventTime = eventTime;
                            if (wakeLock == null) {
                                PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music Player headset button");
                                // Because the lock is not reference counted, repeated acquire
                                // calls do not stack and one release frees it.
                                wakeLock.setReferenceCounted(false);
                            }
                            //避免wakeLock永远无法释放
                            wakeLock.acquire(10000);
                            buttonHandler.sendMessageDelayed(msg, delay);
                        } else {
                            // Play, pause, stop, next and previous keys skip counting and go
                            // straight to the service.
                            sendCommand(context, command);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据指定的命令发送相应的intent到播放服务。
     *
     * @param context Context
     * @param command 命令
     */
    public static void sendCommand(Context context, String command) {
        Intent intent = new Intent(context, Service_VideoPlay.class);
        intent.setAction("com.sdcdoe.videoplayer.video_service_blutooth");
        intent.putExtra("command", command);

        // From API 26 the service is started through ContextCompat.startForegroundService,
        // because background service starts are restricted there. Older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (handleMediaButton(context, intent)) {
            // abortBroadcast only applies to ordered broadcasts, so receivers after this one do
            // not also act on a key it handled.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
