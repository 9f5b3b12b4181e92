package ru.pelraro.ui.fragments.mailbox.viewfilter

import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor

/**
 * Handles all the logic of View Filter feature
 */
interface ViewFilterInteractor : EditFilterInteractor {

    /**
     * Notify interactor that user has requested to open Edit Filter screen
     */
    fun requestEditFilter()

    /**
     * Notify interactor that the current filter has been updated, so it has to reload the data
     */
    fun onFilterUpdated(newFilterId: String)

    /**
     * Event of this type is emitted when user requested opening Edit Filter screen
     */
    object EditFilter : NewFilterInteractor.Event()
}
