/*
 * Two-case outcome of folder creation with no payload.
 */
package ru.pelraro.ui.dialogs

sealed class CreateFolderResult {
    object Success : CreateFolderResult()
    object Error : CreateFolderResult()
}
