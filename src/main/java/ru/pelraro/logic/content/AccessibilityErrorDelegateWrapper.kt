/*
 * Wraps another AccessibilityErrorDelegate and forwards each callback to it unchanged, but on the
 * main dispatcher. Every override goes through runOnUiThread, so the calling thread blocks until
 * the wrapped delegate's handler has returned. This lets background code report an error and wait
 * for the UI reaction before it continues.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

class AccessibilityErrorDelegateWrapper(private val wrapped: AccessibilityErrorDelegate) : AccessibilityErrorDelegate {

    // Blocks the calling thread until the action has run on the main dispatcher
    private fun runOnUiThread(action: AccessibilityErrorDelegate.() -> Unit) {
        runBlocking {
            // The immediate main dispatcher runs the action inline when already on the main
            // thread. A plain dispatch there would wait on the main looper, which runBlocking is
            // holding, and hang.
            withContext(Dispatchers.Main.immediate) {
                // The lambdas use wrapped as receiver, so their calls reach the wrapped delegate
                // instead of recursing into this wrapper.
                action(wrapped)
            }
        }
    }

    override fun onAccessibilityException(accessCallBack: AccessCallBack) {
        return runOnUiThread {
            onAccessibilityException(accessCallBack)
        }
    }

    override fun onActivityNotResumed(accessCallBack: AccessCallBack) {
        return runOnUiThread {
            onActivityNotResumed(accessCallBack)
        }
    }

    override fun onAuthAccessDenied(callback: AccessCallBack, profile: MailboxProfile) {
        return runOnUiThread {
            onAuthAccessDenied(callback, profile)
        }
    }

    override fun onCannotResolveFolder(accessCallBack: AccessCallBack, unresolvedFolderId: Long) {
        return runOnUiThread {
            onCannotResolveFolder(accessCallBack, unresolvedFolderId)
        }
    }

    override fun onDataManagerNotReady(accessCallBack: AccessCallBack, dataManager: DataManager) {
        return runOnUiThread {
            onDataManagerNotReady(accessCallBack, dataManager)
        }
    }

    override fun onFolderAccessDenied(callback: AccessCallBack, folder: MailBoxFolder) {
        return runOnUiThread {
            onFolderAccessDenied(callback, folder)
        }
    }

    override fun onPermissionDenied(accessCallBack: AccessCallBack, permissions: List<Permission>) {
        return runOnUiThread {
            onPermissionDenied(accessCallBack, permissions)
        }
    }
}
