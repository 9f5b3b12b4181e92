/*
 * Function value that, when invoked, asks the view to show its no-available-ways error dialog.
 */
package com.vk.auth.verification.method_selection.impl

internal class NoAvailableValidateWaysDialogAction(val view: MethodSelectorView) : Function0<Unit> {
    override fun invoke() {
        view.showNoAvailableValidateWaysErrorDialog()
    }
}
