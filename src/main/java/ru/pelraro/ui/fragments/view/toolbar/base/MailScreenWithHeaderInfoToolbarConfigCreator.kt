/*
 * Creator that returns a new MailScreenWithHeaderInfoToolbarConfiguration built from the stored
 * context on every call.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class MailScreenWithHeaderInfoToolbarConfigCreator(private val context: Context) : ToolbarConfigurationCreator {
    override fun createConfiguration(): ThemeToolbarConfiguration = MailScreenWithHeaderInfoToolbarConfiguration(context)
}
