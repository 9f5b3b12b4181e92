/*
 * Keeps, for each plate root view, the highest index of a child card seen on screen, and sends it
 * to analytics as a one-based position on request. trackScroll raises that maximum while the plate
 * scrolls, but only for SUCCESS states, and reportMaxScrolledCardPosition sends the value and then
 * clears it. Analytics and logger are built lazily with the app id known at first use, and later
 * app ids do not replace them.
 */
package ru.pelraro.portal.plate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Dimension
import androidx.annotation.UiThread
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Logger

/**
 * Tracks scrolls across all cards in a plate and provides callback
 * for sending the info about cards scrolled into
 * [ru.pelraro.kit.analytics.Analytics]
 */
class PlateScrollTracker {

    /**
     * The key is the root view's hashCode and the value is the highest visible child index seen;
     * an absent key means nothing has been recorded for that root.
     */
    private val scrolledCardPositions = mutableMapOf<Int, Int>()
    /**
     * Cached on the first lookup, including a 0 when the system resource is missing.
     */
    private var statusBarHeight: Int? = null
    private var appId: String? = null

    private val analytics: Analytics by lazy { Portal.getAnalytics(getAppId()) }
    private val logger: Logger by lazy { Portal.getLogger(getAppId()) }

    @UiThread
    fun reportMaxScrolledCardPosition(root: View) {
        // remove makes each recorded maximum get reported once; for example, a stored index of 2
        // is sent as pos "3".
        scrolledCardPositions.remove(root.hashCode())?.let {
            if (it >= 0) {
                analytics.send(
                    "MaxScrolledCardPosition_Event",
                    mutableMapOf("pos" to (it + 1).toString())
                )
            }
        }
    }

    @UiThread
    fun trackScroll(root: View, state: PlateState) {
        appId = state.appId
        if (state.type != Type.SUCCESS) {
            return
        }
        val cardKey = root.hashCode()
        // The starting value of -1 means that any visible card, at index 0 or above, gets
        // recorded; the stored value only grows.
        val maxScrolledPosition = scrolledCardPositions[cardKey] ?: -1
        val lastVisibleCardIndex = findLastVisibleCardIndex(root)
        if (lastVisibleCardIndex > maxScrolledPosition) {
            logger.info("Detected scroll to card with index $lastVisibleCardIndex")
            scrolledCardPositions[cardKey] = lastVisibleCardIndex
        }
    }

    private fun findLastVisibleCardIndex(view: View): Int {
        if (view !is ViewGroup) {
            logger.warn("Given view is not ViewGroup")
            return -1
        }
        // Scans from the last child down, so the first visible hit is the highest visible index.
        for (i in view.childCount - 1 downTo 0) {
            val card = view.getChildAt(i)
            if (isCardVisible(card)) {
                return i
            }
        }
        return -1
    }

    private fun isCardVisible(view: View): Boolean {
        if (!view.isShown) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val bottomLeft = location[1] + view.height
        // A card counts as visible when its bottom edge, shifted up by the status bar height, is
        // above the display height: a top of 1800 plus a height of 300 gives 2100, minus 60 gives
        // 2040, which is under 2160.
        return bottomLeft - view.context.getStatusBarHeight() < view.resources.displayMetrics.heightPixels
    }

    @Dimension
    private fun Context.getStatusBarHeight(): Int {
        return statusBarHeight ?: run {
            // getIdentifier returns 0 when the resource is absent, and that becomes a height of 0.
            val result = resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (result != 0) resources.getDimensionPixelSize(result) else 0
            statusBarHeight = height
            height
        }
    }

    private fun getAppId(): String =
        appId ?: "PortalApp"

    companion object
}
