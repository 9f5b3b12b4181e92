/*
 * Base dialog fragment that wires itself to access-handling objects supplied by its host activity.
 * The host must be both an AccessorHolder and a DialogResultReceiver. On attach, the fragment
 * takes the simple and interactor accessors and builds a presenter factory on top of an interactor
 * factory tied to this fragment. Lifecycle calls are forwarded to the access lifecycle, processor
 * state and accessor component, which are released on detach and destroy. Activity results reach
 * subclasses as RequestCode values.
 */
package ru.pelraro.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.accessevent.AccessProcessorStateImpl
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl
import ru.pelraro.accessevent.LifecycleImpl
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog.DialogResultReceiver
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.utils.CastUtils

@AndroidEntryPoint
abstract class AbstractDialogAccessFragment : Hilt_AbstractDialogAccessFragment(),
                                              AccessStateVisitorAcceptor, 
                                              AccessibilityErrorDelegateProvider,
                                              AccessorComponentProvider {


    /**
     * Set on attach and cleared on detach; onActivityCreated fills it again if it is still null.
     */
    private var resultReceiver: DialogResultReceiver? = null

    /**
     * Rebuilt on every attach; reading it before the first onAttach throws because it is lateinit.
     */
    protected lateinit var presenterFactory: PresenterFactory

    protected lateinit var accessor: InteractorAccessInvoker

    @Inject
    lateinit var authOperationExecutor: AuthOperationExecutor

    /**
     * Lives as long as the fragment instance: its accessor follows attach and detach, its
     * detachables are cleared only in onDestroy, and its state is written on save.
     */
    override val accessorComponent: ExtendedAccessorComponentImpl =
        ExtendedAccessorComponentImpl(AbstractAccessFragmentCore::class.java)

    private val accessLifecycle: LifecycleImpl = LifecycleImpl()
    private val accessProcessorState: AccessProcessorStateImpl = AccessProcessorStateImpl()

    abstract fun getDrawerType(): DrawerType

    /** Closes the drawer the way a swipe down does. */
    fun dismissDrawer() {
        hideSheet()
    }

    open fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {}
    
    /**
     * The trailing cast throws if the activity is not a DialogResultReceiver.
     */
    private fun getResultReceiver(activity: Activity): DialogResultReceiver {
        return (CastUtils.checkedCast(activity, DialogResultReceiver::class.java) as DialogResultReceiver)
    }

    /**
     * Throws if the activity's holder has no interactor accessor yet, so the holder must be
     * populated before this fragment attaches.
     */
    private fun getInteractorAccessor(activity: Activity): InteractorAccessor {
        return getAccessorHolder(activity).interactorAccessor!!
    }
    
    private fun getAccessorHolder(activity: Activity): AccessorHolder {
        return (CastUtils.checkedCast(activity, AccessorHolder::class.java) as AccessorHolder)
    }

    private fun getSimpleAccessor(activity: Activity): SimpleAccessor {
        return getAccessorHolder(activity).simpleAccessor!!
    }

    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate? =
        (activity as? AccessibilityErrorDelegateProvider)?.getAccessibilityErrorDelegate()

    open fun updatePortalAccessibility() {
        // Does nothing unless the host activity is a PortalChangeAccessibilityActivity; only then
        // is this fragment's drawer type pushed to it.
        activity.takeIf { it is PortalChangeAccessibilityActivity }
            ?.let { it as PortalChangeAccessibilityActivity }
            ?.setDrawerType(getDrawerType())
    }

    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        // The processor state sees the visitor before the accessor component does.
        accessProcessorState.acceptVisitor(visitor)
        accessorComponent.acceptVisitor(visitor)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (resultReceiver == null) {
            resultReceiver = getResultReceiver(requireActivity())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Maps the raw integer code to a RequestCode; subclasses override onRequestResult instead
        // of this method.
        onRequestResult(RequestCode.from(requestCode), resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        // super.onAttach runs first so Hilt has injected authOperationExecutor before the
        // interactor factory below uses it.
        super.onAttach(activity)
        accessorComponent.setAccessor(getSimpleAccessor(activity))
        accessProcessorState.setAccessor(getSimpleAccessor(activity))
        resultReceiver = getResultReceiver(activity)
        accessor = getInteractorAccessor(activity)
        val fragmentActivity = requireActivity()
        // Each attach builds a fresh interactor factory and presenter factory from the activity,
        // an obtainer for this fragment, the activity's interactor accessor and the injected
        // executor.
        presenterFactory = PresenterFactoryCreator.createPresenterFactory(fragmentActivity,
                InteractorFactoryCreator.createInteractorFactory(fragmentActivity,
                        InteractorObtainers.forFragment(this),
                        getInteractorAccessor(activity),
                        authOperationExecutor))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accessLifecycle.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        accessLifecycle.onDestroy()
        accessorComponent.clearDetachables()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity references taken in onAttach, so none are held while the fragment is
        // detached.
        resultReceiver = null
        accessProcessorState.clearAccessor()
        accessorComponent.detachAccessor()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        accessLifecycle.onSaveInstanceState(outState)
        accessorComponent.saveState(outState)
    }
}
