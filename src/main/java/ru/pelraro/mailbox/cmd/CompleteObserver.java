package ru.pelraro.mailbox.cmd;

/**
 * Observer that only wants to know that the run ended, however it ended.
 */
public abstract class CompleteObserver<R> implements ObservableFuture.Observer<R> {

    public abstract void onComplete();

    @Override
    public void onDone(R result) {
        onComplete();
    }

    @Override
    public void onError(Exception error) {
        onComplete();
    }

    @Override
    public void onCancelled() {
        onComplete();
    }
}
