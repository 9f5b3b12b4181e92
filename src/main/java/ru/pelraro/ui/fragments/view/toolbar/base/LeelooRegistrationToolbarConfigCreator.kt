/*
 * Creator that builds a fresh LeelooRegistrationToolbarConfiguration from the stored context each
 * time createConfiguration is called.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class LeelooRegistrationToolbarConfigCreator(private val appContext: Context) : ToolbarConfigurationCreator {
    override fun createConfiguration(): ThemeToolbarConfiguration = LeelooRegistrationToolbarConfiguration(appContext)
}
