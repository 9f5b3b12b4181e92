/*
 * Implements NotesRepository with an empty class body.
 */
package ru.pelraro.notes.data.repository.note

import ru.pelraro.notes.domain.repository.note.NotesRepository

class NotesRepositoryImpl : NotesRepository {
}
