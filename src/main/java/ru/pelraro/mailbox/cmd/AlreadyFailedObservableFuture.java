package ru.pelraro.mailbox.cmd;

/**
 * A future whose run already failed with an exception.
 */
public class AlreadyFailedObservableFuture<R> extends CompletedObservableFuture<R> {
    public AlreadyFailedObservableFuture(Throwable error) {
        super(new ExecutionResult.Exception<>(error));
    }
}
