/*
 * Sealed set of folder deletion outcomes: one success case and three distinct error cases.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model

sealed class DeleteFolderProgressResult {
    object Error : DeleteFolderProgressResult()
    object Success : DeleteFolderProgressResult()
    object FolderNotExistError : DeleteFolderProgressResult()
    object FolderAccessDeniedError : DeleteFolderProgressResult()
}
