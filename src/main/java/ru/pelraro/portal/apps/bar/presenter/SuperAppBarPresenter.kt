/*
 * Contract between the super app bar view and its presenter: the view reports clicks and
 * selections to the presenter, which pushes the item list and active item back through View.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.apps.bar.model.SuperAppItem

interface SuperAppBarPresenter {

    interface View {
        fun showItems(items: List<SuperAppItem>, activeItem: SuperAppItem)
        fun setActiveItem(activeItem: SuperAppItem)
    }

    fun onChooseAppsClicked()
    fun onItemClicked(item: SuperAppItem, position: Int)
    fun onAppClicked(appId: String, position: Int)
    fun onItemSelected(item: SuperAppItem)
    fun updateItems(
        items: List<SuperAppItem>,
        baseItem: SuperAppItem?,
        homeItem: SuperAppItem?
    )
}
