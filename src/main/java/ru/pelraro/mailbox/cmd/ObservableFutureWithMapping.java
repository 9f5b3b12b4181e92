package ru.pelraro.mailbox.cmd;

/**
 * Base of futures built on top of another one; mapping is inherited from ObservableFuture.
 */
public abstract class ObservableFutureWithMapping<R> implements ObservableFuture<R> {
}
