/*
 * Serves as the base for futures that are created already finished. Each one holds a single
 * ExecutionResult, and every observe call hands that stored outcome to FutureCallbacks.deliver
 * instead of keeping the observer. Reads and waits return it without blocking.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A future that is finished from the start with a fixed outcome.
 */
abstract class CompletedObservableFuture<R> extends ObservableFutureWithMapping<R> {

    /**
     * Set once in the constructor, so every observer and every getOrThrow sees the same outcome.
     */
    private final ExecutionResult<R> result;

    CompletedObservableFuture(ExecutionResult<R> result) {
        this.result = result;
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, Observer<R> observer) {
        FutureCallbacks.deliver(result, scheduler, observer);
        return this;
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, ResultObserver<R> observer) {
        FutureCallbacks.deliver(result, scheduler, observer);
        return this;
    }

    @Override
    public ObservableFuture<R> observeDoneResult(Scheduler scheduler, ResultDoneObserver<R> observer) {
        FutureCallbacks.deliver(result, scheduler, observer);
        return this;
    }

    @Override
    public ExecutionResult<R> obtainResult() {
        return result;
    }

    /**
     * There is nothing left to stop, so the stored outcome stays as it is, even after cancel.
     */
    @Override
    public void cancel() {
        // already finished
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        // Does not block; FutureCallbacks.valueOf turns the stored outcome into a value or a
        // thrown exception.
        return FutureCallbacks.valueOf(result);
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        // The timeout is ignored, since the outcome is already there.
        return FutureCallbacks.valueOf(result);
    }
}
