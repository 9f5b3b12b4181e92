package com.vk.location

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings

import androidx.annotation.RequiresPermission

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.vk.location.R
import com.vk.location.common.LocationCallback
import com.vk.location.common.LocationCommon
import com.vk.location.common.LocationRequestConfig
import com.vk.location.common.LocationUpdateListener
import com.vk.location.providers.LocationManagerObservableOnSubscribe
import com.vk.location.providers.LocationUpdatesGooglePlayServicesObservableOnSubscribe

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads

object LocationUtils {
    /**
     * Запросить текущую локацию с точностью [LocationRequest.PRIORITY_HIGH_ACCURACY]
     * @return Локация пользователя, полученная с помощью [LocationRequest.create] с параметрами:
     * - priority: [LocationRequest.PRIORITY_HIGH_ACCURACY]
     * - numUpdates: 1
     */
    fun getCurrentLocationHighAccuracy(context: Context): Observable<Location> = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setNumUpdates(1).let { request ->
            observeLocation(context, request, LocationRequestConfig.Factory.forSingleUpdate())
        }

    /**
     * Запросить текущую локацию с точностью [LocationRequest.PRIORITY_HIGH_ACCURACY]
     * с таймаутом [timeout] в мс. Если за указанное время не успеет обнариться локация,
     * будет возвращена последняя доступная через [LocationUtils.getLastKnownLocation]
     * @return Локация пользователя, см. [LocationUtils.getCurrentLocationHighAccuracy].
     * Если в задаваемый таймаут локация обнаружена не будет,
     * вернется последняя доступная через [LocationUtils.getLastKnownLocation]
     */
    fun getCurrentLocationHighAccuracyFastWithCheck(ctx: Context, timeout: Long = 5 * 1000L): Observable<Location> =
        when {
            // Without location settings or permission, emits NO_LOCATION at once instead of
            // subscribing and waiting for the timeout.
            canAccessLocation(ctx).not() -> Observable.just(LocationCommon.NO_LOCATION)
            else -> getCurrentLocationHighAccuracyFast(ctx, timeout)
        }

    /**
     * Запросить текущую локацию с точностью [LocationRequest.PRIORITY_HIGH_ACCURACY]
     * с таймаутом [timeout] в мс. Если за указанное время не успеет обнариться локация,
     * будет возвращена последняя доступная через [LocationUtils.getLastKnownLocation]
     * @return Локация пользователя, см. [LocationUtils.getCurrentLocationHighAccuracy]
     */
    fun getCurrentLocationHighAccuracyFast(ctx: Context, timeout: Long = 5 * 1000L): Observable<Location> =
        getCurrentLocationHighAccuracy(ctx)
            .timeout(timeout, TimeUnit.MILLISECONDS, getLastKnownLocation(ctx))
            .onErrorResumeWith(getLastKnownLocation(ctx))

