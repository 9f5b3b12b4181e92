/*
 * Makes callers of getDependency wait until a release, then hands out values from the given
 * Provider.
 */
package ru.pelraro.utils

import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex

/**
 * Provides dependencies only after [unlockIfLocked] was called.
 * Until then [getDependency] suspends.
 */
class SafetyDependenciesProvider {

    /**
     * Created locked, so every lock call suspends until unlockIfLocked first releases it.
     */
    private val mutex = Mutex(true)

    suspend fun <T : Any> getDependency(
        dependency: Provider<T>,
    ): @UnsafeVariance T {
        mutex.lock()
        return try {
            dependency.get()
        } finally {
            mutex.unlock()
        }
    }

    fun unlockIfLocked() {
        if (mutex.isLocked) {
            mutex.unlock()
        }
    }
}
