/*
 * Forwards access failures to an AccessCallBackHolder, running each callback on the main
 * dispatcher so that callers on any coroutine can report them. Each suspend method resumes only
 * after the holder's callback has returned on the main thread. The auth-denied path also picks
 * which profile to report from the DataManager before it notifies.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailBoxFolder

class AccessCallbackHolderWrapper(val holder: AccessCallBackHolder) {

    suspend fun onAccessibilityException() {
        // withContext suspends the caller until the block finishes, so any exception thrown by the
        // holder propagates back to the caller.
        withContext(Dispatchers.Main) {
            holder.notifyAccessibilityException()
        }
    }

    suspend fun onActivityNotResumed() {
        withContext(Dispatchers.Main) {
            holder.notifyActivityNotResumed()
        }
    }

    suspend fun onAuthAccessDenied(dataManager: DataManager, exception: AuthAccess.AuthAccessException) {
        withContext(Dispatchers.Main) {
            val login = exception.login
            // With no login on the exception, the active profile is reported, which may be null. A
            // login matching the active profile resets the context and reports that profile. Any
            // other login is looked up, for example login "a" while "b" is active calls
            // getAccount("a").
            val profile = if (login == null) {
                dataManager.mailboxContext.profile
            } else {
                val activeProfile = dataManager.mailboxContext.profile
                if (activeProfile != null && activeProfile.login == login) {
                    // The denied account is the active one: let the mailbox context react and report it
                    dataManager.mailboxContext.reset()
                    activeProfile
                } else {
                    dataManager.getAccount(login)
                }
            }
            holder.notifyAuthAccessDenied(profile)
        }
    }

    suspend fun onDataManagerNotReady(dataManager: DataManager) {
        withContext(Dispatchers.Main) {
            holder.notifyDataManagerNotReady(dataManager)
        }
    }

    suspend fun onCannotResolveFolder(unresolvedFolderId: Long) {
        withContext(Dispatchers.Main) {
            holder.notifyCannotResolveFolder(unresolvedFolderId)
        }
    }

    suspend fun onFolderAccessDenied(folder: MailBoxFolder) {
        withContext(Dispatchers.Main) {
            holder.notifyFolderAccessDenied(folder)
        }
    }

    suspend fun onPermissionDenied(permissions: List<Permission>) {
        withContext(Dispatchers.Main) {
            holder.notifyPermissionDenied(permissions)
        }
    }
}
