/*
 * Holds a required email and an optional phone for the contacts response.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserContacts(
    val email: String,
    val phone: String?
)
