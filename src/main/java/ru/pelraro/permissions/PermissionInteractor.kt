/*
 * Extends PermissionManager with a channel of events, each pairing a request code with its
 * permissions and callbacks.
 */
package ru.pelraro.permissions

import ru.pelraro.march.channel.DataChannel

interface PermissionInteractor : PermissionManager {

    data class CheckPermissions(
        val requestCode: Int,
        val permissions: List<String>,
        val callbacks: PermissionCallbacks
    )

    val channel: DataChannel<CheckPermissions>
}
