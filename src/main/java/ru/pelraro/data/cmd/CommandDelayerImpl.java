/*
 * Blocks a caller until a fixed number of milliseconds has passed since start, measured on the
 * uptime clock. start records the time, and waitUntilTimeout waits out the rest on a latch that
 * nothing counts down, so the wait always runs to its timeout. Both methods are synchronized, so a
 * start call made during a wait blocks until that wait ends.
 */
package ru.pelraro.data.cmd;

import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommandDelayerImpl implements CommandDelayer {
    private final CountDownLatch latch = new CountDownLatch(1);
    private final long delay;
    private long startTime;

    public CommandDelayerImpl(long delay) {
        this.delay = delay;
    }

    @Override
    public synchronized void start() {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public synchronized boolean waitUntilTimeout() {
        long endTime = startTime + delay;
        long currentTime = SystemClock.uptimeMillis();
        // Example: with delay 500 and start at 1000, a call at 1200 waits 300 ms, while a call at
        // 1600 returns true at once. Only an interrupt gives false.
        if (currentTime < endTime) {
            try {
                latch.await(endTime - currentTime, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        }

        return true;
    }
}
