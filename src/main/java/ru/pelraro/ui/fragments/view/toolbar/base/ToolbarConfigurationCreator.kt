package ru.pelraro.ui.fragments.view.toolbar.base

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

/**
 * Builds the toolbar configuration of one kind of screen.
 */
interface ToolbarConfigurationCreator {
    fun createConfiguration(): ThemeToolbarConfiguration
}
