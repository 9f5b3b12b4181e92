/*
 * A fragment access event that opens a URL. When it is accessed, it asks the Navigator, found
 * through Locator, for the pending action that matches the URL and parameters. The result is
 * observed on the main thread. If the fragment is still added and the result is not null, the
 * click is logged and the action is performed with an executor built on the fragment's activity.
 * Only onDone calls onEventComplete; errors and cancellation do nothing.
 */
package ru.pelraro.logic.navigation

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.EmptyCallHandler
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.utils.Locator

class NavigatorOpenUrlEvent<T : AbstractAccessFragmentCore>(
        fragment: T,
        private val mUrl: String,
        var mParams: Map<String, String>?
) : FragmentAccessEvent<T, EmptyCallHandler>(fragment) {

    @Throws(AccessibilityException::class)
    override fun access(holder: AccessCallBackHolder?) {
        Locator.from(appContextOrThrow).locate(Navigator::class.java)
                .findPathFor(mUrl, mParams)
                .observe(Schedulers.mainThread(), NavigatorObserver())
    }

    override fun getCallHandler(owner: T): EmptyCallHandler {
        return EmptyCallHandler()
    }

    companion object {
        /**
         * Fixed serialization version for this event class.
         */
        private const val serialVersionUID = 2480243390492898931L
    }

    private inner class NavigatorObserver : ObservableFuture.Observer<NavigatorPendingAction> {
        override fun onDone(result: NavigatorPendingAction?) {
            // The owner is read once into a local, so the check and the later uses see the same
            // fragment. The isAdded check stops requireActivity and requireContext from being
            // called on a detached fragment.
            val owner = owner
            if (owner != null && owner.isAdded && result != null) {
                val executor = ActivityContextExecutor(owner.requireActivity())

                MailAppDependencies.analytics(owner.requireContext())
                    .logClickerEvent(result)

                result.perform(executor)
            }
            onEventComplete()
        }

        override fun onError(e: Exception?) {}
        override fun onCancelled() {}
    }
}
