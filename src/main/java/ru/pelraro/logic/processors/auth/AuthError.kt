package ru.pelraro.logic.processors.auth

/**
 * Why a request could not be authorized.
 */
enum class AuthError {
    ERROR,
    CONNECTION_ERROR,
}
