/*
 * Waits out a timeout that a stop signal can cut short, and reports whether the signal arrived in
 * time. Under low or critical memory the wait is five seconds longer. check suspends until the
 * delay job ends, and stop from any thread ends it early.
 */
package ru.pelraro.ui.fragments.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.util.MemoryInfoRepository
import javax.inject.Inject

class WebViewWorksCheckerByMessageRender @Inject constructor(private val memoryInfoRepository: MemoryInfoRepository) {
    @Volatile
    private var stopped: Boolean = false
    private var checkJob: Job? = null

    suspend fun check(scope: CoroutineScope, detectTimeout: Long): Boolean {
        // A second call after one has started returns true at once, because checkJob is never
        // cleared.
        if (stopped || checkJob != null) return true
        val timeout = if (memoryInfoRepository.isLowMemory() || memoryInfoRepository.isCriticalMemory()) {
            detectTimeout + COEFFICIENT_FOR_LOW_AND_CRITICAL_MEMORY
        } else {
            detectTimeout
        }
        checkJob = scope.launch {
            delay(timeout)
        }
        // Cancelling the job in stop makes join return early. The result is then true, or false if
        // the full timeout passed, for example 3000 ms stretched to 8000 ms under low memory.
        checkJob?.join()
        return stopped
    }

    fun stop() {
        stopped = true
        checkJob?.cancel()
    }

    private companion object {
        // Extra wait in milliseconds when the device is short on memory
        private const val COEFFICIENT_FOR_LOW_AND_CRITICAL_MEMORY = 5000L
    }
}
