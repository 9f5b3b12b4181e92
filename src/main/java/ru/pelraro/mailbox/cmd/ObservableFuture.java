package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.coroutines.Continuation;

/**
 * The pending result of a command run. Observers added after completion are told at once (on
 * their scheduler); observers added before are told when the run ends.
 */
public interface ObservableFuture<R> extends Cancelable {

    ObservableFuture<R> observe(Scheduler scheduler, Observer<R> observer);

    ObservableFuture<R> observeResult(Scheduler scheduler, ResultObserver<R> observer);

    ObservableFuture<R> observeDoneResult(Scheduler scheduler, ResultDoneObserver<R> observer);

    /**
     * Blocks until the run ends and reports how it ended.
     */
    ExecutionResult<R> obtainResult();

    @Override
    void cancel();

    R getOrThrow() throws InterruptedException, ExecutionException;

    R getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException;

    default <T> ObservableFuture<T> map(Mapper<R, T> mapper) {
        return new MappedObservableFuture<R, T>(this, mapper);
    }

    /**
     * Suspends until the run ends; cancelling the caller cancels the run.
     */
    default Object await(Continuation<? super ExecutionResult<R>> continuation) {
        return ObservableFutureAwaitKt.awaitFuture(this, continuation);
    }

    interface Observer<R> {
        void onDone(R result);

        void onError(Exception error);

        void onCancelled();
    }

    interface ResultObserver<R> {
        void onSuccess(R result);

        void onException(Throwable cause);

        void onCancelled(Throwable cause);

        void onInterrupted(Throwable cause);
    }

    interface ResultDoneObserver<R> {
        void onDone(ExecutionResult<R> result);
    }

    interface Mapper<R, T> {
        T map(R value);
    }
}
