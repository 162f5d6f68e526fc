/*
 * Drives onTick and onFinish from one Runnable that reposts itself on the main looper. It works
 * out the time left from an absolute deadline on the elapsed-realtime clock, so late posts do not
 * stretch the count. pause removes the pending post and saves what is left, and resume turns that
 * back into a deadline, so resume is meant to follow pause.
 */
package in.talvivio.bolt.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread like android.os.CountDownTimer that can also be paused and
 * resumed: onTick every countDownInterval until millisInFuture has passed, then onFinish.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * The deadline in SystemClock.elapsedRealtime() terms, set by start and by resume.
     */
    private long stopTimeInFuture;
    private long millisLeftWhenPaused;
    private boolean cancelled;
    private boolean paused;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A run that still comes after cancel or pause is dropped.
            if (cancelled || paused) return;
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                onTick(millisLeft);
                // Waiting for the lesser of the time left and the interval makes the last tick
                // land on the deadline. With 2500 ms left and a 1000 ms interval, it ticks at
                // 2500, 1500 and 500, then finishes 500 ms later.
                handler.postDelayed(this, Math.min(millisLeft, countDownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTimer start() {
        handler.removeCallbacks(tick);
        cancelled = false;
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public void pause() {
        paused = true;
        millisLeftWhenPaused = stopTimeInFuture - SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
    }

    public void resume() {
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeftWhenPaused;
        handler.post(tick);
    }

    public boolean isPaused() {
        return paused;
    }
}
