/*
 * Carries the title and paragraph for creating a note; both default to empty strings.
 */
package ru.pelraro.notes.domain.models.note

data class CreateNoteInput(
    val title: String = "",
    val paragraph: String = ""
)
