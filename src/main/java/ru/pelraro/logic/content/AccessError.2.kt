package ru.pelraro.logic.content

/**
 * Forwards only auth, folder and folder-resolve errors. Other variants are ignored.
 */
fun AccessError.dispatchAccessError(
    holder: AccessCallBackHolder
) {
    when (this) {
        is AccessError.AuthAccessDenied -> holder.notifyAuthAccessDenied(profile)
        is AccessError.FolderAccessDenied -> holder.notifyFolderAccessDenied(folder)
        is AccessError.CannotResolveFolder -> unresolvedFolderId?.let { holder.notifyCannotResolveFolder(it) }
        else -> {
        }
    }
}
