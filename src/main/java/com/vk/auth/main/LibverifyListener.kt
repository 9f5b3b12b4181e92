package com.vk.auth.main

/** Libverify's states and errors as the sign-in screens see them. */
interface LibverifyListener {

    /** What libverify waits for. */
    enum class State { ENTER_PHONE, ENTER_SMS_CODE }

    /** Why libverify failed, with the library's description. */
    sealed class LibverifyError(val description: String) {
        class IncorrectPhoneNumberError(description: String) : LibverifyError(description)
        class UnsupportedNumberError(description: String) : LibverifyError(description)
        class NoNetworkError(description: String) : LibverifyError(description)
        class NetworkError(description: String) : LibverifyError(description)
        class RateLimitError(description: String) : LibverifyError(description)
        class GeneralError(description: String) : LibverifyError(description)
        class IncorrectSmsCodeError(description: String) : LibverifyError(description)
        class NoMoreRoutesError(description: String) : LibverifyError(description)
    }
}
