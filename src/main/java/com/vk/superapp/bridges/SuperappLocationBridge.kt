/*
 * Declares the host's location services for mini apps. These are a permission check, a
 * location-settings check and two streams of the current high-accuracy location, the second taking
 * a timeout in milliseconds. The default method evaluates the permission first and skips the
 * settings check when the permission is missing.
 */
package com.vk.superapp.bridges

import com.vk.location.common.LocationCommon
import android.content.Context
import android.location.Location
import io.reactivex.rxjava3.core.Observable

/** Device location for mini apps. */
interface SuperappLocationBridge {
    fun hasLocationPermission(context: Context): Boolean
    fun isLocationEnabled(context: Context): Boolean
    fun getCurrentLocationHighAccuracy(context: Context): Observable<Location>
    fun getCurrentLocationHighAccuracyFast(context: Context, timeoutMs: Long): Observable<Location>

    /** [getCurrentLocationHighAccuracyFast], or at once NO_LOCATION without the permission or with location off. */
    fun getCurrentLocationHighAccuracyFastWithCheck(context: Context, timeoutMs: Long): Observable<Location> =
        if (hasLocationPermission(context) && isLocationEnabled(context)) getCurrentLocationHighAccuracyFast(context, timeoutMs)
        else Observable.just(LocationCommon.NO_LOCATION)
}
