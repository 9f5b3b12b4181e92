package com.vk.superapp.core.errors

/**
 * An error the common handler did not show itself. show() runs the given action instead of the
 * default one (an alert with the error's message); each error is shown once.
 */
open class CommonApiError(
    val error: Throwable,
    private val defaultShow: () -> Unit
) {
    var isShown: Boolean = false
        private set

    fun show(action: (() -> Unit)? = null) {
        if (isShown) return
        isShown = true
        if (action != null) action() else defaultShow()
    }
}
