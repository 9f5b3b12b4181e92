/*
 * Lets clicker and navigation code act through a fragment without holding it directly. Pending
 * actions run against the fragment's activity, and clicker URLs resolve into pending actions
 * through ClickerSegue. Both steps are skipped while the fragment is not added, because
 * requireActivity and requireContext throw IllegalStateException on a detached fragment.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.logic.navigation.NavigatorOpenUrlEvent
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.segue.ClickerSegue
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.ActionController

internal class FragmentActionController(private val fragment: AbstractAccessFragmentCore) : ActionController {

    override fun execute(action: NavigatorPendingAction) {
        if (!isAvailable()) {
            return
        }
        // Builds a fresh ActivityContextExecutor for the current activity on each call, so no
        // activity reference outlives the call.
        action.perform((ActivityContextExecutor(fragment.requireActivity())))
    }

    override fun resolveClickerAction(url: String, params: Map<String, String>): NavigatorPendingAction? {
        return if (!isAvailable()) {
            null
        } else {
            // Returns null when detached, so callers must handle a missing action; otherwise
            // ClickerSegue gets the context plus a device id provider from the application
            // context.
            ClickerSegue(fragment.requireContext(),
                DeviceInfoEntryPoint.obtainDeviceIdProvider(fragment.requireContext().applicationContext))
                .getPendingAction(url, params)
        }
    }

    override fun accessOpenUrlEvent(url: String, params: Map<String, String>) {
        // Unlike the other methods, this does not check isAvailable before handing the event to
        // the fragment's accessor component.
        fragment.accessorComponent.access(NavigatorOpenUrlEvent(fragment, url, params))
    }

    override fun isAvailable(): Boolean = fragment.isAdded
}
