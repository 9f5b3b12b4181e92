/*
 * Groups menu items under a title, with a selectable flag and an optional selected index.
 */
package ru.pelraro.remotelayout.domain.entity.navigationMenu

data class NavigationMenuSection(
    val title: String,
    val selectable: Boolean,
    val items: List<NavigationMenuItem>,
    val selectedIndex: Int?
)
