package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter

/**
 * Maps are keyed by app id, and LinkedHashMap keeps insertion order.
 */
interface AppsRepository {

    fun getAllApps(): LinkedHashMap<String, AppAdapter>

    fun getVisibleTabApps(): LinkedHashMap<String, AppAdapter>

    fun getTabApps(): LinkedHashMap<String, AppAdapter>

    fun getApps(): LinkedHashMap<String, AppAdapter>

    fun addListener(listener: AppsListener)

    fun removeListener(listener: AppsListener)

    interface AppsListener {
        fun onAppsChanged()
    }

}
