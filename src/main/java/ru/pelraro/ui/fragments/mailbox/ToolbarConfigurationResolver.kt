/*
 * Supplies the themed toolbar configuration a mailbox screen applies.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

interface ToolbarConfigurationResolver {
    fun getToolbarConfiguration(): ThemeToolbarConfiguration
}
