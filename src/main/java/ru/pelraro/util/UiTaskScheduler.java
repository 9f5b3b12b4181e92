/*
 * Posts delayed actions to a Handler and returns a token that removes exactly the posts made under
 * that token. Each schedule call creates a fresh token and passes it as the post's token object.
 * The token's cancel therefore affects only that one action.
 */
package ru.pelraro.util;

import android.os.Handler;
import android.os.SystemClock;

public class UiTaskScheduler {

    private final Handler handler;

    public UiTaskScheduler() {
        // The no-argument Handler binds to the Looper of the thread that creates it, so the
        // scheduler must be built on a thread that has one, and the actions run there.
        handler = new Handler();
    }

    public CancellationToken schedule(long delayMs, Runnable action) {
        CancellationToken token = new CancellationToken(handler);
        // The run time is measured on the uptime clock. A delay of 500 ms runs at the current
        // uptime plus 500, and that clock does not advance during deep sleep.
        handler.postAtTime(action, token, SystemClock.uptimeMillis() + delayMs);
        return token;
    }

    public static class CancellationToken {

        private final Handler handler;
        private boolean cancelled;

        CancellationToken(Handler handler) {
            this.handler = handler;
        }

        public void cancel() {
            cancelled = true;
            // Removes any posts still pending under this token, and an action that has already run
            // is not affected.
            handler.removeCallbacksAndMessages(this);
        }
    }
}
