/*
 * Function value that forwards a removed item to the presenter and returns the presenter's Boolean
 * result unchanged to the caller.
 */
package com.vk.auth.verification.method_selection.impl

import com.vk.auth.verification.method_selection.api.MethodSelectorItem

internal class RemoveSelectedVerificationTypeHandler(
    val presenter: MethodSelectorPresenter
) : Function1<MethodSelectorItem, Boolean> {

    override fun invoke(removedItem: MethodSelectorItem): Boolean {
        return presenter.removeSelectedVerificationType(removedItem)
    }
}
