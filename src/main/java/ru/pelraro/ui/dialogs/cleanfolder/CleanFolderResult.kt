/*
 * Outcome reported by the view model and handled by the dialog.
 */
package ru.pelraro.ui.dialogs.cleanfolder

sealed class CleanFolderResult {

    object Success : CleanFolderResult()

    object Error : CleanFolderResult()
}
