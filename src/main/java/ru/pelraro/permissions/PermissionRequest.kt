/*
 * Carries the rationale permissions and the request code, and holds the view only through a weak
 * reference.
 */
package ru.pelraro.permissions

import java.lang.ref.WeakReference

class PermissionRequest (
    view: PermissionContract.View,
    val permissions: List<String>,
    private val requestCode: Int
) {
    private val viewRef = WeakReference(view)

}
