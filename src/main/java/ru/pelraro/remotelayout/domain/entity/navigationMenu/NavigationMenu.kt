/*
 * Holds a navigation menu's title, icon string and ordered sections.
 */
package ru.pelraro.remotelayout.domain.entity.navigationMenu

data class NavigationMenu(
    val title: String,
    val icon: String,
    val sections: List<NavigationMenuSection>
)
