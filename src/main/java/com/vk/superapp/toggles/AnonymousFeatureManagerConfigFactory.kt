/*
 * Assembles a ToggleManager.Config for the anonymous feature manager. It combines settings fixed
 * at construction with the storage provider and manager passed to each create call. Every create
 * call builds a new single-thread scheduler.
 */
package com.vk.superapp.toggles

import com.vk.toggle.FeatureManager
import com.vk.toggle.garbage.FeatureSet
import com.vk.toggle.internal.ToggleManager
import com.vk.toggle.internal.storage.FeatureRepository
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

internal class AnonymousFeatureManagerConfigFactory(
    private val shouldPreloaded: Boolean,
    private val featuresProvider: (ToggleManager) -> FeatureSet,
    private val featureSourceProvider: () -> FeatureManager.FeatureUpdateSource,
) {
    private fun createScheduler(): Scheduler {
        val executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "anonymous-toggles-scheduler-thread")
        }

        // The true argument lets the scheduler interrupt its worker thread when a scheduled task
        // is disposed. The thread name makes it easy to spot in thread dumps.
        return Schedulers.from(executor, true)
    }

    fun create(
        storageRepositoryProvider: Lazy<FeatureRepository>,
        manager: ToggleManager,
    ) = ToggleManager.Config(
        storageRepositoryProvider = storageRepositoryProvider,
        shouldPreloaded = shouldPreloaded,
        commonFeatures = featuresProvider(manager),
        updateSource = featureSourceProvider,
        scheduler = createScheduler(),
    )
}
