/*
 * Turns the presenter's success handling into a function value: each loaded verification methods
 * response is forwarded unchanged to onLoadVerificationMethodsSuccess on the held presenter.
 */
package com.vk.auth.verification.method_selection.impl

import com.vk.auth.verification.otp.method_selector.data.models.EcosystemGetVerificationMethodsResponse

internal class LoadVerificationMethodsSuccessHandler(val presenter: MethodSelectorPresenter) : Function1<EcosystemGetVerificationMethodsResponse, Unit> {
    override fun invoke(result: EcosystemGetVerificationMethodsResponse) {
        presenter.onLoadVerificationMethodsSuccess(result)
    }
}
