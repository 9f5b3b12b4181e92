/*
 * Ticks once per second over the given number of seconds, replacing each VerificationType whose
 * timeout is positive with a copy built from that timeout minus one and passing the whole list to
 * the callback; other items pass through unchanged.
 */
package com.vk.auth.verification.method_selection.impl

import android.os.CountDownTimer
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import java.util.concurrent.TimeUnit

internal class MethodSelectorTimer(
    duration: Int,
    loadedState: List<MethodSelectorItem>,
    private val onTimerTickCallback: (List<MethodSelectorItem>) -> Unit
) : CountDownTimer(TimeUnit.SECONDS.toMillis(duration.toLong()), TimeUnit.SECONDS.toMillis(1)) {
    /**
     * Holds the latest list, so the reductions build up across ticks.
     */
    private var items = loadedState
    /**
     * Nothing happens on finish, so the last ticked list stays on screen.
     */
    override fun onFinish() {
        // no-op
    }

    override fun onTick(millisUntilFinished: Long) {
        items = items.map {
            if (it !is MethodSelectorItem.VerificationType) it
            else if (it.timeoutSeconds > 0) it.copy(it.timeoutSeconds - 1)
            else it
        }
        onTimerTickCallback(items)
    }

    companion object
}
