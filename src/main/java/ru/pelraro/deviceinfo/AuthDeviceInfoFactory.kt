/*
 * DeviceInfoFactory that returns an AuthDeviceInfo built from the stored Context and providers.
 * The getter builds a new instance on every read, so the WebView user agent is fetched again each
 * time.
 */
package ru.pelraro.deviceinfo

import android.content.Context

class AuthDeviceInfoFactory(
    private val context: Context,
    private val appVersionProvider: AppVersionProvider,
    private val googlePlayInfoProvider: GooglePlayInfoProvider,
    private val deviceIdProvider: DeviceIdProvider,
    private val localeInfoProvider: LocaleInfoProvider,
    private val timeZoneProvider: TimeZoneProvider,
    private val simOperatorProvider: SimOperatorProvider,
    private val deviceTypeProvider: DeviceTypeProvider
) : DeviceInfoFactory {
    override val deviceInfo: DeviceInfo
        get() = AuthDeviceInfo(context, appVersionProvider, googlePlayInfoProvider, deviceIdProvider,
                               localeInfoProvider, timeZoneProvider, simOperatorProvider, deviceTypeProvider)
}
