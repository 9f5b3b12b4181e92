/*
 * Converts the verification library's controller states and failure reasons into
 * LibverifyListener's own state and error types. Both mappings are exhaustive when expressions, so
 * a new library enum value stops compilation until it is mapped here.
 */
package com.vk.auth.verification.libverify

import com.vk.auth.main.LibverifyListener
import ru.pelraro.libverify.api.VerificationApi.FailReason
import ru.pelraro.libverify.controls.VerificationController

internal fun VerificationController.State.mapToDomain(): LibverifyListener.State = when(this) {
    VerificationController.State.ENTER_PHONE -> LibverifyListener.State.ENTER_PHONE
    VerificationController.State.ENTER_SMS_CODE -> LibverifyListener.State.ENTER_SMS_CODE
}

internal fun FailReason.mapToDomain(): LibverifyListener.LibverifyError? {
    // A missing description becomes an empty string, so each error type gets a non-null message.
    val errorDescription = description ?: ""
    return when(this) {
        // OK means no failure, which is why this mapping returns a nullable type.
        FailReason.OK -> null
        FailReason.INCORRECT_PHONE_NUMBER -> LibverifyListener.LibverifyError.IncorrectPhoneNumberError(errorDescription)
        FailReason.UNSUPPORTED_NUMBER -> LibverifyListener.LibverifyError.UnsupportedNumberError(errorDescription)
        FailReason.NO_NETWORK -> LibverifyListener.LibverifyError.NoNetworkError(errorDescription)
        FailReason.NETWORK_ERROR -> LibverifyListener.LibverifyError.NetworkError(errorDescription)
        FailReason.RATELIMIT -> LibverifyListener.LibverifyError.RateLimitError(errorDescription)
        FailReason.GENERAL_ERROR -> LibverifyListener.LibverifyError.GeneralError(errorDescription)
        FailReason.INCORRECT_SMS_CODE -> LibverifyListener.LibverifyError.IncorrectSmsCodeError(errorDescription)
        FailReason.NO_MORE_ROUTES -> LibverifyListener.LibverifyError.NoMoreRoutesError(errorDescription)
    }
}
