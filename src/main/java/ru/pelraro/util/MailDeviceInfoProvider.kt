/*
 * Adds the default locale as the "Lang" query parameter and the device info JSON as "DeviceInfo"
 * to a URI being built; US English, for instance, appears as "en_US".
 */
package ru.pelraro.util

import android.net.Uri
import java.util.Locale
import ru.pelraro.deviceinfo.DeviceInfo
import ru.pelraro.qr_auth.data.DeviceInfoProvider

class MailDeviceInfoProvider constructor(private val authDeviceInfo: DeviceInfo) : DeviceInfoProvider {
    override fun appendLocale(builder: Uri.Builder) {
        builder.appendQueryParameter("Lang", Locale.getDefault().toString())
    }

    override fun appendDeviceInfo(builder: Uri.Builder) {
        builder.appendQueryParameter("DeviceInfo", authDeviceInfo.json)
    }
}
