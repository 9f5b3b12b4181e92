/*
 * Declares NotesAnalytics, a class with no members, state or behaviour.
 */
package ru.pelraro.notes.domain.tools

class NotesAnalytics
