package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

/**
 * Gives the current content of the system clipboard, or null when there is none.
 */
interface ClipboardRepository {
    val clipboardData: ClipboardData?
}
