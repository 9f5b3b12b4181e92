package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

/**
 * Read by the presenter, which drops clips that are expired, blank or already closed.
 */
interface ClipboardData {
    /**
     * Content of clipboard
     */
    val text: String?

    /**
     * Time when content was copied to clipboard
     */
    val timestamp: Long
}
