package ru.pelraro.registration.ui;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Receives completion callbacks from an ObservableFuture and forwards them to a weakly held
 * receiver. If the receiver has been garbage-collected, done and cancelled callbacks are dropped.
 * A done result that is CommandStatus.OK goes to handleOkResult, and any other result goes to
 * handleErrorResponse.
 */
public abstract class AuthResponseObserver<T, R> implements ObservableFuture.Observer<R> {

    /**
     * Weak so a pending future does not keep the receiver, such as a screen, reachable.
     */
    private final WeakReference<T> mResultReceiver;

    public AuthResponseObserver(WeakReference<T> resultReceiver) {
        this.mResultReceiver = resultReceiver;
    }

    @Override
    public void onCancelled() {
        T resultReceiver = mResultReceiver.get();
        if (resultReceiver != null) {
            handleCancelled(resultReceiver);
        }
    }

    @Override
    public void onDone(R result) {
        T resultReceiver = mResultReceiver.get();
        if (resultReceiver != null) {
            // Any non-OK value, including null, is routed to handleErrorResponse.
            if (result instanceof CommandStatus.OK) {
                handleOkResult(resultReceiver, (CommandStatus.OK<?>) result);
            } else {
                handleErrorResponse(resultReceiver, result);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are not forwarded to the receiver; they are rethrown unchecked on the thread that
        // delivers the callback.
        RuntimeException runtimeException = new RuntimeException(e);
        throw runtimeException;
    }

    protected abstract void handleErrorResponse(T resultReceiver, R result);

    protected abstract void handleOkResult(T resultReceiver, CommandStatus.OK<?> okResult);

    protected abstract void handleCancelled(T resultReceiver);
}
