/*
 * Function value that, when invoked, reports restore-open through the view's callback.
 */
package com.vk.auth.verification.method_selection.impl

internal class RestoreOpenAction(val view: MethodSelectorView) : Function0<Unit> {
    override fun invoke() {
        view.callback.onRestoreOpen()
    }
}
