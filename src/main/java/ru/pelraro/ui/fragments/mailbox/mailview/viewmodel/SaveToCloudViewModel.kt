/*
 * Routes save-to-cloud UI events to SaveToCloudInteractor and passes that interactor's effects on
 * for the screen to observe. Each Event subtype maps to exactly one interactor call, so the view
 * sends retries, chooser results and cancellations through handler and reads outcomes from
 * eventFlow.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import android.content.Intent
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.SaveToCloudArguments
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class SaveToCloudViewModel @Inject constructor(
    scope: SharedViewModelScope,
    private val baseLogger: Logger,
    saveToCloudInteractor: SaveToCloudInteractor
): SubViewModel() {
    override val sharedScope: SharedViewModelScope = scope
    override fun createLogger(): Logger = baseLogger
    /**
     * The interactor's effects object is exposed as it is, with no mapping in this class.
     */
    val eventFlow = saveToCloudInteractor.effects
    /**
     * The when over the sealed Event is exhaustive, so adding a subtype fails compilation until a
     * branch is added here.
     */
    val handler by eventHandler { event: Event ->
        when (event) {
            is Event.RetryClicked -> saveToCloudInteractor.handleArguments(event.arguments)
            is Event.ChooserResult -> saveToCloudInteractor.onFolderChosen(event.data)
            is Event.ChooserOneAttachResult -> saveToCloudInteractor.onAttachFolderChosen(event.data)
            is Event.CanceledResult -> saveToCloudInteractor.postRetry(event.showRetry)
        }
    }

    sealed interface Event {
        data class RetryClicked(val arguments: SaveToCloudArguments) : Event
        data class ChooserResult(val data: Intent) : Event
        data class CanceledResult(val showRetry: Boolean) : Event
        data class ChooserOneAttachResult(val data: Intent): Event
    }
}
