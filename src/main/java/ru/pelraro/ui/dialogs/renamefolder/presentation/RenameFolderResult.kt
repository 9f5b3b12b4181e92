/*
 * Lists the four outcomes of a folder rename that the progress dialog handles.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation

sealed class RenameFolderResult {
    object Success : RenameFolderResult()

    object Error : RenameFolderResult()

    object ErrorFolderAccessDenied : RenameFolderResult()

    object ErrorFolderNotExist : RenameFolderResult()
}
