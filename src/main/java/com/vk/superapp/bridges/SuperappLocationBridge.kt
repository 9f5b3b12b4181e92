package com.vk.superapp.bridges

import android.content.Context
import android.location.Location
import io.reactivex.rxjava3.core.Observable

/** Device location for mini apps. */
interface SuperappLocationBridge {
    fun hasLocationPermission(context: Context): Boolean
    fun isLocationEnabled(context: Context): Boolean
    fun getCurrentLocationHighAccuracy(context: Context): Observable<Location>
    fun getCurrentLocationHighAccuracyFast(context: Context, timeoutMs: Long): Observable<Location>
}
