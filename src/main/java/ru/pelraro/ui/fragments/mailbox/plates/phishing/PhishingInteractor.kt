/*
 * Keeps the observable state of the phishing plate for one view-model scope. Each message-content
 * emission decides whether the plate may be shown: the content must be flagged as possible
 * phishing, the plate enabled in configuration, and the plate not closed earlier for this message.
 * The same emission sets whether the message is in the spam folder, while approval and closing are
 * applied separately. isPlateShown needs all three of allowed requirements, approval and not
 * closed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import dagger.hilt.android.scopes.ViewModelScoped

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.PlateRequirements
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import javax.inject.Inject

@ViewModelScoped
class PhishingInteractor @Inject constructor(
    scope: SharedViewModelScope,
    @ApplicationContext private val appContext: Context,
    configRepo: ConfigurationRepository,
    private val analytics: MailAppAnalytics,
    contentInteractor: MessageContentInteractor
) {

    private var messageId: String? = null
    /**
     * Makes sure the shown event reaches analytics at most once per interactor instance.
     */
    private var bannerShown: Boolean = false
    private val phishingConfig = configRepo.configuration.phishingConfig
    /**
     * isDangerous is read from configuration once and carried forward by the copies in updateState
     * and setApproved.
     */
    private val stateFlow: MutableStateFlow<State> = MutableStateFlow(
        State(isDangerous = phishingConfig.plateTextVariant == Configuration.PhishingConfig.PlateTextVariant.DANGEROUS)
    )

    init {
        scope.collect(contentInteractor.state) { content ->
            updateState(content.content)
        }
    }

    private fun updateState(content: MailMessageContent?) {
        // Null content resets only requirements. isSpam, isApproved and isClosed keep their
        // previous values, and messageId keeps the last id.
        stateFlow.update { state ->
            if (content != null) {
                messageId = content.id
                // Example: for a phishing message whose plate was closed before, requirements
                // cannot be shown even when the plate is enabled.
                val wasClosed = PhishingProvider.isPlateWasClosed(appContext, content.id)
                state.copy(
                    requirements = PlateRequirements.fromCanBeShown(
                        content.isMaybePhishing &&
                            phishingConfig.isPlateEnabled &&
                            !wasClosed
                    ),
                    // 950 is the spam folder id
                    isSpam = content.folderId == 950L
                )
            } else {
                state.copy(requirements = PlateRequirements.NOT_ENOUGH_DATA)
            }
        }
    }

    fun onPlateClosed() {
        // Replaces the whole state, so isPlateShown turns false whatever the requirements were.
        stateFlow.value = State(isClosed = true)
    }

    data class State(
        val requirements: PlateRequirements = PlateRequirements.NOT_ENOUGH_DATA,
        val isApproved: Boolean = false,
        val isClosed: Boolean = false,
        val isSpam: Boolean = false,
        val isDangerous: Boolean = false
    ) {
        val isPlateShown: Boolean
            get() = requirements.getCanBeShown() && isApproved && !isClosed
    }

    fun getState(): MutableStateFlow<State> = stateFlow

    fun markClosed() {
        // Does nothing until some content has set messageId, since the provider ignores a null id.
        PhishingProvider.markPlateWasClosed(appContext, messageId)
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible && stateFlow.value.isPlateShown && !bannerShown) {
            analytics.onPhishingPlateShown()
            bannerShown = true
        }
    }

    fun setApproved(isApproved: Boolean) {
        stateFlow.update { state ->
            state.copy(isApproved = isApproved)
        }
    }
}
