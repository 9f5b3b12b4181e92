/*
 * Holds settings for creating events from clipboard text: length limits, untyped regex-to-format
 * maps and characters to remove.
 */
package ru.pelraro.calendar.domain.clipboard.config

data class CreateEventByClipboardConfiguration(
    val actionId: String,
    val titleMaxLength: Int,
    val descriptionMaxLength: Int,
    val dateRegexToFormat: Map<*, *>,
    val timeRegexToFormat: Map<*, *>,
    val specialCharactersToRemove: List<*>,
)
