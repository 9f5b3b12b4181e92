/*
 * Declares the pair of calls that apply and clear fade effects on views.
 */
package ru.pelraro.ui

interface FadeListener {

    fun applyFades()

    fun clearFades()
}
