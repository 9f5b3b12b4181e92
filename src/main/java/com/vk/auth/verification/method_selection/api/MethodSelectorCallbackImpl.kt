/*
 * Adapts two lambdas to MethodSelectorCallback, forwarding each click to its lambda unchanged.
 */
package com.vk.auth.verification.method_selection.api

import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

/**
 * Both lambdas default to no-ops, so a caller can supply only the click it needs.
 */
internal class MethodSelectorCallbackImpl(
    private val onVerificationTypeClick: (VerificationMethodTypes) -> Unit = {},
    private val onRestoreAccessClick: () -> Unit = {},
) : MethodSelectorCallback {

    override fun onRestoreClick() {
        onRestoreAccessClick()
    }

    override fun onTypeClick(type: VerificationMethodTypes) {
        onVerificationTypeClick(type)
    }

}
