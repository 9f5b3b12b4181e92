/*
 * Models three kinds of access failure as a sealed hierarchy and routes each one to the matching
 * holder callback through dispatchAccessError.
 */
package ru.pelraro.logic.content

import ru.pelraro.auth.consumer.AuthInfo
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

sealed class AccessError {

    class CannotResolveFolder(val unresolvedFolderId: Long?) : AccessError()
    class AuthAccessDenied(val profile: MailboxProfile) : AccessError() {

        /**
         * The profile type is passed as its string form.
         */
        fun toAuthInfo(): AuthInfo = AuthInfo(profile.login, profile.type.toString())
    }
    class FolderAccessDenied(val folder: MailBoxFolder?) : AccessError()
}

fun AccessError.dispatchAccessError(
    holder: AccessCallBackHolder
) {
    // Runs on the caller's thread. A CannotResolveFolder with a null id notifies nothing, while a
    // null folder is still passed on.
    when (this) {
        is AccessError.AuthAccessDenied -> holder.notifyAuthAccessDenied(profile)
        is AccessError.FolderAccessDenied -> holder.notifyFolderAccessDenied(folder)
        is AccessError.CannotResolveFolder -> unresolvedFolderId?.let { holder.notifyCannotResolveFolder(it) }
        else -> {
        }
    }
}
