/*
 * Extends DeviceInfo with an optional browser user agent and adds a JSON description of the device
 * to request URLs as the DeviceInfo query parameter. The secondary constructor reads the WebView
 * default user agent from a Context and falls back to null on any Throwable. json collects
 * inherited fields plus the user agent into a JSONObject, leaving the user agent out when it is
 * null. equals and hashCode both include the user agent, so equal objects keep equal hashes.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import android.net.Uri
import android.webkit.WebSettings
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Log

class AuthDeviceInfo(
        appVersionProvider: AppVersionProvider,
        playInfoProvider: GooglePlayInfoProvider,
        deviceIdProvider: DeviceIdProvider,
        localeInfoProvider: LocaleInfoProvider,
        timeZoneProvider: TimeZoneProvider,
        simOperatorProvider: SimOperatorProvider,
        deviceTypeProvider: DeviceTypeProvider,
        private val userAgent: String?
) : DeviceInfo(
        appVersionProvider, playInfoProvider, deviceIdProvider, localeInfoProvider, timeZoneProvider,
        simOperatorProvider, deviceTypeProvider)
{
    constructor(
            context: Context,
            appVersionProvider: AppVersionProvider,
            playInfoProvider: GooglePlayInfoProvider,
            deviceIdProvider: DeviceIdProvider,
            localeInfoProvider: LocaleInfoProvider,
            timeZoneProvider: TimeZoneProvider,
            simOperatorProvider: SimOperatorProvider,
            deviceTypeProvider: DeviceTypeProvider)
    :
        this(
                appVersionProvider,
                playInfoProvider,
                deviceIdProvider,
                localeInfoProvider,
                timeZoneProvider,
                simOperatorProvider,
                deviceTypeProvider,
                // The user agent is optional, any failure to obtain it is ignored
                try {
                    WebSettings.getDefaultUserAgent(context)
                } catch (t: Throwable) {
                    null
                }
        )

    /**
     * Base parameters are appended first and the JSON last, and json is rebuilt on every call.
     */
    override fun appendQueryParameters(url: Uri.Builder) {
        super.appendQueryParameters(url)
        url.appendQueryParameter("DeviceInfo", json)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of a subclass never equals an AuthDeviceInfo.
        if (other?.javaClass != AuthDeviceInfo::class.java) return false
        // The nullable String equals is null-safe: two null agents match, while null against
        // non-null does not, and the comparison is case-sensitive.
        return super.equals(other)
            && userAgent.equals((other as AuthDeviceInfo).userAgent, ignoreCase = false)
    }

    override val json: String get() {
        val info = JSONObject()
        try {
            info.put("OS", os)
            info.put("AppVersion", appVersion)
            info.put("AppBuild", versionCode)
            info.put("Device", device)
            info.put("Timezone", timeZone)
            info.put("DeviceName", deviceName)
            userAgent?.let { info.put("Useragent", it) }
            putIfExist(info, "playservices", playServicesVersion)
            putIfExist(info, "connectid", simOperator)
        } catch (e: JSONException) {
            // After a JSON failure the keys already put remain, and that partial object is still
            // logged and returned.
            e.printStackTrace()
        }

        log.d(info.toString())

        return info.toString()
    }

    override fun hashCode(): Int {
        // A null user agent adds 0; for example, a base hash of 5 gives 5 * 31 = 155.
        return super.hashCode() * 31 + (if (userAgent != null) userAgent.hashCode() else 0)
    }

    companion object {
        private const val serialVersionUID = 3311991173028610081L
        private val log = Log.getLog(AuthDeviceInfo::class.java.simpleName)
    }
}
