/*
 * One menu entry: title and image are required, while badge and action may be null.
 */
package ru.pelraro.remotelayout.domain.entity.navigationMenu

import ru.pelraro.remotelayout.domain.entity.action.Action

data class NavigationMenuItem(
    val title: String,
    val image: String,
    val badge: String?,
    val action: Action?
)
