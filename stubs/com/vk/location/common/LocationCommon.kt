// Stand-in for the maker's location SDK core (package absent from the project): shared
// location checks and the "no location" marker.
package com.vk.location.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build

object LocationCommon {
    /** Stands for "no location known"; callers compare against this instance. */
    @JvmField
    val NO_LOCATION: Location = Location("")

    @Volatile
    private var errorHandler: ((Throwable) -> Unit)? = null

    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        errorHandler = handler
    }

    fun handleError(error: Throwable) {
        errorHandler?.invoke(error)
    }

    /** Location is switched on in the device settings (any provider but passive enabled). */
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.isLocationEnabled
        } else {
            manager.getProviders(true).any { it != LocationManager.PASSIVE_PROVIDER }
        }
    }

    fun hasLocationPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
