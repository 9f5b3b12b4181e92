package com.vk.auth.passkey.web

/** The web page a passkey sign-in opens: plain sign-in or the verification (OTP) step. */
enum class PasskeyWebAuthScreen {
    PASSKEY_AUTH,
    PASSKEY_OTP;

    companion object {
        fun fromFlowType(isVerificationFlow: Boolean): PasskeyWebAuthScreen =
            if (isVerificationFlow) PASSKEY_OTP else PASSKEY_AUTH
    }
}
