/*
 * Stores whether the clicker link warning should still be shown.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.clicker

interface ClickerWarningStorage {

    fun shouldShowWarning(): Boolean

    fun dontShowWarning()
}
