/*
 * Occupies the single "SYNC" executor for about the requested number of milliseconds, rounded down
 * to whole seconds plus two. onExecute parks on a latch that only onCancelled counts down, so
 * cancelling ends the wait early.
 */
package ru.pelraro.data.cmd;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.log.Log;

/**
 * Delay emulation in the command queue. Identity based equals implementation avoids merging duplicate delay tasks.
 */
public class DelayTask extends Command<Long, Void> {

    private static final Log log = Log.getLog("DelayTask");
    private final CountDownLatch latch = new CountDownLatch(1);

    public DelayTask(Long param) {
        super(param);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("SYNC");
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        log.d("Delay task started");
        try {
            // Integer division drops the remainder. Example: 2500 ms gives 2500 / 1000 + 2 = 4
            // seconds, and 0 still waits 2 seconds.
            latch.await(getParams() / 1000 + 2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            // The interrupt flag is restored; the task still completes normally.
            Thread.currentThread().interrupt();
            log.d("Delay task unexpectedly interrupted");
        }

        log.d("Delay task completed");
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public void onCancelled() {
        log.d("Delay task cancel");
        // Releases a waiting onExecute at once. If this runs before execution starts, the later
        // await returns immediately.
        latch.countDown();
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SyncCacheController.class);
    }
}
