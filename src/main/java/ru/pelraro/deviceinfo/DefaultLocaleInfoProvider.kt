/*
 * Derives country and language from the locale of the current resource configuration, read again
 * on every access.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import java.util.Locale

class DefaultLocaleInfoProvider(private val context: Context) : LocaleInfoProvider {

    private val locale: Locale
        get() = context.resources.configuration.locale

    override val country2: String
        get() = locale.country

    /**
     * Joins language and country with an underscore: "en" and "US" give "en_US".
     */
    override val language: String
        get() = locale.language + "_" + locale.country
}
