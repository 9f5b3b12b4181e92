/*
 * Handles both halves of a request. On each channel event it drops permissions that are already
 * granted, then either reports success at once or asks the view for the rest. When the platform
 * result arrives, it takes the callbacks registered for that request code and reports the outcome.
 */
package ru.pelraro.permissions

import android.content.pm.PackageManager
import ru.pelraro.permissions.PermissionInteractor.CheckPermissions

class PermissionPresenter (
    private val view: PermissionContract.View,
    private val interactor: PermissionInteractor
) : PermissionContract.Presenter {

    init {
        interactor.channel.observe { processPermissions(it) }
    }

    private fun processPermissions(state: CheckPermissions) {
        val restrictedPermissions = state.permissions.filter {
            !interactor.arePermissionsGranted(it)
        }
        if (restrictedPermissions.isNotEmpty()) {
            // For example, with [CAMERA, MIC] missing and a rationale offered only for CAMERA,
            // onShowRationale gets [CAMERA] and the request still goes out for both permissions.
            val (rationale, other) = restrictedPermissions.partition {
                view.shouldShowRationale(it)
            }
            if (rationale.isNotEmpty()) {
                state.callbacks.onShowRationale(
                    PermissionRequest(view, rationale, state.requestCode)
                )
            }
            view.requestPermissions(restrictedPermissions, state.requestCode)
        } else {
            state.callbacks.onGranted()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray) {
        // Taking the callbacks removes them, so a repeated result for the same code finds none. An
        // unknown code gives null, and no callback fires.
        val callbacks = PermissionsMap.takeCallbacks(requestCode)
        val denied = permissions.filterIndexed { index, _ ->
            grantResults[index] == PackageManager.PERMISSION_DENIED
        }
        if (denied.isEmpty()) {
            callbacks?.onGranted()
        } else {
            // A denied permission whose rationale is no longer offered counts as never ask again;
            // the others go to onDenied. Both callbacks can fire for one result.
            val (neverAskAgain, other) = denied.partition {
                !view.shouldShowRationale(it)
            }
            if (other.isNotEmpty()) {
                callbacks?.onDenied(other)
            }
            if (neverAskAgain.isNotEmpty()) {
                callbacks?.onNeverAskAgain(view, neverAskAgain)
            }
        }
    }

}
