/*
 * Shows at most one badge for a mini app entry and hides the rest, choosing in order counter, dot,
 * promo text, new, favourite, messenger. A kind is picked only if it applies and its view was
 * passed; if not, the next kind is tried, and when none fits every passed view is hidden. A null
 * BadgeInfo reads as counter 0 with all flags false, so it hides everything.
 */
package com.vk.superapp.ui.views

import android.view.View
import android.widget.TextView
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.bridges.superappBrowserFeatures

/**
 * Suffixes for each power of a thousand, the empty one for counts under 1000.
 */
private val suffixes = arrayOf("", "K", "M", "G", "T", "P")

fun BadgeInfo?.applyToViews(
    type: CounterType,
    counterView: TextView? = null,
    dotView: View? = null,
    badgeView: TextView? = null,
    newBadgeView: View? = null,
    favoriteBadgeView: View? = null,
    messengerBadgeView: View? = null
) {
    val text = this?.promo
    val counter = this?.counter ?: 0
    val isNew = this?.isNew ?: false
    val hasDot = this?.hasDot ?: false
    val isFavorite = this?.isFavorite ?: false
    val isFeatureAvailable = superappBrowserFeatures?.miniAppImFeatures?.isFeatureAvailable ?: false
    // The messenger flag counts only when the browser feature for mini apps in messenger is
    // present and available.
    val isAvailableInMessenger = if (isFeatureAvailable) this?.isAvailableInMessenger ?: false else false
    val hasPromo = !text.isNullOrBlank()
    when {
        // A positive counter wins over every other badge, but only when a counter view exists.
        counter > 0 && counterView != null -> {
            badgeView?.setGone()
            counterView.setVisible()
            counterView.text = when (type) {
                CounterType.WITH_PLUS -> {
                    // WITH_PLUS caps the text at "99+" for counts of 100 and up.
                    if (counter > 99) "99+" else counter.toString()
                }
                else -> {
                    formatCounter(counter)
                }
            }
            newBadgeView?.setGone()
            dotView?.setGone()
            favoriteBadgeView?.setGone()
            messengerBadgeView?.setGone()
        }
        hasDot && dotView != null -> {
            badgeView?.setGone()
            counterView?.setGone()
            newBadgeView?.setGone()
            dotView.setVisible()
            favoriteBadgeView?.setGone()
            messengerBadgeView?.setGone()
        }
        // Blank or missing promo text does not count as a promo.
        hasPromo && badgeView != null -> {
            badgeView.setVisible()
            badgeView.text = text
            counterView?.setGone()
            newBadgeView?.setGone()
            dotView?.setGone()
            favoriteBadgeView?.setGone()
            messengerBadgeView?.setGone()
        }
        isNew && newBadgeView != null -> {
            badgeView?.setGone()
            counterView?.setGone()
            newBadgeView.setVisible()
            dotView?.setGone()
            favoriteBadgeView?.setGone()
            messengerBadgeView?.setGone()
        }
        favoriteBadgeView != null && isFavorite -> {
            favoriteBadgeView.setVisible()
            badgeView?.setGone()
            counterView?.setGone()
            newBadgeView?.setGone()
            dotView?.setGone()
            messengerBadgeView?.setGone()
        }
        messengerBadgeView != null && isAvailableInMessenger -> {
            messengerBadgeView.setVisible()
            badgeView?.setGone()
            counterView?.setGone()
            newBadgeView?.setGone()
            dotView?.setGone()
            favoriteBadgeView?.setGone()
        }
        else -> {
            badgeView?.setGone()
            counterView?.setGone()
            newBadgeView?.setGone()
            dotView?.setGone()
            favoriteBadgeView?.setGone()
            messengerBadgeView?.setGone()
        }
    }
}

/**
 * Divides by a thousand while it can and adds a suffix; integer division drops the remainder, so
 * 1500 gives "1K" and 2500000 gives "2M".
 */
private fun formatCounter(count: Int): String {
    var mCount = count
    var index = 0
    // The index check stops at the last suffix; the largest Int gives "2G", so the loop never gets
    // past "G".
    while (mCount >= 1000 && index < suffixes.size - 1) {
        mCount /= 1000
        index++
    }
    return "$mCount${suffixes[index]}"
}
