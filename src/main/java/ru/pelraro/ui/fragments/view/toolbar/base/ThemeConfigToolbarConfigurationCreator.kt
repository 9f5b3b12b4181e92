package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

/**
 * The toolbar configuration of the ordinary mail screens: the Leeloo look with the themed search
 * and navigation colors. Each call builds a new configuration.
 */
class ThemeConfigToolbarConfigurationCreator(private val context: Context) : ToolbarConfigurationCreator {

    override fun createConfiguration(): ThemeToolbarConfiguration = ThemeLeelooToolbarConfiguration(context)

    fun create(): ThemeToolbarConfiguration = createConfiguration()
}
