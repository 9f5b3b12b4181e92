package ru.pelraro.logic.content

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

/**
 * Job: a screen reacts to an access error of a background operation. An error reported on the main
 * thread reaches the screen at once instead of freezing the app.
 */
@RunWith(RobolectricTestRunner::class)
class AccessibilityErrorDelegateWrapperTest {

    @Test
    fun errorReportedOnTheMainThreadReachesTheScreen() {
        var notResumed = 0
        val screen = object : AccessibilityErrorDelegate {
            override fun onAuthAccessDenied(callBack: AccessCallBack?, profile: MailboxProfile?) {}
            override fun onFolderAccessDenied(callBack: AccessCallBack?, folder: MailBoxFolder?) {}
            override fun onPermissionDenied(callBack: AccessCallBack?, permissions: List<Permission>?) {}
            override fun onDataManagerNotReady(callBack: AccessCallBack?, dataManager: DataManager?) {}
            override fun onActivityNotResumed(callBack: AccessCallBack?) { notResumed++ }
            override fun onAccessibilityException(callBack: AccessCallBack?) {}
            override fun onCannotResolveFolder(callBack: AccessCallBack?, folderId: Long) {}
        }
        val callBack = object : AccessCallBack {
            override fun onAccessed() {}
            override fun onAccessDenied() {}
            override fun onCancelled() = false
        }
        val mainThread = Thread.currentThread()
        // A frozen main thread is woken after a few seconds, so the test fails instead of hanging.
        val watchdog = Thread { try { Thread.sleep(5000); mainThread.interrupt() } catch (e: InterruptedException) {} }
        watchdog.start()
        try {
            AccessibilityErrorDelegateWrapper(screen).onActivityNotResumed(callBack)
        } finally {
            watchdog.interrupt()
            watchdog.join()
            Thread.interrupted()
        }
        assertEquals(1, notResumed)
    }
}
