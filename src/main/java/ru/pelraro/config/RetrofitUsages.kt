/*
 * Each entry is enabled only while its key is listed in the current configuration's
 * retrofitUsages.
 */
package ru.pelraro.config

import android.content.Context

enum class RetrofitUsages(private val key: String) {

    FiltersLoader("filters_loader"),
    FiltersAppSync("filters_app_sync")
    ;

    fun isEnabled(context: Context) : Boolean =
        ConfigurationRepository.from(context).configuration.retrofitUsages.contains(key)


}
