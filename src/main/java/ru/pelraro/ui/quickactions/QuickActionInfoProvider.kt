/*
 * Contract with one method per quick action, twelve in all, each returning that action's
 * QuickActionInfo; implementations choose the icons, colors and labels, and callers call the
 * method for the action they display.
 */
package ru.pelraro.ui.quickactions

interface QuickActionInfoProvider {
    fun moveAction(): QuickActionInfo
    fun flagAction(): QuickActionInfo
    fun spamAction(): QuickActionInfo
    fun deleteAction(): QuickActionInfo
    fun unreadAction(): QuickActionInfo
    fun unflagAction(): QuickActionInfo
    fun readAction(): QuickActionInfo
    fun settingsAction(): QuickActionInfo
    fun closeAction(): QuickActionInfo
    fun archiveAction(): QuickActionInfo
    fun tabsCarAction(): QuickActionInfo
    fun unspamAction(): QuickActionInfo
}
