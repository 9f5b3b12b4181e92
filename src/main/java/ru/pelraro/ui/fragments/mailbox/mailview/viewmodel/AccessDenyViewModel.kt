/*
 * Exposes whether a folder-access-denied view should show, and for which folder, by mapping the
 * message content interactor's state. A password click launches a coroutine that asks the
 * interactor to reload content. That reload's result comes back through the same interactor flow
 * and updates state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class AccessDenyViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val contentInteractor: MessageContentInteractor,
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope
        get() = scope

    override fun createLogger(): Logger = baseLogger

    object PasswordClickedEvent

    /**
     * Holds null until the interactor first emits; after that, any content state other than
     * FolderAccessDenied gives isVisible false and a null folder.
     */
    val state: StateFlow<AccessDenyViewModel.State?> by stateFlow(
        null,
        contentInteractor.state.map {
            when (val content = it.state) {
                is MessageContentState.FolderAccessDenied -> State(
                    isVisible = true,
                    folder = content.folder,
                )
                else -> State(
                    isVisible = false,
                    folder = null,
                )

            }
        }
    )

    /**
     * Each click starts its own coroutine calling loadContent(true), and does not touch state
     * directly.
     */
    val clickHandler: (PasswordClickedEvent) -> Unit by eventHandler<PasswordClickedEvent> {
        launch {
            contentInteractor.loadContent(true)
        }
    }

    data class State(
        val isVisible: Boolean,
        val folder: MailBoxFolder? = null,
    )
}
