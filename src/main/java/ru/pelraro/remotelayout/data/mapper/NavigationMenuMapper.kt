/*
 * Converts a navigation menu DTO tree into domain entities top-down: the menu copies title and
 * icon, each section copies its flags and maps its items, and each item converts its optional
 * action through the shared ActionMapper. Lists keep their order and length, so positions in
 * sections and items match the DTO.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.navigationMenu.NavigationMenuDto
import ru.pelraro.remotelayout.data.dto.navigationMenu.NavigationMenuItemDto
import ru.pelraro.remotelayout.data.dto.navigationMenu.NavigationMenuSectionDto
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenuItem
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenuSection

class NavigationMenuMapper {

    private val actionMapper = ActionMapper()

    /**
     * Sections are mapped in order with no filtering; an empty sections list yields a menu with no
     * sections.
     */
    fun mapNavigationMenu(menuDto: NavigationMenuDto): NavigationMenu {
        return NavigationMenu(
            title = menuDto.title,
            icon = menuDto.icon,
            sections = menuDto.sections.map(::mapNavigationMenuSection),
        )
    }

    private fun mapNavigationMenuSection(
        sectionDto: NavigationMenuSectionDto,
    ): NavigationMenuSection {
        // The DTO's selected value is copied unchanged into selectedIndex.
        return NavigationMenuSection(
            title = sectionDto.title,
            selectable = sectionDto.selectable,
            items = sectionDto.items.map(::mapNavigationMenuItem),
            selectedIndex = sectionDto.selectedIndex,
        )
    }

    /**
     * A null action stays null; any other ActionDto is converted by ActionMapper.
     */
    private fun mapNavigationMenuItem(menuItemDto: NavigationMenuItemDto): NavigationMenuItem {
        // The DTO's image field becomes the entity's image. Badge is passed through unchanged.
        return NavigationMenuItem(
            title = menuItemDto.title,
            image = menuItemDto.image,
            badge = menuItemDto.badge,
            action = menuItemDto.action?.let(actionMapper::mapAction),
        )
    }
}
