/*
 * Extends AppsRepository with saving and reading chosen apps and with toggling whether Marusia is
 * hidden in tabs.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.kit.model.ChoosableApp

interface ChoosableAppsRepository : AppsRepository {

    fun saveChosenApps(apps: List<ChoosableApp>)

    fun getChosenApps(): List<ChoosableApp>

    fun setHideMarusiaInTabs(hideMarusiaInTabs: Boolean)

}
