/*
 * MenuItem is one menu entry with a title, an image path and a nullable action, and it is not an
 * Item.
 */
package ru.pelraro.remotelayout.domain.entity.menu

import ru.pelraro.remotelayout.domain.entity.action.Action

data class MenuItem(
    val title: String,
    val imagePath: String,
    val action: Action?
)
