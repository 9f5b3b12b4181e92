/*
 * Keeps the callback from setOnActionSent in a nullable field, which stays null until that method
 * is called.
 */
package ru.pelraro.remotelayout.presentation.delegate.dialog

import ru.pelraro.remotelayout.domain.entity.action.Action

/**
 * Just stub.
 */
class DialogDelegateImpl : DialogDelegate {
    private var onActionSent: ((Action) -> Unit)? = null

    override fun setOnActionSent(onActionSent: (Action) -> Unit) {
        this.onActionSent = onActionSent
    }
}
