/*
 * Receives the outcome of one permission request: granted, rationale needed, denied, or never ask
 * again.
 */
package ru.pelraro.permissions

interface PermissionCallbacks {
    fun onGranted()
    fun onShowRationale(permissionRequest: PermissionRequest)
    fun onNeverAskAgain(
        view: PermissionContract.View,
        permissions: List<String>
    )

    fun onDenied(permissions: List<String>)
}
