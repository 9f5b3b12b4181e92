package ru.pelraro.portal.kit.repository

/**
 * Adds storage of the chosen-apps list and a flag for hiding tabs.
 */
interface ChoosableAppsRepository : AppsRepository {

    fun saveChosenApps(apps: List<ChoosableAppStoreDto>)

    fun getChosenApps(): List<ChoosableAppStoreDto>

    fun setHideMarusiaInTabs(hideMarusiaInTabs: Boolean)

}
