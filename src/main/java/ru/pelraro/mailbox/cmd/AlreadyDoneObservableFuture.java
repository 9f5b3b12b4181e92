package ru.pelraro.mailbox.cmd;

/**
 * A future that already holds its value.
 */
public class AlreadyDoneObservableFuture<R> extends CompletedObservableFuture<R> {
    public AlreadyDoneObservableFuture(R value) {
        super(new ExecutionResult.Success<>(value));
    }
}
