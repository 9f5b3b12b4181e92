// Stand-in for the maker's location SDK: location updates from the fused provider of Google Play
// services for the given request.
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class LocationUpdatesGooglePlayServicesObservableOnSubscribe private constructor(
    private val context: Context,
    private val request: LocationRequest,
) : ObservableOnSubscribe<Location> {

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                if (emitter.isDisposed) return
                result.locations.forEach { emitter.onNext(it) }
            }
        }
        try {
            client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
        } catch (e: SecurityException) {
            emitter.onError(e)
            return
        }
        emitter.setCancellable { client.removeLocationUpdates(callback) }
    }

    object Factory {
        fun createObservable(context: Context, request: LocationRequest): Observable<Location> =
            Observable.create(LocationUpdatesGooglePlayServicesObservableOnSubscribe(context.applicationContext ?: context, request))
    }
}
