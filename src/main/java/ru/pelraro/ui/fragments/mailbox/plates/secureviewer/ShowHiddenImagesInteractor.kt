/*
 * Decides whether to show a plate offering to display a message's hidden images, and reacts to the
 * user's actions on it. The init block collects the content state from MessageContentInteractor,
 * and each Success either recomputes the plate requirements or, once images were requested, closes
 * the plate. A click stores the request and asks the content interactor to reload the stored
 * message with images. Failure events become Error effects and clear the request. shouldShow needs
 * the requirements, outside approval and an open plate all at once.
 */
package ru.pelraro.ui.fragments.mailbox.plates.secureviewer

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.PlateRequirements
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import javax.inject.Inject

@ViewModelScoped
class ShowHiddenImagesInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val analytics: MailAppAnalytics,
    private val config: Configuration,
    private val contentInteractor: MessageContentInteractor,
) : Interactor() {

    /**
     * Updated from each Success before requirements are recomputed, and passed to the image load
     * when the button is clicked.
     */
    private var messageId: String = ""

    /**
     * While true, further clicks are ignored and the next Success closes the plate instead of
     * recomputing requirements.
     */
    @Volatile
    private var imagesRequested = false
    /**
     * Keeps the shown analytics event to at most once per interactor.
     */
    private var plateShownTracked = false

    val state = MutableStateFlow(State())

    /**
     * The map runs only while something collects effects, so the flag is reset only when there is
     * a subscriber.
     */
    val effects: Flow<Effect> = contentInteractor.events.map {
        // The only event is NotUpdated: a failed load re-enables the button, and the next Success
        // recomputes requirements instead of closing.
        imagesRequested = false
        Effect.Error
    }

    init {
        scope.collect(contentInteractor.state) { newState ->
            val contentState = newState.state
            // States other than Success leave the plate state unchanged.
            if (contentState is MessageContentState.Success && !imagesRequested) {
                updateRequirements(contentState.content)
            } else if (contentState is MessageContentState.Success && imagesRequested) {
                // A Success after a request means the images were loaded, so the plate goes away.
                setClosedState()
            }
        }
    }

    fun onPlateClose() {
        analytics.onShowHiddenImagesPlateClose()
        setClosedState()
    }

    fun onPlateVisibilityChanged(isInForeground: Boolean) {
        // If the plate is in the foreground and shouldShow is true on the first call, the event is
        // sent; every later call skips it.
        if (isInForeground && state.value.shouldShow() && !plateShownTracked) {
            analytics.onShowHiddenImagesPlateShown()
            plateShownTracked = true
        }
    }

    suspend fun onShowImagesClicked() {
        if (imagesRequested) return
        analytics.onShowHiddenImagesButtonClicked()
        // The flag is set before loading, so the Success that the load produces closes the plate.
        imagesRequested = true
        contentInteractor.loadContentWithImages(messageId)
    }

    fun setApproved(approved: Boolean) {
        state.update { it.copy(isApproved = approved) }
    }

    private fun setClosedState() {
        // Resets requirements and approval. Later updates copy isClosed, so the plate stays closed
        // for the life of the interactor.
        state.value = State(isClosed = true)
    }

    private fun updateRequirements(mailMessageContent: MailMessageContent) {
        // The update lambda can run more than once under contention, and its assignments give the
        // same result each time.
        state.update { current ->
            messageId = mailMessageContent.id
            val plateEnabled = config.secureViewerConfig.isPlateEnabled
            val hasImagesOrInlines = mailMessageContent.hasImages() || mailMessageContent.hasInlineAttaches()
            val imagesHidden = mailMessageContent.isImagesExists() && mailMessageContent.isImagesHidden()
            val inFolder = mailMessageContent.folderId == 950L
            val forcedInSpam = config.secureViewerConfig.isForcedInSpam
            // Example: the plate is enabled and the folder matches, and the images exist but are
            // not hidden. The plate shows only if the message has images or inlines and
            // forcedInSpam is true.
            val canBeShown = plateEnabled && inFolder &&
                    (imagesHidden || (hasImagesOrInlines && forcedInSpam))
            current.copy(requirements = PlateRequirements.fromCanBeShown(canBeShown))
        }
    }

    interface Effect {
        object Error : Effect
    }

    data class State(
        val requirements: PlateRequirements = PlateRequirements.NOT_ENOUGH_DATA,
        val isApproved: Boolean = false,
        val isClosed: Boolean = false,
    ) {
        /**
         * With the NOT_ENOUGH_DATA default, this is false until requirements are computed.
         */
        fun shouldShow(): Boolean = requirements.getCanBeShown() && isApproved && !isClosed
    }
}
