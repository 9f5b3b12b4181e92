/*
 * Contract between the icon settings screen and its data: state drives the section display, and
 * events carries the last tapped icon.
 */
package ru.pelraro.gamification.settings.view

import kotlinx.coroutines.flow.StateFlow

internal interface IconSettingsInteractor {
    val state: StateFlow<IconSectionState>
    val events: StateFlow<IconItem?>
    suspend fun initialize()
    fun getSelectedIcon(): IconLauncher
    fun selectIcon(icon: IconItem)
    fun changeIcon(iconId: Int)
    fun openGamification()
    fun openDescription()
    fun isAllIconsAvailable(): Boolean
}
