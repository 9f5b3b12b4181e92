/*
 * Exposes the loading flag for the message view as a state flow: each content interactor state is
 * mapped to its inProgress value, with true as the initial value until a state arrives.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ProgressViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    contentInteractor: MessageContentInteractor,
    ) : SubViewModel() {

    override val sharedScope: SharedViewModelScope
        get() = scope
    override fun createLogger() = baseLogger

    val progressFlow by stateFlow(
        true,
        contentInteractor.state.map { it.inProgress }
    )

}
