package com.vk.auth.verification.otp.method_selector.data

import kotlinx.parcelize.Parcelize

/** The confirmation methods the server offers; from() reads the server's name of one. */
@Parcelize
enum class VerificationMethodTypes : VerificationMethodState {
    SMS,
    CALLRESET,
    CODEGEN,
    EMAIL,
    PUSH,
    RESERVE_CODE,
    PASSWORD,
    PASSKEY;

    companion object {
        fun from(name: String?): VerificationMethodTypes? =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
