/*
 * Registration variant of DeviceInfo that adds the device id to the URL parameters and writes its
 * own JSON. The JSON uses "version" instead of "ver" and "type" instead of "device_type". It
 * always writes playservices and connectid, even when they are empty.
 */
package ru.pelraro.deviceinfo

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Log

class RegDeviceInfo(
        appVersionProvider: AppVersionProvider,
        playInfoProvider: GooglePlayInfoProvider,
        deviceIdProvider: DeviceIdProvider,
        localeInfoProvider: LocaleInfoProvider,
        timeZoneProvider: TimeZoneProvider,
        simOperatorProvider: SimOperatorProvider,
        deviceTypeProvider: DeviceTypeProvider)
    : DeviceInfo(appVersionProvider, playInfoProvider, deviceIdProvider, localeInfoProvider, timeZoneProvider, simOperatorProvider, deviceTypeProvider) {

    override fun appendQueryParameters(url: Uri.Builder) {
        super.appendQueryParameters(url)
        // Appended after the base parameters, which never include id, so the id appears exactly
        // once.
        url.appendQueryParameter("id", id)
    }

   override val json: String
       get() {
       val json = JSONObject()
       try {
           json.put("os", os)
           json.put("os_version", osVersion)
           json.put("version", appVersion)
           json.put("appbuild", versionCode)
           json.put("vendor", vendor)
           json.put("model", model)

           json.put("type", type)
           json.put("country", country)
           json.put("language", language)
           json.put("timezone", timeZone)
           json.put("device_name", deviceName)


           json.put("id", id)

           // Written even when empty, unlike the base json, so the key is present with "".
           json.put("playservices", playServicesVersion)
           json.put("connectid", simOperator)
       } catch (e: JSONException) {
           e.printStackTrace()
       }

       log22.d(json.toString())

       return json.toString()
   }


    private companion object {
        private val log22 = Log.getLog("RegDeviceInfo")

        private val serialVersionUID = 5475689057514119175L
    }

}
