package ru.pelraro.analytics

/**
 * The mail service that a sender's account belongs to, as reported with the sender host check.
 */
data class AccountProvider(val name: String) {
    override fun toString(): String = name
}
