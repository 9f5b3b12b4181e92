/*
 * Declares read access to apps keyed by app id in insertion-ordered maps, including tab-capable
 * subsets, plus adding and removing AppsListener callbacks.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter

interface AppsRepository {

    fun getAllApps(): LinkedHashMap<String, AppAdapter>

    fun getVisibleTabApps(): LinkedHashMap<String, out TabAppAdapter>

    fun getTabApps(): LinkedHashMap<String, out TabAppAdapter>

    fun getApps(): LinkedHashMap<String, AppAdapter>

    fun addListener(listener: AppsListener)

    fun removeListener(listener: AppsListener)

    interface AppsListener {
        fun onAppsChanged()
    }

}
