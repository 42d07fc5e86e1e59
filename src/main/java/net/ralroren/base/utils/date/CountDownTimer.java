package net.ralroren.base.utils.date;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Count down on the main thread in whole steps of the interval. start() ticks at once with the
 * full time, then once per interval with the time left rounded up to the step (60000, 59000 ...
 * 1000 for 60 s by 1 s: no step is skipped), then calls onFinish() when the time is up.
 */
public abstract class CountDownTimer {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Starts from the full time again, also when already running.
     */
    public synchronized final CountDownTimer start() {
        mCancelled = false;
        mHandler.removeMessages(MSG);
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                // the step shown now, and the wait until the next one begins
                long step = (millisLeft + mCountdownInterval - 1) / mCountdownInterval * mCountdownInterval;
                onTick(step);
                if (!mCancelled) {
                    long delay = millisLeft - (step - mCountdownInterval);
                    sendMessageDelayed(obtainMessage(MSG), Math.max(delay, 0));
                }
            }
        }
    };
}
