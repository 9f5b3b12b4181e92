/*
 * Builds a new SlideStackToolbarConfiguration from the held context on every call, so each caller
 * gets its own theme flag, starting off.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurationCreator

class SlideStackToolbarConfigurationCreator(private val context: Context) : ToolbarConfigurationCreator {

    override fun createConfiguration(): ThemeToolbarConfiguration {
        return SlideStackToolbarConfiguration(context)
    }
}
