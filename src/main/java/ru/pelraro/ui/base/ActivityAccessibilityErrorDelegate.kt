/*
 * Reports access failures to the shared CompositeAccessProcessor on behalf of an activity. Four
 * callbacks (auth denied, folder denied, permission denied, data manager not ready) are forwarded
 * only while the weakly held view still exists and is not finishing; otherwise they are dropped
 * without any effect. The other three callbacks always reach the processor whatever the view's
 * state, so the processor must cope with them after the screen is gone.
 */
package ru.pelraro.ui.base

import java.lang.ref.WeakReference
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

class ActivityAccessibilityErrorDelegate(private val processor: CompositeAccessProcessor,
                                         private val errorResolverRef: WeakReference<ErrorResolverView>) : AccessibilityErrorDelegate {

    // The processor, or null once the error resolver is gone or finishing
    private val isActive: CompositeAccessProcessor?
        get() = errorResolverRef.get().let { view ->
            if (view != null && !view.isFinishing) {
                processor
            } else null
        }

    override fun onAuthAccessDenied(callBack: AccessCallBack?, profile: MailboxProfile?) {
        isActive?.onAuthAccessDenied(callBack, profile)
    }

    override fun onFolderAccessDenied(callBack: AccessCallBack?, folder: MailBoxFolder?) {
        isActive?.onFolderAccessDenied(callBack, folder)
    }

    override fun onPermissionDenied(accessCallBack: AccessCallBack?, permissions: List<Permission>) {
        isActive?.onPermissionDenied(accessCallBack, permissions)
    }

    override fun onDataManagerNotReady(accessCallBack: AccessCallBack?, dataManager: DataManager) {
        isActive?.onDataManagerNotReady(accessCallBack, dataManager)
    }

    /**
     * Unlike the four callbacks above, this one and the next two skip the isActive check, so they
     * are delivered even after the view has been collected or is finishing.
     */
    override fun onActivityNotResumed(accessCallBack: AccessCallBack?) {
        processor.onActivityNotResumed(accessCallBack)
    }

    override fun onAccessibilityException(accessCallBack: AccessCallBack?) {
        processor.onAccessibilityException(accessCallBack)
    }

    override fun onCannotResolveFolder(accessCallBack: AccessCallBack?, folderId: Long) {
        processor.onCannotResolveFolder(accessCallBack, folderId)
    }
}
