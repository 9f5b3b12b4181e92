/*
 * Runs an action once and lets the action ask for retries, each posted to the main thread with a
 * doubling delay. Executor.execute creates a task with a 5-second first delay and a 5-minute cap
 * and calls onAttempt at once. Each retry posts the next attempt to the Handler and doubles the
 * delay.
 */
package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Log;

public class AttemptingTask {

    private Log log = Log.getLog("AttemptingTask");
    private final long maxPeriod;
    private long retryPeriod;
    private final Executor executor;
    private final Action action;

    /**
     * maxPeriod is in seconds and retryPeriod in milliseconds. Delays of 5, 10, 20, 40, 80 and 160
     * s get posted; 320 s is over 300 s, so later retry calls post nothing.
     */
    public void retry() {
        log.d("retry period:" + retryPeriod);
        if (retryPeriod <= TimeUnit.SECONDS.toMillis(maxPeriod)) {
            executor.postTask(this, retryPeriod);
            retryPeriod *= 2;
        }
    }

    private AttemptingTask(Executor executor, long maxPeriod, long retryPeriod, Action action) {
        this.executor = executor;
        this.maxPeriod = maxPeriod;
        this.retryPeriod = retryPeriod;
        this.action = action;
    }

    public static class Executor {

        private Handler handler = new Handler(Looper.getMainLooper());

        public void execute(Action action) {
            AttemptingTask task = new AttemptingTask(this, TimeUnit.MINUTES.toSeconds(5), TimeUnit.SECONDS.toMillis(5), action);
            task.action.onAttempt(task);
        }

        private void postTask(final AttemptingTask task, long delay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.action.onAttempt(task);
                }
            }, delay);
        }

        /**
         * Removes every pending callback on this executor's handler, which drops all scheduled
         * retries of its tasks.
         */
        public void cancelAll() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface Action {
        void onAttempt(AttemptingTask task);
    }
}
