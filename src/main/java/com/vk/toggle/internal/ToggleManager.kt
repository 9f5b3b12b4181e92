package com.vk.toggle.internal

import com.vk.log.L
import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureManager.Toggle
import com.vk.toggle.FeatureStorage
import com.vk.toggle.anonymous.SakFeatures
import com.vk.toggle.garbage.FeatureSet
import com.vk.toggle.internal.storage.FeatureRepository
import com.vk.toggle.internal.storage.ReadWriteSyncFeatureStorage
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the toggles of one storage: the server values (kept in memory once read) and the user's
 * debug overrides, which win over the server values. [sync] asks the update source for the
 * current set and stores it.
 */
open class ToggleManager {

    data class Config(
        val storageRepositoryProvider: Lazy<FeatureRepository>,
        val shouldPreloaded: Boolean = false,
        val commonFeatures: FeatureSet = FeatureSet(),
        val updateSource: () -> FeatureManager.FeatureUpdateSource,
        val scheduler: Scheduler = Schedulers.io(),
        val storageName: String? = null,
    )

    @Volatile
    private var config: Config? = null

    @Volatile
    var features: FeatureSet = FeatureSet()
        private set

    @Volatile
    private var featureStorage: FeatureStorage? = null

    val storage: FeatureStorage
        get() = checkNotNull(featureStorage) { "${javaClass.simpleName} is not initialized" }

    /** User overrides set from the debug screen, by key. */
    val debugMemoryStorage: MutableMap<String, Toggle> = ConcurrentHashMap()

    private val memoryStorage = ConcurrentHashMap<String, Toggle>()

    private var syncDisposable: Disposable? = null

    /** Bumped on every sync, init and clear; a result from an older round is not applied. */
    private var syncGeneration = 0

    val isInitialized: Boolean get() = featureStorage != null

    @Synchronized
    open fun init(config: Config) {
        syncGeneration++
        this.config = config
        features = config.commonFeatures
        featureStorage = ReadWriteSyncFeatureStorage(config.storageName ?: DEFAULT_STORAGE_NAME, config.storageRepositoryProvider)
        memoryStorage.clear()
        debugMemoryStorage.clear()
        if (config.shouldPreloaded) {
            storage.readForEach(false) { entry ->
                ToggleToJson.fromJsonString(entry.key, entry.value)?.let { memoryStorage[entry.key] = it }
            }
            storage.readForEach(true) { entry ->
                ToggleToJson.fromJsonString(entry.key, entry.value)?.let { debugMemoryStorage[entry.key] = it }
            }
        }
        SakFeatures.onManagerInitialized(this)
    }

    open fun isFeatureEnabled(type: FeatureManager.FeatureType): Boolean = getFeature(type)?.enable == true

    /** The toggle in effect for [type] (user override first), or null when none is stored. */
    fun getFeature(type: FeatureManager.FeatureType): Toggle? =
        getFeatureImpl(type.key, true) ?: getFeatureImpl(type.key, false)

    /**
     * The stored toggle of [key]: the user override when [userValue], else the server value;
     * null when that kind is not stored (or the manager is not initialized).
     */
    fun getFeatureImpl(key: String, userValue: Boolean): Toggle? {
        val storage = featureStorage ?: return null
        val memory = if (userValue) debugMemoryStorage else memoryStorage
        memory[key]?.let { return it }
        if (!storage.contains(key, userValue)) return null
        return storage.helper.restore(key, userValue).also { memory[key] = it }
    }

    fun isToggleUsed(key: String): Boolean = key in features.supportedFeatures

    fun canSync(): Boolean = config != null

    /** Fetches the current toggles from the update source and stores them; runs on the config's scheduler. */
    @Synchronized
    fun sync() {
        val config = config ?: return
        val current = FeatureManager.SupportedToggles(
            storage.version,
            features.supportedFeatures.mapNotNull { getFeatureImpl(it, false) },
        )
        syncDisposable?.dispose()
        val generation = ++syncGeneration
        syncDisposable = config.updateSource().getUpdates(current)
            .subscribeOn(config.scheduler)
            .subscribe({ synchronized(this) { if (generation == syncGeneration) applyUpdate(it) } }, { L.e(it, "toggle sync failed") })
    }

    private fun applyUpdate(update: FeatureManager.SupportedToggles) {
        val storage = storage
        val received = update.toggles.map { it.key }.toSet()
        // toggles the server no longer sends are dropped
        storage.readForEach(false) { entry -> if (entry.key !in received) storage.remove(entry.key) }
        memoryStorage.keys.retainAll(received)
        update.toggles.forEach { toggle ->
            storage.helper.save(toggle)
            memoryStorage[toggle.key] = toggle
        }
        storage.version = update.version
        storage.hash = received.sorted().hashCode().toLong().takeIf { it != 0L } ?: 1L
    }

    /** Forgets all stored toggles of this manager, server values and user overrides alike. */
    @Synchronized
    fun clearFeatures() {
        syncGeneration++
        syncDisposable?.dispose()
        memoryStorage.clear()
        debugMemoryStorage.clear()
        featureStorage?.removeAll()
    }

    companion object {
        const val DEFAULT_STORAGE_NAME = "toggles"
    }
}
