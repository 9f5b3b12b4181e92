/*
 * Keeps the seven providers and builds a new RegDeviceInfo on every read of deviceInfo, so each
 * access re-reads all provider values and hashes the SIM operator again. Two reads return distinct
 * objects, which compare equal only when the providers returned the same values both times.
 */
package ru.pelraro.deviceinfo

class RegDeviceInfoFactory(private val appVersionProvider: AppVersionProvider,
                           private val googlePlayInfoProvider: GooglePlayInfoProvider,
                           private val deviceIdProvider: DeviceIdProvider,
                           private val localeInfoProvider: LocaleInfoProvider,
                           private val timeZoneProvider: TimeZoneProvider,
                           private val simOperatorProvider: SimOperatorProvider,
                           private val deviceTypeProvider: DeviceTypeProvider) : DeviceInfoFactory {

    override val deviceInfo: DeviceInfo
        get() = RegDeviceInfo(appVersionProvider, googlePlayInfoProvider, deviceIdProvider, localeInfoProvider, timeZoneProvider, simOperatorProvider, deviceTypeProvider)

}
