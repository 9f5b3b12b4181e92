/*
 * Wraps the presenter's verification-method error handling as a function value, forwarding each
 * CommonApiError to the presenter unchanged.
 */
package com.vk.auth.verification.method_selection.impl

import com.vk.superapp.core.errors.CommonApiError

internal class GetVerificationMethodErrorHandler(val presenter: MethodSelectorPresenter) : Function1<CommonApiError, Unit> {
    override fun invoke(error: CommonApiError) {
        presenter.handleGetVerificationMethodError(error)
    }
}
