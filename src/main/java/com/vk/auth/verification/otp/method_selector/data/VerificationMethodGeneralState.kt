package com.vk.auth.verification.otp.method_selector.data

import kotlinx.parcelize.Parcelize

/** States of the method selector that are not a method: the list is still being loaded. */
@Parcelize
enum class VerificationMethodGeneralState : VerificationMethodState {
    LOADING
}
