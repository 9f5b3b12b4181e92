/*
 * Holds an email address together with an account string.
 */
package ru.pelraro.glasha.domain.models.business

data class BossEmailModel(
    val email: String,
    val account: String
)
