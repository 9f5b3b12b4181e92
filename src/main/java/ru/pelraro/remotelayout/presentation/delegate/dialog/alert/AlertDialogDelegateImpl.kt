/*
 * Stores the callback passed to setOnActionSent in a nullable field; before any such call the
 * field is null.
 */
package ru.pelraro.remotelayout.presentation.delegate.dialog.alert

import ru.pelraro.remotelayout.domain.entity.action.Action

/**
 * Just stub.
 */
class AlertDialogDelegateImpl : AlertDialogDelegate {
    private var onActionSent: ((Action) -> Unit)? = null

    override fun setOnActionSent(onActionSent: (Action) -> Unit) {
        this.onActionSent = onActionSent
    }
}
