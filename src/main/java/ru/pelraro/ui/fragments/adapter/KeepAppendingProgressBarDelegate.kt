/*
 * Fades a hidden appended view back in over 1000 ms after a 50 ms delay. It logs each detach and
 * each cleared animation after running the default hook.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import ru.pelraro.util.log.Log

class KeepAppendingProgressBarDelegate : KeepAppendingDelegate {
    companion object {
        private val log = Log.getLog("KeepAppendingProgressBarDelegate")
    }

    override fun onAnimationCleared(view: View) {
        super.onAnimationCleared(view)
        log.d("Progress animation cleared")
    }

    override fun onViewDetached(view: View) {
        super.onViewDetached(view)
        log.d("Progress animation started")
    }

    override fun getFadeDuration() = 1000L

    override fun getStartDelay() = 50L
}
