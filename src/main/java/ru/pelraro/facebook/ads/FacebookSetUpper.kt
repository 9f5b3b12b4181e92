package ru.pelraro.facebook.ads

import android.content.Context

/**
 * Initializes the Audience Network SDK.
 */
interface FacebookSetUpper {
    fun setUp(appContext: Context)
}
