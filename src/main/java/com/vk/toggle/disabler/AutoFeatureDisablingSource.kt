/*
 * Decides which toggle set reaches the app by zipping three values: the wrapped source's server
 * toggles, a snapshot of the stable fallback storage and a fresh copy of the toggles stored last
 * time, moved into the penultimate storage. The crash detector and the settings (start, last
 * remote and dangerous versions, fallback flag) choose between server and stable toggles, and the
 * chosen set is turned back into SupportedToggles. Side effects run inside the map step: fallback
 * rewrites, detector resets and dangerous marks. The last remote version is set to the server
 * version on each emission, so each decision reads what the previous emission left behind.
 */
package com.vk.toggle.disabler

import android.annotation.SuppressLint
import com.vk.log.L
import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureManager.SupportedToggles
import com.vk.toggle.internal.storage.FeatureRepository
import com.vk.toggle.internal.storage.FeatureStorageImpl
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import java.util.Arrays
import org.json.JSONObject

/**
 * Wraps a [FeatureManager.FeatureUpdateSource] and keeps a stable (fallback) copy of the toggles.
 *
 * Every start the toggles used last time are copied into the penultimate storage.
 *
 * If the crash detector reports a crash, the last remote version is added to the dangerous versions.
 * When the server version is still the last remote version, the max crash count is reached and
 * the stable version is not dangerous, the stable toggles are used and the diff is sent to the reporter.
 * Otherwise the server toggles are used.
 *
 * After a start without crash the detector is reset, the fallback flag is cleared and
 * the stable storage is updated, unless the fallback is active and the server version is dangerous.
 */
