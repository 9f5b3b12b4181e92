/*
 * Names the account to restore by its login and account type.
 */
package ru.pelraro.auth.consumer

data class AuthInfo(
    val login: String,
    val type: String
)
