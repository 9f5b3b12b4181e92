/*
 * Declares NotesAppAdapter with an empty companion object and no instance members.
 */
package ru.pelraro.notes.navigation

class NotesAppAdapter {
    companion object
}
