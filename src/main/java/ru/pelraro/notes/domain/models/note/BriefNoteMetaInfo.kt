/*
 * Holds a brief note's meta info: a private email and a public uid.
 */
package ru.pelraro.notes.domain.models.note

data class BriefNoteMetaInfo(
    private val email: String,
    val uid: String,

)
