/*
 * Adapts a Java ExecutorService to CommandExecutor by wrapping each callable in an
 * ObservableFutureTask, submitting it and returning the task itself as the future. Reuse policy
 * and priority are ignored and no submitted tasks are tracked, so the lifecycle methods do nothing
 * and hasActiveFutures always reports false.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class SimpleCommandExecutor implements CommandExecutor {

    private final ExecutorService executorService;

    public SimpleCommandExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public <R> ObservableFuture<R> execute(ReusePolicy reusePolicy, Priority priority, Callable<R> callable) {
        ObservableFutureTask<R> task = new ObservableFutureTask<>(callable);
        executorService.execute(task);
        return task;
    }

    @Override
    public boolean hasActiveFutures() {
        return false;
    }

    @Override
    public void awaitTermination(long duration, TimeUnit unit) {
        // do nothing
    }

    @Override
    public void cancelAllFutures() {
        // do nothing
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
