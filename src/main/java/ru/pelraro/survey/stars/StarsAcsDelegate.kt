/*
 * Accessibility support for a star rating bar. It builds the spoken "chosen stars" state from a
 * string resource and sets the bar's content description. When accessibility is enabled, it also
 * replaces the click action so that each click raises the rating by one. StarsFragment calls
 * announceRating from its rating listener so the state description follows every change.
 */
package ru.pelraro.survey.stars

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.my.mail.R
import ru.pelraro.ratebar.BaseRatingBar
import ru.pelraro.ui.utils.AccessibilityUtils

class StarsAcsDelegate(private val context: Context) {

    /**
     * The chosen count and the total star count are passed as the two format arguments.
     */
    private fun chosenStarsDescription(stars: Int, numStars: Int): String {
        return context.resources
            .getString(R.string.acs_chosen_stars_state, stars, numStars)
    }

    // Each accessibility click adds one star, wrapping back to one after the last star
    private fun cycleRating(
        rateBar: BaseRatingBar,
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        // A fractional rating is truncated first, so 2.5 of 5 becomes 3, and 5 of 5 wraps to 1.
        val currentRating = rateBar.rating.toInt()
        if (currentRating < rateBar.numStars) {
            rateBar.rating = (currentRating + 1).toFloat()
        } else {
            rateBar.rating = 1f
        }
        return true
    }

    fun announceRating(rateBar: BaseRatingBar, rating: Int) {
        val description = chosenStarsDescription(rating, rateBar.numStars)
        ViewCompat.setStateDescription(rateBar, description)
    }

    fun setRateBarDescription(rateBar: BaseRatingBar) {
        rateBar.contentDescription = context.getString(R.string.acs_star_rate_bar)
    }

    fun setupAccessibility(rateBar: BaseRatingBar) {
        // With accessibility off, neither the state description nor the click action is installed;
        // the content description is still set through setRateBarDescription.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) return
        val description = chosenStarsDescription(rateBar.rating.toInt(), rateBar.numStars)
        ViewCompat.setStateDescription(rateBar, description)
        // The action label comes from the change-rate resource; the view and arguments are passed
        // through, but cycleRating only acts on the rate bar.
        ViewCompat.replaceAccessibilityAction(
            rateBar,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.acs_star_rate_bar_change_rate)
        ) { view: View, arguments: AccessibilityViewCommand.CommandArguments? ->
            cycleRating(
                rateBar,
                view,
                arguments
            )
        }
    }
}
