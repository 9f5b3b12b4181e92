/*
 * Declares the NotesConstant object, which has no members.
 */
package ru.pelraro.notes.api

object NotesConstant
