/*
 * Callback contract for reacting when the translation UI is shown or hidden.
 */
package ru.pelraro.ui.fragments.mailbox.translate

interface OnTranslateListener {
    fun onTranslateVisibilityChanged(isVisible: Boolean)
}
