package ru.pelraro.ui.moretab

/**
 * Creates the presenter of the More tab for its view.
 */
internal interface MoreTabPresenterFactory {

    fun createPresenter(view: MoreTabPresenter.View): MoreTabPresenter
}
