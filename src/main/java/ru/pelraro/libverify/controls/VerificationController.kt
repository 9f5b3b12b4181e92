package ru.pelraro.libverify.controls

/**
 * Steps of a phone verification.
 */
class VerificationController {

    enum class State {
        ENTER_PHONE,
        ENTER_SMS_CODE,
    }
}
