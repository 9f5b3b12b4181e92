/*
 * Runs the pending action found by a navigation lookup on the given ContextExecutor once the
 * future is done; a null action, cancellation or error does nothing.
 */
package ru.pelraro.logic.navigation;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class PendingActionObserver implements ObservableFuture.Observer<NavigatorPendingAction> {

    private final ContextExecutor executor;

    public PendingActionObserver(ContextExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onDone(NavigatorPendingAction action) {
        if (action != null) {
            action.perform(executor);
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onError(Exception e) {
    }

}
