package ru.pelraro.ui.quickactions.folders

/**
 * Told when the archive folders change; the flag is true when every archive folder is a system
 * one, which allows the archive swipe.
 */
interface OnArchiveFoldersListener {
    fun onAllArchiveSystemChanged(isAllArchiveSystem: Boolean)
}
