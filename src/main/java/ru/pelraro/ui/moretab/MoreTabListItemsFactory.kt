/*
 * Creates the fixed More tab entries, each bound to the click callback the caller passes in.
 */
package ru.pelraro.ui.moretab

interface MoreTabListItemsFactory {

    fun createCleanMasterItem(clickAction: () -> Unit): MoreTabListItem

    fun createPaymentsItem(description: String?, clickAction: () -> Unit): MoreTabListItem

    fun createCallsItem(clickAction: () -> Unit): MoreTabListItem

    fun createMiniAppsItem(clickAction: () -> Unit): MoreTabListItem
}
