/*
 * Decides when a view has been visible enough for long enough. startTracking posts a first check
 * through a Repeater, then registers checkRunnable so checkVisibility repeats. onShow fires once
 * the view stays at or above minVisibleArea percent for durationMillis. onExtraDurationElapsed
 * fires later, and tracking then stops itself.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.graphics.Rect
import android.view.View
import java.lang.ref.WeakReference

class VisibilityTracker(visibility: Settings) {
    private var viewRef: WeakReference<View>? = null
    private var isInVisibleArea = false
    private var visibleSinceMillis = 0L
    private var shown = false
    private var isTrackingActive = false
    private var isStarted = false

    private val checkRunnable = Runnable {
        checkVisibility()
    }

    private val minVisibleArea = visibility.visibilitySquare
    private val durationMillis = visibility.visibilityDurationMillis
    private val extraDurationMillis = visibility.visibilityExtraDurationMillis
    /**
     * The check interval equals durationMillis: 1000 reuses the shared default Repeater, while
     * 2500 creates Repeater(2500).
     */
    private val repeater: Repeater = ((durationMillis / 1000f).let {
        if (it == 1.0f) Repeater.getDefault() else Repeater.create((it * 1000f).toInt())
    })

    private var visibilityListener: VisibilityListener? = null

    fun setVisibilityListener(visibilityListener: VisibilityListener) {
        this.visibilityListener = visibilityListener
    }

    private fun checkExtraDuration() {
        if (!isInVisibleArea) {
            return
        }
        val now = System.currentTimeMillis()
        // Measured from visibleSinceMillis, which is no longer reset once the view is shown.
        // Hidden ticks after onShow are skipped, but the clock keeps running from the visible run
        // that triggered onShow.
        if (now - visibleSinceMillis >= extraDurationMillis) {
            stopTracking()
            visibilityListener?.onExtraDurationElapsed()
        }
    }

    private fun checkVisibility() {
        val view = viewRef?.get()

        if (view == null) {
            stopTracking()
            return
        }

        val visibleAreaPercent = getVisibleAreaPercent(view)

        val isVisible = visibleAreaPercent >= minVisibleArea
        isInVisibleArea = isVisible

        if (shown) {
            checkExtraDuration()
            return
        }
        if (!isVisible) {
            // Any tick below the threshold before onShow restarts the visible run.
            visibleSinceMillis = 0L
            return
        }

        val now = System.currentTimeMillis()

        if (visibleSinceMillis == 0L) {
            visibleSinceMillis = now
        }

        // With durationMillis 1000 and extraDurationMillis 2000, a view visible from t=0 triggers
        // onShow near t=1000 and onExtraDurationElapsed near t=2000. If extraDurationMillis does
        // not exceed durationMillis, tracking stops and onExtraDurationElapsed fires before onShow
        // in this same tick.
        if (now - visibleSinceMillis >= durationMillis) {
            checkExtraDuration()
            shown = true
            visibilityListener?.onShow()
        }
    }

    fun startTracking(view: View) {
        if (isTrackingActive || shown) {
            return
        }
        isTrackingActive = true
        visibleSinceMillis = 0L

        viewRef = WeakReference(view)

        if (!isStarted) {
            isStarted = true
        }
        // The first check runs on a later main-thread message, so a view the caller attaches right
        // after this call can already count as visible. The repeating callback is registered only
        // if that check has not already shown the view.
        repeater.post {
            checkVisibility()
            if (!shown) {
                repeater.addCallback(checkRunnable)
            }
        }
    }

    fun stopTracking() {
        isInVisibleArea = false
        isTrackingActive = false
        repeater.removeCallback(checkRunnable)
        viewRef = null
    }

    interface VisibilityListener {
        fun onShow() {}
        fun onExtraDurationElapsed()
    }

    class Settings(
            val visibilitySquare: Float = 0.5f,
            val visibilityDurationMillis: Long = 0L,
            val visibilityExtraDurationMillis: Long = 0L
    ) {

        companion object
    }

    companion object {
        /**
         * Returns the visible part of the view's area in percent.
         */
        fun getVisibleAreaPercent(view: View?): Double {
            if (view == null) {
                return 0.0
            }

            if (view.visibility != View.VISIBLE ||
                    view.parent == null ||
                    view.alpha < 0.5f) {
                return 0.0
            }

            if (!view.isAttachedToWindow) {
                return 0.0
            }

            val w = view.width
            val h = view.height

            if (h <= 0 || w <= 0) {
                return 0.0
            }

            val rect = Rect()
            return if (view.getGlobalVisibleRect(rect)) {
                // Visible rect area over full area, in percent: a 200x100 view with a 200x50
                // visible rect gives 10000 / 200 = 50.0.
                rect.width() * rect.height() / ((w * h).toDouble() / 100)
            } else {
                return 0.0
            }
        }
    }
}
