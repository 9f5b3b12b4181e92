/*
 * Turns web-view not-responding signals into one-off dialog events. Each value from
 * getNotRespondingFlow is mapped to a ShowErrorDialog that carries its messageId. The result is
 * exposed through sideEffect as eventFlow, not through stateFlow.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewDetectInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class MessageLoadErrorViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    webViewDetectInteractor: WebViewDetectInteractor,
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope
        get() = scope

    override fun createLogger(): Logger = baseLogger

    val eventFlow: MutableEventFlow<ShowErrorDialog> by sideEffect(
        webViewDetectInteractor.getNotRespondingFlow()
            .map { ShowErrorDialog(it.messageId) }
    )

    /**
     * This is a plain class, not a data class. Two dialogs for the same messageId are therefore
     * not equal to each other.
     */
    class ShowErrorDialog(val messageId: String)

}
