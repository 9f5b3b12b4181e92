/*
 * Menu is an Item that pairs a list of MenuItem with an Int named selected.
 */
package ru.pelraro.remotelayout.domain.entity.menu

import ru.pelraro.remotelayout.domain.entity.Item

data class Menu(
    val selected: Int,
    val items: List<MenuItem>
) : Item
