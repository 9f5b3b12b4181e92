/*
 * A repository that does nothing. Each getter returns a new empty collection, saves and listener
 * calls are ignored, and the hide setter only stores a flag.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.model.ChoosableApp

class DefaultChoosableAppsRepository : ChoosableAppsRepository {

    /**
     * Written by the hide setter but read by no member of this class.
     */
    private var userDefinedOrder: Boolean = false

    override fun setHideMarusiaInTabs(hide: Boolean) {
        userDefinedOrder = hide
    }

    override fun getTabApps() = LinkedHashMap<String, TabAppAdapter>()

    override fun saveChosenApps(chosenApps: List<ChoosableApp>) {}

    override fun getChosenApps() = ArrayList<ChoosableApp>()

    override fun getApps() = LinkedHashMap<String, AppAdapter>()

    override fun addListener(listener: AppsRepository.AppsListener) {}

    override fun getAllApps() = LinkedHashMap<String, AppAdapter>()

    override fun removeListener(listener: AppsRepository.AppsListener) {}

    override fun getVisibleTabApps() = LinkedHashMap<String, TabAppAdapter>()
}
