/*
 * Maps a MenuDto to a Menu, copying the selected value and converting each item in list order, so
 * an empty item list gives an empty menu.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.menu.MenuDto
import ru.pelraro.remotelayout.data.dto.menu.MenuItemDto
import ru.pelraro.remotelayout.domain.entity.menu.Menu
import ru.pelraro.remotelayout.domain.entity.menu.MenuItem

class MenuMapper {

    private val actionMapper = ActionMapper()

    fun mapMenu(menuDto: MenuDto): Menu {
        return Menu(
            selected = menuDto.selected,
            items = menuDto.items.map(::mapMenuItem)
        )
    }

    /**
     * Image becomes imagePath and a null action stays null.
     */
    private fun mapMenuItem(menuItemDto: MenuItemDto): MenuItem {
        return MenuItem(
            title = menuItemDto.title,
            imagePath = menuItemDto.image,
            action = menuItemDto.action?.let(actionMapper::mapAction)
        )
    }
}
