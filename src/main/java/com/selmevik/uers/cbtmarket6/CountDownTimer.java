package com.selmevik.uers.cbtmarket6;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown timer that can be paused and resumed. Ticks are reported
 * every countDownInterval milliseconds, based on elapsedRealtime.
 */
public abstract class CountDownTimer {

    private long pauseRemainingMillis;      // remaining time in milliseconds at the moment of pausing
    private final long millisInFuture;      // total time length of count down
    private final long countDownInterval;   // interval to decrement the clock

    private boolean cancelled = false;      // keeps track of if it is been cancelled
    private boolean paused = false;         // keeps track of if the timer is paused
    private long stopTimeInFuture;          // will be used to see if the timer is finished

    /**
     * Create a new CountDownTimer object.
     *
     * @param millisInFuture Total length of the countdown in milliseconds.
     * @param countDownInterval Interval for counting it down to zero
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown
     */
    public final void cancel() {
        handler.removeMessages(1);
        cancelled = true;
    }

    /**
     * Start the CountDownTimer
     *
     * @return CountDownTimer
     */
    public final synchronized CountDownTimer start() {
        if (millisInFuture <= 0) {   // nothing to count down, finish immediately
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        cancelled = false;
        paused = false;
        return this;
    }

    /**
     * Pause the CountDownTimer as well as to keep track
     * of the current time remaining on the timer
     *
     * @return long
     */
    public long pause() {
        pauseRemainingMillis = stopTimeInFuture - SystemClock.elapsedRealtime();
        paused = true;
        return pauseRemainingMillis;
    }

    /**
     * Resume the CountDownTimer to count down
     * from the time paused
     *
     * @return long
     */
    public long resume() {
        stopTimeInFuture = pauseRemainingMillis + SystemClock.elapsedRealtime();
        paused = false;
        // drop a tick still queued from before the pause so only one tick chain runs
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
        return pauseRemainingMillis;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished milliseconds left until the countdown ends
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                if (!paused) {

                    final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < countDownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += countDownInterval;

                        if (!cancelled) {
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    }
                }
            }
        }
    };
}
