/*
 * Defines a View that issues platform permission requests and messages, plus an empty Presenter
 * marker.
 */
package ru.pelraro.permissions

interface PermissionContract {
    interface View {
        fun requestPermissions(permission: List<String>, requestCode: Int)
        fun showMessage(message: Int)
        fun shouldShowRationale(permission: String): Boolean
    }

    interface Presenter {
    }
}
