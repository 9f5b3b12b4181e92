/*
 * Contract for the smart sort settings screen: switch changes go to the presenter, and models and
 * errors come back.
 */
package ru.pelraro.ui.fragments.settings.smartsort

interface SmartSortPresenter {

    fun onEnabledChanged(type: MetaThreadType, isChecked: Boolean)

    fun onShowInFoldersChanged(type: MetaThreadType, isChecked: Boolean)

    interface View {

        fun showMetaThreads(models: List<MetaThreadViewModel>)

        fun showError(text: Int)
    }
}
