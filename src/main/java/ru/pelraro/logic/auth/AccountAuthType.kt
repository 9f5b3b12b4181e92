package ru.pelraro.logic.auth

/**
 * How an account signs in, as the push auth info request reports it.
 */
enum class AccountAuthType {
    PASSWORD,
    SMS,
    ACCOUNT_UNSUPPORTED,
}
