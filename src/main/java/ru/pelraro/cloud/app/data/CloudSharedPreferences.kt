package ru.pelraro.cloud.app.data

class CloudSharedPreferences {

    companion object {
        /** Key of the "auto upload enabled" setting. */
        @JvmStatic
        val prefsName = "cloud_auto_upload_enabled"

        /** Key of the "auto upload over Wi-Fi only" setting. */
        @JvmStatic
        val secondaryPrefsName = "cloud_auto_upload_wifi_only"
    }

}
