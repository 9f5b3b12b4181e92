/*
 * Passes a scanned URL to urlConsumer only when it differs from the last one passed on and no
 * cooldown is running. resetDebounce forgets the last URL and starts a COOLDOWN_MILLIS window read
 * from timeProvider.
 */
package ru.pelraro.qr_auth.ui.qr_read

import ru.pelraro.utils.TimeProvider

internal class QrCodeScanDebouncer(
    private val urlConsumer: (String) -> Unit,
    private val timeProvider: TimeProvider
) {
    private var lastUrl: String? = null
    /**
     * Zero means no reset has happened yet, so the cooldown counts as elapsed.
     */
    private var lastScanTime = 0L

    // Scans are ignored for a short while after a reset
    private val isCooldownElapsed: Boolean
        get() = lastScanTime <= 0 || (lastScanTime + COOLDOWN_MILLIS <= timeProvider.currentTimeMillis)

    fun submitUrl(url: String) {
        if (url != lastUrl && isCooldownElapsed) {
            lastUrl = url
            urlConsumer(url)
        }
    }

    fun resetDebounce() {
        lastScanTime = timeProvider.currentTimeMillis
        lastUrl = null
    }

    companion object {
        private const val COOLDOWN_MILLIS = 500
    }
}
