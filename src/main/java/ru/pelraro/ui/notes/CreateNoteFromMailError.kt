/*
 * Integer codes for note-from-mail failures; REQUEST_FAILED's 1 goes to analytics.
 */
package ru.pelraro.ui.notes

enum class CreateNoteFromMailError(val code: Int) {
    CLICK_WITH_NULL_CONTENT(0),
    REQUEST_FAILED(1)
}
