/*
 * Presenter contract for the More tab; its view shows either a list of items or an empty state.
 */
package ru.pelraro.ui.moretab

interface MoreTabPresenter {

    fun showMoreTab()

    interface View {

        fun showItems(items: List<MoreTabListItem>)
        fun showEmpty()
    }
}
