package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Observer for callers that act only on success: errors and cancellation are ignored.
 */
public abstract class SuccessObserver<R> implements ObservableFuture.Observer<R> {

    @Override
    public abstract void onDone(R result);

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onCancelled() {
    }
}
