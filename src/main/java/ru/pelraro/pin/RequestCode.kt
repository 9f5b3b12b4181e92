package ru.pelraro.pin

/**
 * Request codes of the PIN screens' activity results and permission requests.
 */
enum class RequestCode(val code: Int) {
    SET_PIN(4201),
    CHANGE_PIN(4202),
    GET_FINGERPRINT_PERMISSION(4203)
}
