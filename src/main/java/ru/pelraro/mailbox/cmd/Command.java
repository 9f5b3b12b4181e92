package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * A unit of work with parameters P and result R. execute hands onExecute to the executor that
 * selectCodeExecutor picks; the value onExecute returns becomes the command's result and the
 * future's value.
 */
public abstract class Command<P, R> {

    private P params;
    private volatile R result;
    private volatile boolean cancelled;
    private volatile ObservableFuture<R> currentFuture;

    public Command() {
    }

    public Command(P params) {
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    public void setParams(P params) {
        this.params = params;
    }

    public R getResult() {
        return result;
    }

    protected void setResult(R result) {
        this.result = result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the command cancelled, cancels its running future (if any) and calls onCancelled.
     * A command that is cancelled before it starts does not run its onExecute.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        ObservableFuture<R> future = currentFuture;
        if (future != null) {
            future.cancel();
        }
        onCancelled();
    }

    protected void onCancelled() {
    }

    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.Unique();
    }

    protected Priority getPriority() {
        return Priority.MEDIUM;
    }

    protected abstract CommandExecutor selectCodeExecutor(ExecutorSelector selector);

    protected abstract R onExecute(ExecutorSelector selector) throws Exception;

    /**
     * Runs the command on its executor and returns the future of its result.
     */
    public ObservableFuture<R> execute(final ExecutorSelector selector) {
        return execute(selector, getPriority());
    }

    /**
     * Same as execute(selector), with the given priority instead of the command's own.
     */
    public ObservableFuture<R> execute(final ExecutorSelector selector, Priority priority) {
        CommandExecutor executor = selectCodeExecutor(selector);
        ObservableFuture<R> future = executor.execute(getReusePolicy(), priority, new Callable<R>() {
            @Override
            public R call() throws Exception {
                return executeSync(selector);
            }
        });
        currentFuture = future;
        return future;
    }

    /**
     * Runs onExecute on the calling thread and stores its value as the result.
     */
    R executeSync(ExecutorSelector selector) throws Exception {
        if (cancelled) {
            throw new CancellationException("Command " + getClass().getSimpleName() + " was cancelled");
        }
        R value = onExecute(selector);
        setResult(value);
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{params=" + params + "}";
    }
}
