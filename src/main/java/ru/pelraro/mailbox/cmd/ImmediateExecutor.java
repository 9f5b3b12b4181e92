/*
 * Runs each callable synchronously inside execute and wraps the outcome in an already finished
 * future, so the lifecycle methods have nothing to wait for or cancel.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ImmediateExecutor implements CommandExecutor {
    @Override
    public void awaitTermination(long duration, TimeUnit unit) {
        // do nothing
    }

    @Override
    public void cancelAllFutures() {
        // do nothing
    }

    @Override
    public <R> ObservableFuture<R> execute(ReusePolicy reusePolicy, Priority priority, Callable<R> callable) {
        try {
            // Any exception from call is caught below and returned as a failed future rather than
            // thrown to the caller.
            return new AlreadyDoneObservableFuture<>(callable.call());
        } catch (Exception e) {
            return new AlreadyFailedObservableFuture<>(e);
        }
    }

    @Override
    public boolean hasActiveFutures() {
        return false;
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public void shutdown() {
        // do nothing
    }
}
