/*
 * Holds the pair of texts shown for an account: login and full name.
 */
package ru.pelraro.ui.account

data class AccountDetail(
        val login: String,
        val fullName: String
)
