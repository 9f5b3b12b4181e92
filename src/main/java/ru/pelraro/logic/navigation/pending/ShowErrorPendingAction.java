/*
 * Carries a ready error message. Performing it shows the message through the executor, and it
 * reports IN_APP as its open method.
 */
package ru.pelraro.logic.navigation.pending;

import ru.pelraro.kit.routing.PendingAction;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;

public class ShowErrorPendingAction implements NavigatorPendingAction {

    public final String message;

    public ShowErrorPendingAction(String message) {
        this.message = message;
    }

    @Override
    public OpenMethod resolveOpenMethod() {
        return OpenMethod.IN_APP;
    }

    @Override
    public PendingAction createPendingAction(ContextExecutor contextExecutor, int requestCode, int flags) {
        // There is no intent to wrap, so this action has no deferred form and callers receive
        // null.
        return null;
    }

    @Override
    public void perform(ContextExecutor contextExecutor) {
        contextExecutor.showError(message);
    }

}
