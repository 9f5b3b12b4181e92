/*
 * Connects a CompositeAccessProcessor to an ErrorResolverView: screen events go to the processor,
 * and the processor's host callbacks are answered by delegating to the view. Construction makes
 * this presenter the processor's host, gives the processor the interactor accessor, and attaches
 * the error delegate to that accessor; detach() undoes the host and interactor links. The error
 * delegate and the SimpleAccessorWrapper share the same processor and view. Folder login
 * completion makes a round trip out through the processor and back into the view's
 * requestFolderAccess.
 */
package ru.pelraro.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.SimpleAccessorWrapper
import ru.pelraro.ui.fragments.InteractorAccessor

class AccessPresenter(private val accessProcessor: CompositeAccessProcessor,
                      val interactorAccessor: InteractorAccessor,
                      private val errorResolver: ErrorResolverView) : BaseContract.BasePresenter {

    /**
     * The delegate reaches the view only through a WeakReference, so its callbacks do not keep the
     * view alive, and it reports failures to the same processor this presenter drives.
     */
    private val accessibilityErrorDelegate = ActivityAccessibilityErrorDelegate(accessProcessor, WeakReference(errorResolver))
    /**
     * The data manager is read from the view once, at construction, and kept inside the accessor
     * rather than fetched again on each use.
     */
    private val simpleAccessorWrapper = SimpleAccessorWrapper(SimpleAccessor(accessibilityErrorDelegate, errorResolver.getDataManager()))

    init {
        // Registering this presenter as host is what makes the processor's callbacks arrive in the
        // override methods below.
        accessProcessor.setInteractorAccessor(interactorAccessor)
        accessProcessor.setHost(this)
        interactorAccessor.attach(accessibilityErrorDelegate)
    }

    /**
     * Reverses the links made in init; after this the processor has no host to call back into.
     */
    fun detach() {
        accessProcessor.setHost(null)
        interactorAccessor.detach()
    }

    /**
     * A good state means the application's lifecycle handler reports the view's activity as
     * resumed.
     */
    override fun isStateGood(): Boolean = errorResolver.isLifecycleResumed

    override fun onFolderAccessHandled() {
        errorResolver.onAccessLost()
    }

    override fun showPermissionRationale(permissionRequest: List<Permission>) {
        errorResolver.requestPermissions(permissionRequest)
    }

    /**
     * Permissions may be requested only while the view's activity is the top activity.
     */
    override fun canRequestPermissions(): Boolean {
        return errorResolver.isActivityOnTop(getActivity())
    }

    override fun notifyFolderLoginCompleted(folder: MailBoxFolder?) {
        errorResolver.requestFolderAccess(folder)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        return errorResolver.findFragmentByTag(tag)
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        errorResolver.showFragment(fragment, tag)
    }

    override fun getAccountManager(): AccountManagerWrapper {
        return errorResolver.getAccountManager()
    }

    override fun getActivity(): FragmentActivity {
        return errorResolver.activity
    }

    override fun getContext(): Context {
        return errorResolver.getContext()
    }

    override fun getDataManager(): DataManager {
        return errorResolver.getDataManager()
    }

    /**
     * Builds a new list of two observers on every call, the second bound to the context current at
     * that moment.
     */
    override fun getLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver> {
        return listOf(NotificationCleanerLogoutObserver(), AsserterLogoutObserver(getContext()))
    }

    override fun isFinishing(): Boolean = errorResolver.isFinishing

    fun notifyHostStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    fun onPermissionResult(permissionResultOk: Boolean) {
        accessProcessor.onPermissionGrantedResult(permissionResultOk)
    }

    fun onHostResumed() {
        accessProcessor.onActivityResumed()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied()
    }

    /**
     * Completion goes to the processor, which hands the folder back through
     * notifyFolderLoginCompleted().
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessor.onFolderLoginCompleted(folder)
    }

    fun refreshFolder(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    fun clearAccessState() {
        accessProcessor.clear()
    }

    fun getAccessibilityErrorDelegate(): ActivityAccessibilityErrorDelegate {
        return accessibilityErrorDelegate
    }

    fun getSimpleAccessorWrapper(): SimpleAccessorWrapper {
        return simpleAccessorWrapper
    }

    fun cancelFolderAccess() {
        accessProcessor.cancelFolderAccess()
    }

    fun hasPendingFolderAccess(): Boolean {
        return accessProcessor.hasPendingFolderAccessEvents()
    }

    /**
     * Offers the processor as a visitor to each fragment in the activity's support fragment
     * manager that implements AccessStateVisitorAcceptor, skipping all others. Only fragments
     * added directly to that manager are visited, not child fragments nested inside them.
     */
    fun acceptAccessVisitors() {
        val fragments = getActivity().supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is AccessStateVisitorAcceptor) {
                fragment.acceptVisitor(accessProcessor)
            }
        }
    }
}
