/*
 * Switches the screen between the default look and a custom theme, and animates the accent,
 * secondary and tertiary colors for the theme listeners. setTheme flips the isThemeOn flag and
 * posts a runnable with a 600 ms delay. That runnable notifies the backdrop and the listeners,
 * sets the background image and runs a 0→1 color animation from the old colors to the new ones. A
 * custom theme applied while one is already on is shown at once, without the delay or the
 * animation. Only the flag survives recreation, through saveState and the constructor's bundle;
 * the colors are read again from resources.
 */
package ru.pelraro.portal.kit.theme

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.backdrop.argbLerp
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.utils.DarkThemeUtils

internal class ThemeAnimator(
    private val activity: FragmentActivity,
    private val statusBarManager: StatusBarIconManager,
    private val backDropDelegate: BackDropDelegate,
    private val themeImageView: ThemeImageView,
    savedInstanceState: Bundle?,
    private val isTwoPaneUi: Boolean,
    private val navigator: BottomSheetNavigator,
    private val internalThemeChangeListener: InternalThemeChangeListener,
    private val appHost: InternalAppHost
) {
    /**
     * True while a custom theme is applied; it picks the direction of buildColorPairs and is the
     * only value written to the saved state.
     */
    private var isThemeOn: Boolean = false
    /**
     * Runnable posted by the latest setTheme that reached the delayed path; the switch back to the
     * default theme removes it so a queued custom switch cannot run afterwards.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * True when there is no saved state; the shown code only ever sets it to true later, never
     * back to false.
     */
    private var firstLaunch = savedInstanceState == null

    // One handler for posting and cancelling, so that a pending runnable can be removed
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Zero until init reads the real colors from resources.
     */
    private var defaultAccentColor = 0
    private var defaultSecondaryColor = 0
    private var defaultTertiaryColor = 0

    /**
     * These initial values are placeholders copied from zeros; init overwrites all three.
     */
    private var themeAccentColor = defaultAccentColor
    private var themeSecondaryColor = themeAccentColor
    private var themeTertiaryColor = defaultTertiaryColor

    init {
        restoreState(savedInstanceState)
        activity.resources.run {
            defaultAccentColor = getColor(R.color.base_accent)
            defaultSecondaryColor = getColor(ru.pelraro.ui.R.color.base_secondary)
            defaultTertiaryColor = getColor(ru.pelraro.ui.R.color.base_tertiary)
            themeAccentColor = getColor(R.color.base_accent_theme)
            themeSecondaryColor = getColor(ru.pelraro.ui.R.color.base_secondary_theme)
            themeTertiaryColor = getColor(ru.pelraro.ui.R.color.base_tertiary_theme)
        }
    }

    /**
     * Returns from→to pairs in the order accent, secondary, tertiary, which
     * applyInterpolatedColors indexes by position. The direction comes from the current flag, so
     * callers flip isThemeOn first: after turning a theme on, the accent pair is
     * defaultAccent→themeAccent.
     */
    private fun buildColorPairs(): List<Pair<Int, Int>> {
        val fromAccent: Int
        val fromSecondary: Int
        val fromTertiary: Int

        val toAccent: Int
        val toSecondary: Int
        val toTertiary: Int

        if (isThemeOn.not()) {
            fromAccent = themeAccentColor
            fromSecondary = themeSecondaryColor
            fromTertiary = themeTertiaryColor

            toAccent = defaultAccentColor
            toSecondary = defaultSecondaryColor
            toTertiary = defaultTertiaryColor
        } else {
            fromAccent = defaultAccentColor
            fromSecondary = defaultSecondaryColor
            fromTertiary = defaultTertiaryColor

            toAccent = themeAccentColor
            toSecondary = themeSecondaryColor
            toTertiary = themeTertiaryColor
        }

        return listOf(
            fromAccent to toAccent,
            fromSecondary to toSecondary,
            fromTertiary to toTertiary
        )
    }

    /**
     * The status bar icons are updated last, from the flag that was just broadcast to the backdrop
     * and the listeners.
     */
    private fun notifyThemeChanged(themeListeners: CopyOnWriteArrayList<ThemeChangeListener>) {
        backDropDelegate.setThemeOn(isThemeOn)
        internalThemeChangeListener.onThemeChanged(isThemeOn)
        themeListeners.forEach { it.onThemeModeChanged(isThemeOn) }
        updateStatusBarIcons()
    }

    /**
     * A missing bundle or a missing key both give false.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        isThemeOn = savedInstanceState?.getBoolean(EXTRA_IS_THEME_ON) == true
    }


    /**
     * With the backdrop expanded the icons follow only the system dark mode. While a drawer is
     * shown, the value is remembered under "backdrop" instead of applied.
     */
    private fun updateStatusBarIcons() {
        // An expanded backdrop follows only the system dark mode; otherwise the icons are light
        // when the theme is on, or in system dark mode on a single-pane UI. For example, two-pane
        // with system dark, theme off and backdrop collapsed gives false.
        val isLight = when {
            backDropDelegate.getState() == BottomSheetBehavior.STATE_EXPANDED -> DarkThemeUtils.isDarkTheme(activity)
            isThemeOn || (DarkThemeUtils.isDarkTheme(activity) && isTwoPaneUi.not()) -> true
            else -> false
        }
        // While either drawer is shown, the value is only remembered, so the drawer's own icon
        // setting stays in place.
        if (navigator.isShown("account_drawer") || navigator
                .isShown("folders_drawer")
        ) {
            statusBarManager.rememberIconLight("backdrop", isLight)
        } else {
            statusBarManager.setIconLight("backdrop", isLight)
        }
    }

    /**
     * The pairs are built once before the start, so this animation keeps its endpoints even if the
     * flag changes while it runs.
     */
    private fun animateColors(themeListeners: CopyOnWriteArrayList<ThemeChangeListener>) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        val pairs = buildColorPairs()
        animator.addUpdateListener { anim ->
            animator.interpolator = AccelerateInterpolator()
            applyInterpolatedColors(pairs, anim.animatedValue as Float, themeListeners)
        }
        animator.start()
    }

    /**
     * At 0 the listeners get the "from" colors and at 1 the "to" colors; the same fraction goes to
     * the internal listener as progress.
     */
    private fun applyInterpolatedColors(
        pairs: List<Pair<Int, Int>>,
        animatedValue: Float,
        themeListeners: List<ThemeChangeListener>
    ) {
        val interpolatedAccentColor =
            argbLerp(pairs[0].first, pairs[0].second, animatedValue)
        val interpolatedSecondaryAccentColor =
            argbLerp(pairs[1].first, pairs[1].second, animatedValue)
        val interpolatedTertiaryAccentColor =
            argbLerp(pairs[2].first, pairs[2].second, animatedValue)

        internalThemeChangeListener.setProgress(animatedValue)
        themeListeners.forEach {
            it.onColorsChanged(
                interpolatedAccentColor,
                interpolatedSecondaryAccentColor,
                interpolatedTertiaryAccentColor
            )
        }
    }

    /**
     * Jumps straight to the end colors for the current flag, with no animation.
     */
    private fun applyThemeColors(themeListeners: List<ThemeChangeListener>) {
        val animatedValue = 1F
        applyInterpolatedColors(buildColorPairs(), animatedValue, themeListeners)
    }

    /**
     * Only the flag is stored, because the colors are rebuilt from resources on creation.
     */
    fun saveState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_THEME_ON, isThemeOn)
    }

    /**
     * A null listener is ignored. A new one gets the current mode and the final colors at once, so
     * it matches the screen without waiting for the next change.
     */
    fun addThemeChangeListener(themeListener: ThemeChangeListener?) {
        themeListener?.let {
            it.onThemeModeChanged(isThemeOn)
            applyThemeColors(mutableListOf(it))
        }
    }

    fun setTheme(bean: ThemeBean) {

        // The runnable captures this list, as well as the bean.
        val themeListeners = appHost.getThemeListeners()

        // Fixed 600 ms; it is not changed anywhere in this method.
        var delay: Long = 600
        when (bean) {
            is DefaultTheme -> {
                // Icons are refreshed even when the theme is already off, and then the method
                // returns early.
                updateStatusBarIcons()
                if (isThemeOn.not()) return
                themeImageView.cancelAnimations()
                // Cancels a custom switch still waiting out its delay before the flag goes back to
                // false.
                pendingRunnable?.let { handler.removeCallbacks(it) }
                isThemeOn = false
            }
            is CustomTheme -> {
                // Already themed: the background is swapped at once. On a first launch only the
                // icons are refreshed; otherwise the listeners and the final colors are applied
                // directly.
                if (isThemeOn) {
                    themeImageView.cancelAnimations()
                    themeImageView.setThemeBackground(bean.drawable, firstLaunch)
                    if (firstLaunch) {
                        updateStatusBarIcons()
                    } else {
                        notifyThemeChanged(themeListeners)
                        applyThemeColors(themeListeners)
                        firstLaunch = true
                    }
                    return
                }

                // The check always passes here, because the themed case returned above.
                if (isThemeOn.not()) {
                    isThemeOn = true
                }
            }
        }
        // For a DefaultTheme this sets that bean's drawable, which may be null.
        val runnable = Runnable {
            themeImageView.cancelAnimations()
            notifyThemeChanged(themeListeners)
            themeImageView.setThemeBackground(bean.drawable, true)
            animateColors(themeListeners)
        }
        handler.postDelayed(runnable, delay)
        // Only the most recent runnable is tracked.
        pendingRunnable = runnable
    }

    companion object {
        private const val EXTRA_IS_THEME_ON = "extra_is_theme_on"
    }
}
