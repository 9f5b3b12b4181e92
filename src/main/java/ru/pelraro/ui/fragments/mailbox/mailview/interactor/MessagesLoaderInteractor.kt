/*
 * Tracks a load state per message id in a StateFlow map so that message views can be loaded one
 * after another instead of all at once. With postponing active, a newly enqueued message waits as
 * SCHEDULED while any known message is not LOADED, and each markLoaded call promotes the earliest
 * scheduled message to LOADING. With postponing off, every message is LOADING on enqueue and
 * markLoading does nothing. Callers report completion through markLoaded and drop ids with remove.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.geckoview.GeckoManager
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor.MailLoadState.LOADED
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor.MailLoadState.LOADING
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor.MailLoadState.SCHEDULED
import ru.pelraro.util.log.Logger

@ActivityRetainedScoped
class MessagesLoaderInteractor @Inject constructor(
    appLogger: Logger,
    configurationRepository: ConfigurationRepository,
    geckoManager: GeckoManager,
) {

    private val logger = appLogger.createLogger("MessagesLoaderInteractor")
    /**
     * Postponing needs the config flag on and GeckoManager disabled; it is fixed for the life of
     * this instance.
     */
    private val postponeLoaderActive: Boolean = (configurationRepository.configuration.mailPostponeLoaderEnabled && !geckoManager.isEnabled).also {
        if (it) {
            logger.d("Use postpone loader")
        }
    }

    val loadStates = MutableStateFlow(emptyMap<String, MailLoadState>())

    private fun findFirstScheduled() = loadStates.value.filter { it.value == SCHEDULED }.keys.firstOrNull()

    private fun allLoaded() = loadStates.value.values.all { it == LOADED }

    fun enqueue(messageId: String) {
        if (!loadStates.value.containsKey(messageId)) {
            // An empty map counts as all loaded, so the first message starts at once. Example: A
            // is LOADING, so enqueuing B gives SCHEDULED.
            val state = if (postponeLoaderActive && !allLoaded()) SCHEDULED else LOADING
            loadStates.value += messageId to state
        }
    }

    fun markLoaded(messageId: String) {
        loadStates.value += messageId to MailLoadState.LOADED
        // Map plus keeps insertion order, so this promotes the earliest enqueued scheduled id.
        findFirstScheduled()?.run { markLoading(this) }
    }

    fun remove(messageId: String) {
        loadStates.value -= messageId
    }

    fun markLoading(messageId: String) {
        // Never moves a LOADED message back to LOADING.
        if (postponeLoaderActive && loadStates.value[messageId] != LOADED) {
            loadStates.value += messageId to LOADING
        }
    }

    enum class MailLoadState(val readyToLoad: Boolean) {
        SCHEDULED(false),
        LOADING(true),
        LOADED(true)
    }
}
