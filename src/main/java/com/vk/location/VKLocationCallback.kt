/*
 * Adapts a Play Services location callback to the library's own callback type, so it can be
 * returned and later removed; results without a last location are dropped.
 */
package com.vk.location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.vk.location.common.LocationUpdateListener

class VKLocationCallback(private val locationUpdateListener: LocationUpdateListener) :
    LocationCallback(),
    com.vk.location.common.LocationCallback {
    override fun onLocationResult(locationResult: LocationResult) {
        val location = locationResult.lastLocation ?: return
        locationUpdateListener.onLocationUpdate(location)
    }
}
