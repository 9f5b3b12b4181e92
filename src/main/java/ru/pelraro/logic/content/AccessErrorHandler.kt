/*
 * Turns access-related failures into calls on one shared AccessCallbackHolderWrapper. handle picks
 * a private handler by the exception's runtime type. Each handler logs the error, calls the
 * matching holder callback and returns true. Any other throwable returns false, so callers can
 * treat it as not handled. Every handler gets the holder given to the constructor, and the auth
 * path also passes the data manager on.
 */
package ru.pelraro.logic.content

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.util.log.Log

class AccessErrorHandler(
    private val dataManager: DataManager,
    private val holder: AccessCallbackHolderWrapper,
    private val analytics: MailAppAnalytics
) : AccessErrorExceptionHandler {
    /**
     * The when checks the types from top to bottom, so a throwable that matches more than one
     * branch goes to the first match; only the else branch returns false.
     */
    override suspend fun handle(error: Throwable): Boolean = when (error) {
        is AuthAccess.AuthAccessException -> handleAuthException(holder, error)
        is FolderAccess.FolderAccessException -> handleFolderException(holder, error)
        is ActivityAccess.NotResumedException -> handleNotResumedException(holder, error)
        is PermissionAccess.PermissionException -> handlePermissionException(holder, error)
        is FolderResolveException -> handleFolderResolveException(holder, error)
        is AccessibilityException -> handleAccessibilityException(holder, error)
        else -> false
    }

    private suspend fun handleAccessibilityException(
        callbackHolder: AccessCallbackHolderWrapper,
        error: AccessibilityException
    ): Boolean {
        LOG.e("Accessibility exception: Boolean")
        callbackHolder.onAccessibilityException()
        // Besides the holder callback, this is the only handler that also reports an analytics
        // event.
        analytics.accessErrorProfileNull()
        return true
    }

    private suspend fun handleAuthException(
        callbackHolder: AccessCallbackHolderWrapper,
        error: AuthAccess.AuthAccessException
    ): Boolean {
        LOG.e("auth access denied", error)
        callbackHolder.onAuthAccessDenied(this.dataManager, error)
        return true
    }

    private suspend fun handleFolderException(
        callbackHolder: AccessCallbackHolderWrapper,
        error: FolderAccess.FolderAccessException
    ): Boolean {
        // The log message includes the current mailbox profile, read through the data manager when
        // the failure is handled.
        LOG.e("folder access exception " + dataManager.getMailboxContext().getProfile())
        callbackHolder.onFolderAccessDenied(error.inaccessibleFolder)
        return true
    }

    private suspend fun handleFolderResolveException(
        callbackHolder: AccessCallbackHolderWrapper,
        error: FolderResolveException
    ): Boolean {
        LOG.e("folder resolve exception ")
        callbackHolder.onCannotResolveFolder(error.unresolvedFolderId)
        return true
    }

    private suspend fun handleNotResumedException(
        callbackHolder: AccessCallbackHolderWrapper,
        error: ActivityAccess.NotResumedException
    ): Boolean {
        LOG.e("not resumed exception ")
        callbackHolder.onActivityNotResumed()
        return true
    }

    private suspend fun handlePermissionException(
        callbackHolder: AccessCallbackHolderWrapper,
        error: PermissionAccess.PermissionException
    ): Boolean {
        LOG.e("permission access exception ")
        callbackHolder.onPermissionDenied(error.permissions)
        return true
    }

    companion object {
        private val LOG = Log.getLog("AccessErrorHandler")
    }
}
