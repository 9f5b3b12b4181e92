/*
 * Settings for clipboard note creation: an action id and a show-note timeout.
 */
package ru.pelraro.notes.domain.clipboard.config

data class CreateNoteByClipboardConfiguration(
    val actionId: String,
    val awaitTimeoutForShowNewNote: Long,
)
