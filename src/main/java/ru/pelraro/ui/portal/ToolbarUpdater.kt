/*
 * Contract for anything that can be asked to refresh its toolbar.
 */
package ru.pelraro.ui.portal

interface ToolbarUpdater {
    fun updateToolbar()
}
