/*
 * Holds one snapshot of app and device identity values and renders it either as URL query
 * parameters or as a JSON string. The secondary constructor reads each value from its provider
 * once, and hashes the SIM operator before storing it. Model, vendor and OS version are not
 * stored; they are read from Build on every access. createQueryParameters feeds
 * appendQueryParameters, while json builds a separate object with the same keys plus id. Equality
 * and hashing use eight of the nine stored fields and leave out country.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.CallSuper
import java.io.Serializable
import java.security.NoSuchAlgorithmException
import kotlin.jvm.JvmStatic
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.UrlParamUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.MD5

open class DeviceInfo(val appVersion: String,
                      val versionCode: String,
                      val playServicesVersion: String,
                      val id: String,
                      val language: String,
                      val country: String,
                      val timeZone: String,
                      val simOperator: String,
                      val type: String)
: Serializable {

    /**
     * Provider values are captured once here; simOperator goes through md5Of, so a null or empty
     * operator is stored as "" and any other value as its hex digest.
     */
    constructor(
            appVersionProvider: AppVersionProvider,
            playInfoProvider: GooglePlayInfoProvider,
            deviceIdProvider: DeviceIdProvider,
            localeInfoProvider: LocaleInfoProvider,
            timeZoneProvider: TimeZoneProvider,
            simOperatorProvider: SimOperatorProvider,
            deviceTypeProvider: DeviceTypeProvider)
            : this(appVersionProvider.appVersion,
            appVersionProvider.versionCode,
            playInfoProvider.playServicesVersion,
            deviceIdProvider.deviceId,
            localeInfoProvider.language,
            localeInfoProvider.country2,
            timeZoneProvider.timeZone,
            md5Of(simOperatorProvider.simOperator),
            deviceTypeProvider.getType())


    /**
     * Skips empty values, so the parameter is left out entirely rather than sent blank.
     */
    fun addIfExist(resultParams: MutableList<NameValuePair>, name: String, value: String) {
        if (value.isNotEmpty()) resultParams.add(BasicNameValuePair(name, value))
    }

    /**
     * Adds the pair only for a non-empty value and returns the same builder so calls can chain.
     */
    protected fun appendIfExist(url: Uri.Builder, parameterKey: String, parameterValue: String): Uri.Builder {
        if (parameterValue.isNotEmpty()) {
            url.appendQueryParameter(parameterKey, parameterValue)
        }
        return url
    }

    /**
     * Overrides must call super so the base parameters stay in the URL; RegDeviceInfo adds id
     * after them.
     */
    @CallSuper
    open fun appendQueryParameters(url: Uri.Builder) {
        createQueryParameters().forEach {
            url.appendQueryParameter(it.name, it.value)
        }
    }

    /**
     * Only playservices and connectid are conditional; the other eleven are always added, even
     * when empty, so the list holds 13 entries, 12 if one of those two is empty and 11 if both
     * are. id is never included here.
     */
    fun createQueryParameters(): MutableList<NameValuePair> {
        val result = arrayListOf<NameValuePair>()

        addIfExist(result, PARAM_KEY_PLAY_SERVICE, playServicesVersion)
        addIfExist(result, PARAM_KEY_SIM_OPERATOR, simOperator)
        result.add(BasicNameValuePair(PARAM_KEY_OS, os))
        result.add(BasicNameValuePair(PARAM_KEY_OS_VERSION, osVersion))
        result.add(BasicNameValuePair(PARAM_KEY_VER, appVersion))
        result.add(BasicNameValuePair(PARAM_KEY_APPBUILD, versionCode))
        result.add(BasicNameValuePair(PARAM_KEY_VENDOR, vendor))
        result.add(BasicNameValuePair(PARAM_KEY_MODEL, model))

        result.add(BasicNameValuePair(PARAM_KEY_DEVICE_TYPE, type))
        result.add(BasicNameValuePair(PARAM_KEY_COUNTRY, country))
        result.add(BasicNameValuePair(PARAM_KEY_LANGUAGE, language))
        result.add(BasicNameValuePair(PARAM_KEY_TIMEZONE, timeZone))
        result.add(BasicNameValuePair(PARAM_KEY_DEVICE_NAME, deviceName))

        return result
    }

    @CallSuper
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // A class check rather than an is-check means a DeviceInfo never equals a RegDeviceInfo
        // holding the same values.
        if (javaClass != other?.javaClass) return false

        other as DeviceInfo

        if (appVersion != other.appVersion) return false
        if (versionCode != other.versionCode) return false
        if (playServicesVersion != other.playServicesVersion) return false
        if (type != other.type) return false
        if (id != other.id) return false
        if (language != other.language) return false
        if (simOperator != other.simOperator) return false
        if (timeZone != other.timeZone) return false

        return true
    }

    @CallSuper
    override fun hashCode(): Int {
        // Hashes the same eight fields that equals compares, so equal objects get equal hashes.
        var result = appVersion.hashCode()
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + playServicesVersion.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + simOperator.hashCode()
        result = 31 * result + timeZone.hashCode()
        return result
    }

    /**
     * The brand prefix is added only when the model does not already start with it, and the check
     * is case-sensitive: brand "Abc" with model "X1" gives "Abc X1", while model "Abc X1" is left
     * as is.
     */
    val device: String
        get() {
            var result = model

            if (!result.startsWith(Build.BRAND)) {
                result = Build.BRAND + ' '.toString() + result
            }

            return result
        }

    /**
     * Same prefixing as device but with Build.MANUFACTURER; matches currentDeviceName.
     */
    val deviceName: String
        get() {
            var result = model

            if (!result.startsWith(Build.MANUFACTURER)) {
                result = Build.MANUFACTURER + ' '.toString() + result
            }

            return result
        }

    /**
     * If a put throws JSONException, the stack trace is printed and the partly filled object is
     * still logged and returned.
     */
    open val json: String
        get() {
            val json = JSONObject()

            try {
                json.put(PARAM_KEY_OS, os)
                json.put(PARAM_KEY_OS_VERSION, osVersion)
                json.put(PARAM_KEY_VER, appVersion)
                json.put(PARAM_KEY_APPBUILD, versionCode)
                json.put(PARAM_KEY_VENDOR, vendor)
                json.put(PARAM_KEY_MODEL, model)

                json.put(PARAM_KEY_DEVICE_TYPE, type)
                json.put(PARAM_KEY_COUNTRY, country)
                json.put(PARAM_KEY_LANGUAGE, language)
                json.put(PARAM_KEY_TIMEZONE, timeZone)
                json.put(PARAM_KEY_DEVICE_NAME, deviceName)


                json.put(PARAM_KEY_ID, id)

                // Unlike RegDeviceInfo.json, these two keys are written only when non-empty.
                putIfExist(json, PARAM_KEY_PLAY_SERVICE, playServicesVersion)
                putIfExist(json, PARAM_KEY_SIM_OPERATOR, simOperator)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            log.d(json.toString())

            return json.toString()
        }

    @Throws(JSONException::class)
    protected fun putIfExist(deviceInfo: JSONObject, parameterKey: String, parameterValue: String) {
        if (parameterValue.isEmpty()) {
            return
        }
        deviceInfo.put(parameterKey, parameterValue)
    }

    /**
     * Getter-only properties have no backing field, so serialization carries none of these Build
     * values; a deserialized copy reports the current device.
     */
    val model: String
        get() = Build.MODEL

    val os: String
        get() = "Android"

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val vendor: String
        get() = Build.MANUFACTURER

    companion object {
        private val log = Log.getLog("DeviceInfo")

        private val serialVersionUID = -116906673341019693L
        /**
         * urlParamsNames relies on the PARAM_KEY_ prefix, which it passes to
         * UrlParamUtils.collectStringFields.
         */
        const val PARAM_KEY_ID = "id"
        const val PARAM_KEY_TIMEZONE = "timezone"
        const val PARAM_KEY_OS = "os"
        const val PARAM_KEY_OS_VERSION = "os_version"
        const val PARAM_KEY_VENDOR = "vendor"
        const val PARAM_KEY_MODEL = "model"
        const val PARAM_KEY_PLAY_SERVICE = "playservices"
        const val PARAM_KEY_APPBUILD = "appbuild"
        const val PARAM_KEY_VER = "ver"
        const val PARAM_KEY_COUNTRY = "country"
        const val PARAM_KEY_LANGUAGE = "language"
        /**
         * Carries the MD5 hex of the SIM operator, not the raw operator value.
         */
        const val PARAM_KEY_SIM_OPERATOR = "connectid"
        const val PARAM_KEY_DEVICE_NAME = "device_name"
        const val PARAM_KEY_DEVICE_TYPE = "device_type"

        /**
         * Returns "" for null or empty input, and also when hashing throws
         * NoSuchAlgorithmException after the trace is printed.
         */
        private fun md5Of(source: String?): String {

            var result = ""

            if (!source.isNullOrEmpty()) {

                try {
                    result = MD5.md5Hex(source)
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }

            }
            return result
        }

        /**
         * Static form of deviceName for callers that have no DeviceInfo instance.
         */
        val currentDeviceName: String
            @JvmStatic
            get() {
                var result = Build.MODEL

                if (!result.startsWith(Build.MANUFACTURER)) {
                    result = Build.MANUFACTURER + ' '.toString() + result
                }

                return result
            }

        @JvmStatic
        fun getLanguage(context: Context): String {
            val configurationLocale = context.resources.configuration.locale
            // Joins language and country with an underscore, so "ru" and "RU" give "ru_RU"; an
            // empty country leaves a trailing underscore, as in "ru_".
            return configurationLocale.language + '_'.toString() + configurationLocale.country
        }

        @JvmStatic
        fun urlParamsNames(): List<String> {
            return UrlParamUtils.collectStringFields(DeviceInfo::class.java, "PARAM_KEY_")
        }
    }

}
