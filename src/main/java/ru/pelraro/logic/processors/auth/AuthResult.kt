package ru.pelraro.logic.processors.auth

/**
 * Outcome of an attempt to authorize an account again.
 */
enum class AuthResult {
    SUCCESS,
    ERROR,
    CONNECTION_ERROR,
}
