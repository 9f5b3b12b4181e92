/*
 * Creates schedulers: immediate runs a task synchronously on the calling thread, mainThread posts
 * it to the Android main looper; each call returns a new instance.
 */
package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

public class Schedulers {

    private Schedulers() {
    }

    public static Scheduler immediate() {
        return new ImmediateScheduler();
    }

    public static Scheduler mainThread() {
        return new MainThreadScheduler();
    }

    private static class ImmediateScheduler implements Scheduler {

        @Override
        public void schedule(Runnable runnable) {
            runnable.run();
        }
    }

    private static class MainThreadScheduler implements Scheduler {

        /**
         * Bound to the main looper, so posted runnables run later on the main thread, even when
         * scheduled from it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());


        @Override
        public void schedule(Runnable runnable) {
            handler.post(runnable);
        }
    }

    private static class ImmediateMainThreadScheduler implements Scheduler {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void schedule(Runnable runnable) {
            // On the main thread it runs inline, skipping the queue; elsewhere it posts like
            // MainThreadScheduler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

}
