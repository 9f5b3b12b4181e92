// Stand-in for the maker's location SDK: location updates from the platform LocationManager
// (all enabled providers), ending after the number of updates the config asks for.
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.vk.location.common.LocationRequestConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class LocationManagerObservableOnSubscribe private constructor(
    private val context: Context,
    private val config: LocationRequestConfig,
) : ObservableOnSubscribe<Location> {

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (manager == null) {
            emitter.onError(IllegalStateException("No LocationManager"))
            return
        }
        var count = 0
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (emitter.isDisposed) return
                emitter.onNext(location)
                count++
                if (count >= config.numUpdates) emitter.onComplete()
            }

            @Deprecated("Deprecated in platform")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            override fun onProviderEnabled(provider: String) = Unit
            override fun onProviderDisabled(provider: String) = Unit
        }
        val providers = manager.getProviders(true).filter { it != LocationManager.PASSIVE_PROVIDER }
        if (providers.isEmpty()) {
            emitter.onError(IllegalStateException("No enabled location provider"))
            return
        }
        try {
            providers.forEach {
                manager.requestLocationUpdates(it, config.minTimeMs, config.minDistanceMeters, listener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            emitter.onError(e)
            return
        }
        emitter.setCancellable { manager.removeUpdates(listener) }
    }

    object Factory {
        fun createObservable(context: Context, config: LocationRequestConfig): Observable<Location> =
            Observable.create(LocationManagerObservableOnSubscribe(context.applicationContext ?: context, config))
    }
}
