/*
 * Contract for adding device details and the locale to a URI being built.
 */
package ru.pelraro.qr_auth.data

import android.net.Uri

interface DeviceInfoProvider {
    fun appendDeviceInfo(builder: Uri.Builder)
    fun appendLocale(builder: Uri.Builder)
}
