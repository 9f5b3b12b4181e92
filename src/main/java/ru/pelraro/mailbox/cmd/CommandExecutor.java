/*
 * Runs callables as ObservableFutures under a reuse policy and a priority. Command.execute is the
 * caller shown here, and it passes a callable that calls executeSync.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public interface CommandExecutor {

    <R> ObservableFuture<R> execute(ReusePolicy reusePolicy, Priority priority, Callable<R> callable);

    boolean hasActiveFutures();

    void awaitTermination(long duration, TimeUnit unit) throws InterruptedException;

    void cancelAllFutures();

    void resume();

    void shutdown();
}
