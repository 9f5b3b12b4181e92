package ru.pelraro.dynamicfeature.installer

/**
 * Request codes of the activity results that dynamic features start.
 */
enum class RequestCode(val code: Int) {
    DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION(7201)
}
