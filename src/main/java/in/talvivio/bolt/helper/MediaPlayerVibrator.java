package in.talvivio.bolt.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import in.talvivio.bolt.managers.SessionManager;

/**
 * Plays the current alert sound (the session's current notification sound) in a loop until
 * stop(), and for an alarm also vibrates. One instance for the app, so the sound started on one
 * screen can be stopped from another.
 */
public class MediaPlayerVibrator {

    private static MediaPlayerVibrator mediaPlayerVibrator;
    private Context context;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    private MediaPlayerVibrator(Context context) {
        this.context = context.getApplicationContext();
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static MediaPlayerVibrator getInstance(Context context) {
        if (mediaPlayerVibrator == null) mediaPlayerVibrator = new MediaPlayerVibrator(context);
        return mediaPlayerVibrator;
    }

    /**
     * @param shouldVibrate true for an alarm: the phone also vibrates, one second on and one off,
     *                      until stop()
     */
    public void start(boolean shouldVibrate) {
        stop();
        mediaPlayer = MediaPlayer.create(context, Uri.parse(SessionManager.getInstance(context).getCurrentNotificationSound()));
        // null when the chosen tone can no longer be opened: the alarm then only vibrates
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        if (shouldVibrate) vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        vibrator.cancel();
    }
}
