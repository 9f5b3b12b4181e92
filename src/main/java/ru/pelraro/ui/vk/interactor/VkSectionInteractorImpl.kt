/*
 * Works out which of three states the VK section shows and posts it to sectionChannel on init, on
 * each resume and after a section click. Each of these runs postState inside executor.execute, and
 * onInit attaches the executor to the interactor's scope before the first refresh. The state is
 * rebuilt from the configuration and the counters cache every time, so a resume picks up a count
 * that changed while the screen was away.
 */
package ru.pelraro.ui.vk.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.cache.VkCountersCache
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Shows the VK section while the VK widget is enabled in the configuration, with the cached count
 * of new VK messages. Opening the section clears the count.
 */
class VkSectionInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val analytics: MailAppAnalytics,
    private val featureSupportProvider: FeatureSupportProvider,
    private val configuration: Configuration
) : Interactor(), VkSectionInteractor {

    /**
     * Created on first access, from the data manager's application context.
     */
    private val countersCache by lazy { VkCountersCache(dataManager.applicationContext) }

    override val sectionChannel: DataChannel<VkSectionInteractor.SectionState> = createValueChannel()

    override fun onInit() {
        executor.attach(scope)
        refreshState()
    }

    override fun onSectionClick() {
        executor.execute { _, _ ->
            countersCache.saveNewMessagesCount(0)
            // Runs after the zero is saved, so the state is built from the cache with the count
            // already cleared.
            postState()
        }
    }

    override fun onResume() {
        refreshState()
    }

    private fun refreshState() {
        executor.execute { _, _ -> postState() }
    }

    private fun postState() {
        // A disabled widget hides the section without reading the cache; otherwise the section
        // shows, and carries the counters only when hasMessages is true.
        val state = if (!configuration.vkConfig.isVkWidgetEnabled) {
            VkSectionInteractor.SectionState.HideSection
        } else {
            val counters = countersCache.loadCounters()
            if (counters.hasMessages) {
                VkSectionInteractor.SectionState.ShowSectionWithCounter(counters)
            } else {
                VkSectionInteractor.SectionState.ShowSection
            }
        }
        sectionChannel.postValue(state)
    }
}
