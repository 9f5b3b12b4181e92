/*
 * Contract for showing a message; needLongShow defaults to false.
 */
package ru.pelraro.portal.features

interface SnackbarHost {
    fun showSnackbar(message: String, needLongShow: Boolean = false)
}
