package ru.pelraro.cloud.app.data

class CloudSharedPreferences {

    companion object {
        @JvmStatic
        val prefsName = ""

        @JvmStatic
        val secondaryPrefsName = ""
    }

}
