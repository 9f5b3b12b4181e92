/*
 * Opens the warning dialog for a URL, optionally showing its tick.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.clicker

interface WarningDialogController {

    fun openDialog(url: String, tickEnabled: Boolean)
}
