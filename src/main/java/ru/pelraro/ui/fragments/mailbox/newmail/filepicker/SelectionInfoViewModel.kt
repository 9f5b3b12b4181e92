package ru.pelraro.ui.fragments.mailbox.newmail.filepicker

/**
 * Read-only view of the current selection totals that the picker shows.
 */
interface SelectionInfoViewModel {
    fun getTotalItems(): Int

    fun getTotalSize(): Long
}
