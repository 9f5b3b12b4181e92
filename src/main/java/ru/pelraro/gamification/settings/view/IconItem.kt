/*
 * Pairs a launcher icon with whether it's unlocked and currently selected.
 */
package ru.pelraro.gamification.settings.view

data class IconItem(
    val icon: IconLauncher,
    val isAvailable: Boolean,
    var isSelected: Boolean = false
)
