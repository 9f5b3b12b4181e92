/*
 * Declares NotesRepository as an interface that requires no members of implementers.
 */
package ru.pelraro.notes.domain.repository.note

interface NotesRepository
