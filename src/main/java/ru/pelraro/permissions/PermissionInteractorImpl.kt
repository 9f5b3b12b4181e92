/*
 * Turns a request into an event. It builds the callbacks, registers them in PermissionsMap under a
 * fresh request code, and posts a CheckPermissions on its channel for the presenter. Grant checks
 * call ContextCompat against the application context.
 */
package ru.pelraro.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class PermissionInteractorImpl (
    private val application: Application
) : Interactor(), PermissionInteractor {

    override val channel: DataChannel<PermissionInteractor.CheckPermissions> = createEventChannel()

    /**
     * This drops every pending callback in the shared PermissionsMap. Any result that arrives
     * afterwards finds no callbacks and triggers nothing.
     */
    override fun onDestroy() {
        PermissionsMap.clear()
        super.onDestroy()
    }

    override fun requestPermissions(permissions: Array<out String>,
         callbacks: PermissionCallbacksDSL.() -> Unit) {
        val call = PermissionCallbacksDSL().apply { callbacks.invoke(this) }
        val requestCode = PermissionsMap.registerCallbacks(call)
        channel.postValue(PermissionInteractor.CheckPermissions(
            requestCode,
            permissions.toList(),
            call
        ))
    }

    override fun arePermissionsGranted(vararg permissions: String): Boolean {
        // all returns true for an empty argument list, so a call with no permissions reports them
        // as granted.
        return permissions.all { permission ->
            // WRITE_EXTERNAL_STORAGE counts as granted on Android 13 and later
            (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE &&
                    isAndroid13OrLater()) ||

                    ContextCompat.checkSelfPermission(
                        application,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    companion object {
        fun isAndroid13OrLater(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }
    }
}
