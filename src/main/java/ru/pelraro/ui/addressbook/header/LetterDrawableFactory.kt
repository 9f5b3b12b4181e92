/*
 * Contract for building a text drawable that shows one given letter.
 */
package ru.pelraro.ui.addressbook.header

import ru.pelraro.ui.fragments.view.TextDrawable

interface LetterDrawableFactory {
    fun createLetterDrawable(letter: String): TextDrawable
}
