package ru.pelraro.remotelayout.domain.entity.layout

import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu
import ru.pelraro.remotelayout.domain.entity.topbar.TopBar

/**
 * Элементы верстки
 * [topBar] - топ бар
 * [navigationMenu] - меню навигации
 */
data class RemoteLayout(
    val topBar: TopBar? = null,
    val navigationMenu: NavigationMenu? = null
)
