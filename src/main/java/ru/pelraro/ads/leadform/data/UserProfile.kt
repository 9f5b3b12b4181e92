/*
 * Holds a user's profile fields; only email is required.
 */
package ru.pelraro.ads.leadform.data

data class UserProfile(
    val email: String,
    val firstName: String?,
    val surname: String?,
    val phoneMasked: String?,
    val birthTimestamp: Long?,
    val city: String?
)
