/*
 * Wires permission handling to one activity or fragment. It gets the interactor through the host's
 * InteractorObtainer, builds a view for that host, and builds a presenter that listens on the
 * interactor's channel. The host must forward its onRequestPermissionsResult here, or the
 * registered callbacks are never delivered.
 */
package ru.pelraro.permissions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.interactor.InteractorObtainers

class PermissionHost {

    private val context: Context
    private val interactor: PermissionManager
    private val presenter: PermissionPresenter

    constructor(activity: FragmentActivity) {
        this.context = activity
        val app = activity.application
        val interactorObtainer = InteractorObtainers.forActivity(activity)
        val factory = PermissionInteractorFactory(app, interactorObtainer)
        interactor = factory.createPermissionInteractor()
        val view = PermissionViewObtainers.createViewForActivity(activity)
        // The field is typed PermissionManager, so it is cast back to the PermissionInteractor the
        // factory returned, because the presenter needs the channel.
        presenter = PermissionPresenter(view, interactor as PermissionInteractor)
    }

    constructor(fragment: Fragment) {
        // requireContext and requireActivity throw if the fragment is not attached, so this
        // constructor must run only after attachment.
        this.context = fragment.requireContext()
        val app = fragment.requireActivity().application
        val interactorObtainer = InteractorObtainers.forFragment(fragment)
        val factory = PermissionInteractorFactory(app, interactorObtainer)
        interactor = factory.createPermissionInteractor()
        val view = PermissionViewObtainers.createViewForFragment(fragment)
        presenter = PermissionPresenter(view, interactor as PermissionInteractor)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