@SuppressLint("ApplySharedPref")
internal class AutoFeatureDisablingSource(
    storageName: String,
    private val featureSource: FeatureManager.FeatureUpdateSource,
    private val crashDetector: AutoFeatureDisablingDetector,
    private val settings: AutoFeatureDisablingSettings,
    private val statReporter: AutoFeatureDisablingReporter?,
    storageDbProvider: Lazy<FeatureRepository>
) : FeatureManager.FeatureUpdateSource {

    companion object {
        const val LOG_TAG = "TOGGLE_DISABLER"

        /**
         * Reads every stored entry of the stable storage into a new map, parsing each value as
         * JSON, and pairs the map with the stored version.
         */
        private fun readFallbackStorage(source: AutoFeatureDisablingSource): MemoryFeatureStorage {
            L.d(LOG_TAG, "Reading fallback storage")
            val features = hashMapOf<String, JSONObject>()
            source.fallbackStorage.readForEach(block = FallbackReader(features))
            L.d(
                LOG_TAG,
                "Fallback storage size = ${features.size}, version = ${source.fallbackStorage.version}"
            )
            return MemoryFeatureStorage(
                source.fallbackStorage.version,
                features
            )
        }

        /**
         * Clears the penultimate storage, copies each entry of the current feature storage into it
         * while collecting the parsed values, then copies hash and version too; the result is the
         * toggle set that was in use before this update.
         */
        private fun readPenultimateStorage(source: AutoFeatureDisablingSource): MemoryFeatureStorage {
            val features: HashMap<String, JSONObject> = hashMapOf()
            source.penultimateStorage.removeAll()
            source.featureStorage.readForEach(block = PenultimateCopier(source, features))
            source.penultimateStorage.hash = source.featureStorage.hash
            source.penultimateStorage.version = source.featureStorage.version
            L.d(
                LOG_TAG,
                "Penultimate storage size = ${features.size}, version = ${source.penultimateStorage.version}"
            )
            return MemoryFeatureStorage(
                source.penultimateStorage.version,
                features
            )
        }

        /**
         * Returns the entries of failed that are new or changed compared with stable; keys found
         * only in stable are not reported. Example: stable {a:1, b:2} and failed {b:3, c:4} give
         * {b:3, c:4}, while failed {b:2} gives {}.
         */
        private fun diffFeatures(
            stable: MemoryFeatureStorage,
            failed: MemoryFeatureStorage
        ): HashMap<String, JSONObject> {
            val diff = hashMapOf<String, JSONObject>()
            val featuresServer = failed.features.keys
            val featuresStable = stable.features.keys
            // With no stable keys there is nothing to compare against, so an empty diff is
            // returned rather than every failed feature.
            if (featuresStable.isEmpty()) {
                L.d(LOG_TAG, "diff is empty")
                return diff
            }

            val addedFeatures = featuresServer subtract featuresStable
            addedFeatures.forEach {
                // The non-null assertion holds because the key comes from failed's own key set.
                diff[it] = failed.features[it]!!
            }

            val updatedFeatures = featuresServer intersect featuresStable
            updatedFeatures.forEach { key ->
                val storedValue = stable.features.getValue(key)
                val serverValue = failed.features.getValue(key)
                // Values are compared by their serialized JSON text, not field by field.
                if (storedValue.toString() != serverValue.toString()) {
                    diff[key] = serverValue
                }
            }
            L.d(LOG_TAG, "diff size = ${diff.size}")
            return diff
        }
    }

    /**
     * Holds one zipped emission: the stable copy, the previously used copy and the freshly
     * received server copy.
     */
    private class StorageSnapshot(
        val fallback: MemoryFeatureStorage,
        val penultimate: MemoryFeatureStorage,
        val server: MemoryFeatureStorage
    )

    /**
     * The current toggle storage; this class only reads it, to seed the penultimate copy on each
     * subscription.
     */
    private val featureStorage = FeatureStorageImpl(
        name = storageName,
        storageDbProvider = storageDbProvider
    )

    /**
     * Internal because PenultimateCopier writes entries into it.
     */
    internal val penultimateStorage = FeatureStorageImpl(
        name = "last_used_$storageName",
        storageDbProvider = storageDbProvider
    )

    /**
     * The stable copy, written only through writeFallbackStorage and cleared by reset.
     */
    private val fallbackStorage = FeatureStorageImpl(
        name = "stable_$storageName",
        storageDbProvider = storageDbProvider
    )

    /**
     * Each fromCallable source emits once and completes, so zip yields at most one snapshot per
     * subscription, paired with the first server update.
     */
    override fun getUpdates(features: SupportedToggles): Observable<SupportedToggles> {
        val updates = featureSource.getUpdates(features)
            .map(SupportedTogglesToStorage)

        val stableFeatures = loadFallbackStorage()
        val lastUsedFeatures = loadPenultimateStorage()

        return Observable.zip(
            updates,
            stableFeatures,
            lastUsedFeatures,
            Function3 { server: MemoryFeatureStorage,
                        fallback: MemoryFeatureStorage,
                        penultimate: MemoryFeatureStorage ->
                StorageSnapshot(fallback, penultimate, server)
            }
        )
            .map {
                L.d(
                    LOG_TAG, "Server features set has " +
                            "${it.server.features.size} items " +
                            "and ${it.server.version} version."
                )

                val stableStorage = it.fallback
                val serverStorage = it.server
                val lastUsedStorage = it.penultimate

                var result = serverStorage
                // On a first run, or when no start version is set, the server version becomes both
                // the start and the last remote version and the fallback is seeded; the
                // start-version branch below then matches.
                if (settings.startToggleVersion <= 0 && serverStorage.version > 0) {
                    L.d(
                        LOG_TAG,
                        "startToggleVersion is less or equals 0 - [${settings.startToggleVersion}], " +
                                "try to apply server version to it - [${serverStorage.version}]."
                    )
                    settings.startToggleVersion = serverStorage.version
                    settings.lastRemoteVersion = serverStorage.version
                    mergeAndUpdateFallback(lastUsedStorage, serverStorage)
                }
                val lastRemoteVersion = settings.lastRemoteVersion
                result = when {
                    // While the server still sends the start version, no fallback is attempted; a
                    // reached crash limit only marks the last remote version dangerous.
                    settings.startToggleVersion == serverStorage.version -> {
                        L.d(
                            LOG_TAG,
                            "startToggleVersion ${settings.startToggleVersion} equals " +
                                    "to storage.server.version ${serverStorage.version}, " +
                                    "ignore checks and use server toggles"
                        )
                        if (crashDetector.hasMaxCrashCount()) {
                            settings.addDangerousVersion(lastRemoteVersion)
                        }
                        serverStorage
                    }

                    // Stable toggles are served only if the crashing version is still what the
                    // server sends, the crash limit is reached and stable is not dangerous.
                    // Example: last remote 5, server 5, limit reached, stable 4 safe gives stable
                    // 4 and marks 5 dangerous; with server 6, the server toggles 6 are used and 5
                    // is still marked.
                    crashDetector.hasCrash() -> {
                        if (lastRemoteVersion == serverStorage.version &&
                            crashDetector.hasMaxCrashCount() &&
                            !settings.isDangerous(stableStorage.version)
                        ) {
                            L.d(
                                LOG_TAG,
                                "We have crash; trying to disable toggles; has reporter = " +
                                        (statReporter != null)
                            )
                            statReporter?.let {
                                L.d(LOG_TAG, "calculating diff")
                                // The diff compares stable with the penultimate copy, which holds
                                // the toggles in use when the crash happened.
                                val diff = diffFeatures(
                                    stableStorage,
                                    lastUsedStorage
                                )
                                it.featuresDisabled(diff)
                            }
                            settings.isFallback = true
                            settings.addDangerousVersion(lastRemoteVersion)
                            stableStorage
                        } else {
                            // Server toggles are kept here, but the fallback flag is set and the
                            // last remote version is marked dangerous, so a later crash-free start
                            // can still prefer stable.
                            if (settings.isDangerous(stableStorage.version)) {
                                L.d(
                                    LOG_TAG,
                                    "Fallback has dangerous version - ${stableStorage.version}"
                                )
                            }
                            L.d(
                                LOG_TAG, "We have crash, but maybe " +
                                        "server version will fix it. " +
                                        "Versions: [penultimate: ${lastUsedStorage.version}] " +
                                        "[server: ${serverStorage.version}]. " +
                                        "Have reached crash - ${crashDetector.hasMaxCrashCount()}"
                            )
                            settings.isFallback = true
                            settings.addDangerousVersion(lastRemoteVersion)
                            serverStorage
                        }
                    }
                    else -> {
                        L.d(
                            LOG_TAG,
                            "There is no crash last time; " +
                                    "engine = ${settings.isFallback}; " +
                                    "server = ${serverStorage.version} " +
                                    "penultimate = ${lastUsedStorage.version}"
                        )
                        // After a fallback, stable keeps being served while the server sends a
                        // dangerous version and stable is safe; the detector is not reset on this
                        // path.
                        if (settings.isFallback &&
                            settings.isDangerous(serverStorage.version) &&
                            !settings.isDangerous(stableStorage.version)
                        ) {
                            L.d(
                                LOG_TAG,
                                "Server version may contain dangerous toggle; return stable"
                            )
                            stableStorage
                        } else {
                            // A new, non-dangerous server version means the penultimate toggles
                            // ran without a crash, so they become the new stable copy.
                            if (lastRemoteVersion != serverStorage.version &&
                                !settings.isDangerous(serverStorage.version)
                            ) {
                                L.d(
                                    LOG_TAG,
                                    "Updating stable storage with penultimate; applying server version"
                                )
                                writeFallbackStorage(
                                    lastUsedStorage
                                )
                                crashDetector.reset()
                                settings.isFallback = false
                            } else {
                                L.d(LOG_TAG, "Trying to apply server version")
                                // Otherwise the fallback is rewritten only through
                                // mergeAndUpdateFallback, which acts once per new app version.
                                mergeAndUpdateFallback(lastUsedStorage, serverStorage)
                                crashDetector.reset()
                                settings.isFallback = false
                            }
                            serverStorage
                        }
                    }
                }
                // Runs after every branch, so the next emission compares against this server
                // version.
                settings.lastRemoteVersion = serverStorage.version
                L.d(
                    LOG_TAG,
                    "Set new last remote version = ${serverStorage.version}"
                )
                result
            }
            .map(StorageToSupportedToggles)
    }

    override fun reportFeatureUsed(type: FeatureManager.FeatureType): Completable {
        return featureSource.reportFeatureUsed(type)
    }

    override fun reportFeatureUsedList(types: List<FeatureManager.FeatureType>): Completable {
        return featureSource.reportFeatureUsedList(types)
    }

    /**
     * Clears the detector and both copies; the current feature storage and the settings are left
     * unchanged.
     */
    override fun reset() {
        crashDetector.reset()
        penultimateStorage.removeAll()
        fallbackStorage.removeAll()
    }

    private fun loadFallbackStorage(): Observable<MemoryFeatureStorage> {
        // fromCallable defers the storage read until subscription, so each subscription reads the
        // storage again.
        return Observable.fromCallable {
            readFallbackStorage(this)
        }
    }

    private fun loadPenultimateStorage(): Observable<MemoryFeatureStorage> {
        return Observable.fromCallable {
            // Subscribing also rewrites the penultimate storage as a side effect.
            readPenultimateStorage(this)
        }
    }

    /**
     * Does nothing unless the settings flag a new app version, and clears that flag on the first
     * call that gets past it. The second argument's entries are put over the first argument's map,
     * and the result takes the second argument's version. Example: first {a:1, b:1}, second {b:2}
     * at version 7 gives a fallback of {a:1, b:2} at version 7.
     */
    private fun mergeAndUpdateFallback(
        serverVersion: MemoryFeatureStorage,
        lastUsedVersion: MemoryFeatureStorage
    ) {
        if (!settings.isNewAppVersion) {
            L.d(LOG_TAG, "App version is old")
            return
        }
        settings.isNewAppVersion = false
        // Also refused when the second argument's version is dangerous; by then the new-version
        // flag is already cleared.
        if (settings.dangerousVersions.contains(lastUsedVersion.version)) {
            L.d(LOG_TAG, "Fallback will not be updated;")
            return
        }
        val features = serverVersion.features
        features.putAll(lastUsedVersion.features)
        val result = MemoryFeatureStorage(
            lastUsedVersion.version,
            features
        )
        writeFallbackStorage(result)
    }

    /**
     * Skipped for dangerous versions; otherwise clears the stable storage, then writes the hash,
     * the version and every entry as JSON text.
     */
    private fun writeFallbackStorage(result: MemoryFeatureStorage) {
        val dangerousVersions = settings.dangerousVersions
        if (dangerousVersions.contains(result.version)) {
            L.d(LOG_TAG, "Fallback will not be updated;")
            return
        }
        L.d(
            LOG_TAG,
            "Fallback will be updated; ${result.version} " +
                    "not in dangerous [$dangerousVersions]"
        )
        fallbackStorage.removeAll()
        // The hash is derived from the key set only, in the map's iteration order, and not from
        // the values.
        fallbackStorage.hash = Arrays.hashCode(result.features.keys.toTypedArray()).toLong()
        fallbackStorage.version = result.version
        for ((key, value) in result.features) {
            fallbackStorage.write(key, value.toString())
        }
    }
}
