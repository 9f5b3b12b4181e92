/*
 * Declares running an action behind an access check, with optional cancellation and access-denied
 * callbacks.
 */
package ru.pelraro.logic.content

public interface InteractorAccessInvoker {
    public fun runWithAccess(
        onCancelled: (() -> Boolean)? = null,
        onAccessDenied: (() -> Unit)? = null,
        action: (AccessCallBackHolder) -> Unit
    )

    public fun applyAccessState(state: AccessViewState)
}
