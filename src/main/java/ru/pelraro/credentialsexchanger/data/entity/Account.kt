package ru.pelraro.credentialsexchanger.data.entity

import java.io.Serializable

/**
 * A mail account the server offers for sign-in by VK ID. isAuthorized is set on the device: the
 * account is already signed in here.
 */
data class Account(
    val image: String,
    val authUrl: String,
    val type: String,
    val login: String,
    val name: String,
    val firstName: String,
    val lastName: String,
    val authError: AuthError,
    val failUrl: String,
) : Serializable {
    var isAuthorized: Boolean = false
}
