package com.vk.auth.verification.otp.method_selector.data

import kotlinx.parcelize.Parcelize

/** Confirmation methods run by a client library rather than the method selector. */
@Parcelize
enum class AdditionalVerificationMethods : VerificationMethodState {
    LIBVERIFY
}