    /**
     * Запросить последнюю известную локацию пользователя без дополнительной проверки разрешений
     */
    fun getLastKnownLocation(context: Context): Observable<Location> = Observable
        .fromCallable {
            // Any exception here goes to LocationCommon.handleError and is replaced with
            // NO_LOCATION. This stream never ends in an error, which the Fast variants rely on as
            // their fallback.
            getLastKnownLocationSync(context) // Observable.fromCallable не любит null и кидает пустышку
        }
        .doOnError { LocationCommon.handleError(it) }
        .onErrorReturnItem(LocationCommon.NO_LOCATION)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Запросить пользователя включить определение локации, если оно было ранее отключено
     * @param activity Текущая активная [Activity]
     */
    fun requestTurnOnDeviceLocation(activity: Activity) {
        // These intervals only describe the request checked against device settings. No updates
        // are requested here.
        val locationRequest = LocationRequest.create()?.apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!)
        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(builder.build())
        // Only a resolvable failure shows the system dialog. Other failures, and a failed intent
        // send, are dropped without notice.
        task.addOnFailureListener {
            if (it is ResolvableApiException) {
                try {
                    // 128 — код запроса для результата в activity
                    it.startResolutionForResult(activity, 128)
                } catch (sendEx: IntentSender.SendIntentException) {}
            }
        }
    }

    /**
     * Вызвать диалог с уведомлением о том, что определение местоположения отключено и пригласить пользователя его включить
     * @param context Текущий контекст
     * @param onGoToSettings Действие отправки пользователя на экран настроек
     * @param onCancel Действие при нажатии пользователем на кнопку "Отмена"
     */
    @JvmOverloads
    fun showTurnOnLocationDialog(
        context: Context,
        onGoToSettings: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        // AlertDialog needs a context with a window, such as an Activity.
        AlertDialog.Builder(context)
            .setTitle(R.string.location_disabled_title)
            .setMessage(R.string.location_disabled)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                onGoToSettings?.invoke()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel?.invoke() }
            .show()
    }

    /**
     * Запросить последнюю известную локацию пользователя без дополнительной проверки разрешений
     */
    fun getLastKnownLocationSync(context: Context): Location {
        var location: Location? = null
        // With location disabled in settings, neither source is queried and NO_LOCATION is
        // returned.
        if (isLocationEnabled(context)) {
            var lastLocation: Location? = null

            if (isLocationServicesAvailable(context)) {
                val client = GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .build()
                // blockingConnect waits on the calling thread. getLastKnownLocation runs this
                // method through subscribeOn for that reason.
                val result = client.blockingConnect()
                if (result.isSuccess) {
                    try {
                        // Any exception, including a missing permission, leaves lastLocation null,
                        // so the LocationManager fallback below is tried.
                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(client)
                    } catch (throwable: Exception) {
                        lastLocation = null
                    } finally {
                        client.disconnect()
                    }
                }
            }

            // Reached when Play Services are unavailable, the connection failed, or it had no last
            // location.
            if (lastLocation == null) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                if (locationManager != null) {
                    val matchingProviders = locationManager.allProviders
                    var bestAccuracy = Float.MAX_VALUE
                    var bestTime = 0L
                    // The first non-null location is taken. A later one replaces it only if it is
                    // both newer and more accurate. Example: gps (time 100, accuracy 10) is kept
                    // over network (time 200, accuracy 50).
                    matchingProviders?.let { providers ->
                        for (provider in providers) {
                            // A provider the app has no permission for throws SecurityException
                            // and is skipped.
                            try {
                                val loc = locationManager.getLastKnownLocation(provider)
                                // Берём первую найденную, далее только более свежую и более точную
                                if (loc != null &&
                                    (location == null || (loc.time > bestTime && loc.accuracy < bestAccuracy))
                                ) {
                                    location = loc
                                    bestAccuracy = loc.accuracy
                                    bestTime = loc.time
                                }
                            } catch (e: SecurityException) {
                            }
                        }
                    }
                }
            } else {
                location = lastLocation
            }
        }

        // Never returns null. Absence is reported as NO_LOCATION, which callers compare against.
        return when {
            location == null -> LocationCommon.NO_LOCATION
            else -> location!!
        }
    }

    /**
     * Установки пользователя позволяют получить определение его локации
     */
    fun isLocationEnabled(context: Context): Boolean = LocationCommon.isLocationEnabled(context)

    /**
     * Requires both enabled settings and the permission. Either one alone is not enough.
     */
    fun canAccessLocation(context: Context): Boolean = isLocationEnabled(context) && hasLocationPermission(context)

    fun hasLocationPermission(context: Context) = LocationCommon.hasLocationPermission(context)

    /**
     * Обнаружена установка на устройство Google Play Services и есть возможность их использовать
     */
    fun isLocationServicesAvailable(context: Context): Boolean = when {
        // Any status other than SUCCESS counts as unavailable and sends callers to the
        // LocationManager path.
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS -> false
        else -> true
    }

    /**
     * Произвести подписку на локацию SIMPLIFIED way
     */
    @RequiresPermission
    fun addLocationUpdateListener(
        context: Context,
        updateListener: LocationUpdateListener
    ): LocationCallback {
        val request = LocationRequest().apply {
            interval = 10000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val callback = VKLocationCallback(updateListener)
        // Updates arrive on the main looper whatever thread calls this. Keep the returned callback
        // for removeLocationUpdateListener.
        LocationServices.getFusedLocationProviderClient(context)
            .requestLocationUpdates(request, callback, Looper.getMainLooper())
        return callback
    }

    /**
     * Отписаться от обновлений
     */
    fun removeLocationUpdateListener(context: Context, locationCallback: LocationCallback) {
        // Only callbacks from addLocationUpdateListener pass this check. Any other implementation
        // is ignored silently.
        if (locationCallback !is com.google.android.gms.location.LocationCallback) return

        LocationServices.getFusedLocationProviderClient(context)
            .removeLocationUpdates(locationCallback)
    }

    /**
     * Список активных провайдеров геопозиции
     */
    fun getEnabledLocationProviders(context: Context): List<String>? =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.getProviders(true)

    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        // The handler receives errors reported by getLastKnownLocation and observeLocation.
        LocationCommon.setErrorHandler(handler)
    }

    /**
     * Подписка на обновления локации через Google Play Services, если они доступны,
     * иначе через [LocationManager]
     */
    private fun observeLocation(
        context: Context?,
        request: LocationRequest,
        config: LocationRequestConfig
    ): Observable<Location> = when (context) {
        // This error is returned as is. handleError and the scheduler switches below apply only to
        // the non-null branch.
        null -> Observable.error(Exception("Context is null"))
        else -> when (isLocationServicesAvailable(context)) {
            // Only the Play Services path receives the LocationRequest. The LocationManager path
            // gets just config, so single-update behaviour there comes from forSingleUpdate.
            true -> LocationUpdatesGooglePlayServicesObservableOnSubscribe.Factory.createObservable(
                context,
                request
            )
            else -> LocationManagerObservableOnSubscribe.Factory.createObservable(context, config)
        }.subscribeOn(Schedulers.io())
            .doOnError { LocationCommon.handleError(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
