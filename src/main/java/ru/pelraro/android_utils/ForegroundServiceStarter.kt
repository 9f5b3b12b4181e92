/*
 * Starts a service in the foreground, passing a foreground service type on API 29 and later and
 * using the untyped call on older versions.
 */
package ru.pelraro.android_utils

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
import android.os.Build

object ForegroundServiceStarter {

    @JvmStatic
    fun startForegroundCompat(service: Service, id: Int, notification: Notification, type: Type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The when is exhaustive over the sealed Type, so a new subtype will not compile until
            // it is mapped here.
            val typeAndroid = when (type) {
                is Type.DataSync -> FOREGROUND_SERVICE_TYPE_DATA_SYNC
                is Type.Call -> FOREGROUND_SERVICE_TYPE_PHONE_CALL
            }

            service.startForeground(id, notification, typeAndroid)
        } else {
            service.startForeground(id, notification)
        }
    }

    sealed class Type {
        class DataSync : Type()
        class Call : Type()
    }
}
