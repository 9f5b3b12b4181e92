/*
 * DeviceInfoFactory that builds a plain DeviceInfo from the stored providers, with no Context or
 * user agent. Every read of deviceInfo constructs a new instance.
 */
package ru.pelraro.deviceinfo

class DefaultDeviceInfoFactory(
    private val appVersionProvider: AppVersionProvider,
    private val googlePlayInfoProvider: GooglePlayInfoProvider,
    private val deviceIdProvider: DeviceIdProvider,
    private val localeInfoProvider: LocaleInfoProvider,
    private val timeZoneProvider: TimeZoneProvider,
    private val simOperatorProvider: SimOperatorProvider,
    private val deviceTypeProvider: DeviceTypeProvider
) : DeviceInfoFactory {
    override val deviceInfo: DeviceInfo
        get() = DeviceInfo(appVersionProvider, googlePlayInfoProvider, deviceIdProvider,
                           localeInfoProvider, timeZoneProvider, simOperatorProvider, deviceTypeProvider)
}
