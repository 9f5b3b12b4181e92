package com.vk.auth.passkey

/** Where the passkey check falls back to when the passkey cannot be used. */
enum class PasskeyAlternative {
    PHONE,
    PASSWORD,
    PASSWORD_ONLY,
    METHOD_SELECTOR,
    RESTORE;

    companion object {
        /** A flow that may skip phone validation falls back to the password, else to the phone. */
        fun forSdkFlow(canSkipValidation: Boolean): PasskeyAlternative =
            if (canSkipValidation) PASSWORD else PHONE
    }
}
