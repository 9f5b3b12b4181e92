package ru.pelraro.remotelayout.domain.entity.layout

/**
 * Конфигурация для меню навигации и топ бара
 * [remoteLayout] - содержит NavigationMenu и TopBar
 * [version] - версия конфига
 */
data class RemoteLayoutConfig(
    val remoteLayout: RemoteLayout,
    val version: Float
) {
    /**
     * Empty companion, so extension functions can be declared on RemoteLayoutConfig.Companion.
     */
    companion object
}
