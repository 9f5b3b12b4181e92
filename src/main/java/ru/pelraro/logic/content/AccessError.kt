package ru.pelraro.logic.content

import ru.pelraro.auth.consumer.AuthInfo
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

sealed class AccessError {

    class CannotResolveFolder(val unresolvedFolderId: Long?) : AccessError()
    class AuthAccessDenied(val profile: MailboxProfile) : AccessError() {

        /**
         * AuthInfo receives the profile type as its toString() text, alongside the login.
         */
        fun toAuthInfo(): AuthInfo = AuthInfo(profile.login, profile.type.toString())
    }
    class FolderAccessDenied(val folder: MailBoxFolder?) : AccessError()
}
