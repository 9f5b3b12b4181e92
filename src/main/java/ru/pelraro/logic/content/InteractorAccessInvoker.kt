package ru.pelraro.logic.content

public interface InteractorAccessInvoker {
    /**
     * Both callbacks default to null, so callers may omit them.
     */
    public fun runWithAccess(
        onCancelled: (() -> Unit)? = null,
        onAccessDenied: (() -> Unit)? = null,
        action: (Any?) -> Unit
    )

    public fun applyAccessState(state: AccessViewState)
}
