package ru.pelraro.mailbox.cmd;

/**
 * A future whose run was refused, for example by a disabled executor.
 */
public class AlreadyCancelledObservableFuture<R> extends CompletedObservableFuture<R> {
    public AlreadyCancelledObservableFuture(String reason) {
        super(new ExecutionResult.Cancelled<>(new CancelledException(reason)));
    }
}
