package ru.pelraro.qr_auth.ui.qr_read

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.utils.TimeProvider

/**
 * The camera reports the same code many times a second: a URL goes on once, and after a reset
 * (the previous login attempt ended) scans are ignored for half a second.
 */
class QrCodeScanDebouncerTest {

    private var now = 1_000L
    private val forwarded = mutableListOf<String>()
    private val debouncer = QrCodeScanDebouncer({ forwarded += it }, object : TimeProvider {
        override fun getCurrentTimeMillis() = now
    })

    @Test
    fun forwardsEachNewUrlOnceAndWaitsAfterReset() {
        debouncer.submitUrl("https://qr/a")
        debouncer.submitUrl("https://qr/a")
        debouncer.submitUrl("https://qr/b")

        debouncer.resetDebounce()
        now += 300
        debouncer.submitUrl("https://qr/b")
        now += 200
        debouncer.submitUrl("https://qr/b")

        assertEquals(listOf("https://qr/a", "https://qr/b", "https://qr/b"), forwarded)
    }
}
