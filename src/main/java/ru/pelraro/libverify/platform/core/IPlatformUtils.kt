/*
 * Platform helpers: checks for Google Play services, and switching a broadcast receiver component
 * of the app on or off.
 */
package ru.pelraro.libverify.platform.core

import android.content.BroadcastReceiver
import android.content.Context

interface IPlatformUtils {
    fun checkGooglePlayServicesNewer(context: Context): Boolean
    fun <T : BroadcastReceiver> disableReceiver(context: Context, clazz: Class<T>)
    fun <T : BroadcastReceiver> enableReceiver(context: Context, clazz: Class<T>)
    fun hasGooglePlayServices(context: Context): Boolean
}
