/*
 * Decides whether the "show images" prompt is visible by combining the message body with the
 * image-load permission state. Nothing is shown until both flows emit, since the state starts as
 * false. A click unlocks images through the permission interactor, whose updated state flows back
 * into this combination.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.LoadImagePermissionInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ShowImagesViewModel @Inject constructor(
    scope: SharedViewModelScope,
    private val baseLogger: Logger,
    bodyInteractor: MessageBodyInteractor,
    private val imagePermissionInteractor: LoadImagePermissionInteractor,
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope = scope

    override fun createLogger(): Logger = baseLogger

    interface Event {
        object ShowImageClicked : Event
    }

    val state: StateFlow<Boolean> by stateFlow(
        false,
        combine(bodyInteractor.bodyState, imagePermissionInteractor.stateFlow) { body, permissionState: LoadImagePermissionInteractor.State ->
            val mailContent = body?.content
            // A null body or null content counts as empty. Otherwise the content needs images or
            // inline attaches.
            val contentNotEmpty = mailContent != null && (mailContent.hasImages() || mailContent.hasInlineAttaches())
            // Example: content with images, not permitted, not unlocked manually gives true;
            // either flag set gives false.
            return@combine contentNotEmpty && !(permissionState.isPermitted || permissionState.isUnlockedManually)
        }
    )

    val handler by eventHandler<Event> {
        when (it) {
            Event.ShowImageClicked -> imagePermissionInteractor.unlockImages()
        }
    }
}
