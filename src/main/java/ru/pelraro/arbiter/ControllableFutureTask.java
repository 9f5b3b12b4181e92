/*
 * FutureTask carrying its Command, start and finish times and an optional CacheController that is
 * told when the task starts and finishes. The first finish notification clears the controller
 * reference, so onExecutionDone fires at most once whether done() or a get call comes first, and
 * notifyStarted does nothing after that. Both times stay 0 until an executor of the
 * ContextualThreadPoolExecutorWithLogger family stamps them.
 */
package ru.pelraro.arbiter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;

public class ControllableFutureTask<R> extends PrioritizedFutureTask<R> {

    private long mStartTime = 0;
    private long mFinishTime = 0;

    private final Command<?, R> mCommand;
    private final CacheController.ExecutorApi mApi;
    /**
     * Holds null when no controller was given or once the finish notification has been sent.
     */
    private final AtomicReference<CacheController> mCacheControllerRef;

    public ControllableFutureTask(Callable<R> callable, Command<?, R> command, @Nullable CacheController cacheController, CacheController.ExecutorApi api) {
        super(callable);
        this.mCommand = command;
        this.mApi = api;
        this.mCacheControllerRef = new AtomicReference<CacheController>(cacheController);
    }

    private void notifyFinished() {
        CacheController controller = mCacheControllerRef.getAndSet(null);
        if (controller != null) {
            controller.onExecutionDone(mCommand, this, mApi);
        }
    }

    @Override
    protected void done() {
        super.done();
        notifyFinished();
    }

    @Override
    public R get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        try {
            return super.get(timeout, unit);
        } finally {
            // In a finally block, so any return or throw from get, including a timeout before the
            // task ends, sends the finish notification if done() has not already sent it.
            notifyFinished();
        }
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            return super.get();
        } finally {
            notifyFinished();
        }
    }

    public Command<?, R> getCommand() {
        return mCommand;
    }

    public long getFinishTime() {
        return mFinishTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void notifyStarted() {
        CacheController controller = mCacheControllerRef.get();
        if (controller != null) {
            controller.onExecutionStart(mCommand, this);
        }
    }

    void setFinishTime(long mFinishTime) {
        this.mFinishTime = mFinishTime;
    }

    void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }
}
