package ru.pelraro.credentialsexchanger.data.entity

/**
 * An email bound to the VK ID, with the name of the social service it came from.
 */
data class EmailBoundVKID(
    val email: String,
    val socialName: String,
)
