/*
 * Connects the settings view to the smart sort interactor. Switch changes are forwarded unchanged,
 * and the interactor's state and error streams are pushed back to the view.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.interactor.InteractorFactory

class SmartSortPresenterImpl(
    private val view: SmartSortPresenter.View,
    interactorFactory: InteractorFactory
) : SmartSortPresenter {

    private val interactor = interactorFactory.getSmartSortInteractor()

    /**
     * Both observers are registered once, during construction, and nothing here removes them.
     */
    init {
        interactor.state.observe { view.showMetaThreads(it) }
        interactor.errorMessage.observe { view.showError(it) }
    }

    override fun onEnabledChanged(type: MetaThreadType, isChecked: Boolean) {
        interactor.setMetaThreadEnabled(type, isChecked)
    }

    override fun onShowInFoldersChanged(type: MetaThreadType, isChecked: Boolean) {
        interactor.setShowInFoldersOnly(type, isChecked)
    }
}
