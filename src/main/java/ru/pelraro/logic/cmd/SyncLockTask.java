/*
 * Occupies the "SYNC" executor by blocking until release is called, the command is cancelled, the
 * thread is interrupted, or 95 seconds pass. Other commands on that executor are held back
 * meanwhile.
 */
package ru.pelraro.logic.cmd;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class SyncLockTask extends Command<Void, Void> {
    private static final Log LOG = Log.getLog("SyncLockTask");
    /**
     * A count of one means either release or cancellation opens it, and further countDown calls
     * have no effect.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    public SyncLockTask() {
        super((Void) null);
    }

    public void release() {
        latch.countDown();
    }

    @Override
    protected void onCancelled() {
        LOG.d("SyncLockTask canceled");
        latch.countDown();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("SYNC");
    }

    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        try {
            // The await result is ignored, so a timeout ends the task the same way as release.
            latch.await(95, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt also ends the wait and completes normally; the interrupt flag is restored.
            Thread.currentThread().interrupt();
            LOG.d("SyncLockTask has been interrupted");
        }
        LOG.d("SyncLockTask completed");
        return null;
    }
}
