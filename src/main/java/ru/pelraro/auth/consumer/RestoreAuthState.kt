package ru.pelraro.auth.consumer

/**
 * Progress of bringing back an account's authorization after the server rejected it.
 */
enum class RestoreAuthState {
    IN_PROGRESS,
    SUCCESS,
    CANCELED
}
