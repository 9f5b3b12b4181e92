/*
 * Serializable sender entry whose name and email both default to empty strings.
 */
package ru.pelraro.data.entities

import kotlinx.serialization.Serializable

@Serializable
data class PinnedLastSender(
    val name: String = "",
    val email: String = ""
)
