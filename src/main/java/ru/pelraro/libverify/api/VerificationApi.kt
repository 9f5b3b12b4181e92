/*
 * Lists the reasons a phone verification can end with, each carrying text that can be shown or
 * logged.
 */
package ru.pelraro.libverify.api

/**
 * Outcome codes of a phone verification.
 */
interface VerificationApi {

    enum class FailReason(val description: String?) {
        /**
         * OK is the only reason whose description is null.
         */
        OK(null),
        INCORRECT_PHONE_NUMBER("Incorrect phone number"),
        UNSUPPORTED_NUMBER("Unsupported phone number"),
        NO_NETWORK("No network connection"),
        NETWORK_ERROR("Network error"),
        RATELIMIT("Too many attempts"),
        GENERAL_ERROR("General error"),
        INCORRECT_SMS_CODE("Incorrect SMS code"),
        NO_MORE_ROUTES("No more ways to deliver the code"),
    }
}
