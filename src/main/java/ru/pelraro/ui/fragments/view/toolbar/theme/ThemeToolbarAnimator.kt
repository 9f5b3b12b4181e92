/*
 * Animates the action bar's custom toolbar view between the default look and a custom theme.
 * updateTheme is the entry point: a DefaultTheme turns theming off and removes a pending apply,
 * while a CustomTheme either refreshes in place when theming is already on or posts
 * applyThemeDelayed 600 ms later on the main handler. Applying reads target colors and the search
 * icon resource from the configuration, swaps the theme background, then cross-fades the title,
 * spinner icon and search icon from the start values to the targets. When the fade ends, the start
 * values take the targets, so the next fade begins from what is shown. Only isThemeOn survives
 * saveState/restoreState, and status bar icon lightness is derived from it, the backdrop state and
 * dark mode.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.DefaultTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.fragments.tutorial.addEndListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.argbInRange

/**
 * defaultThemeState matters only for a CustomTheme update while theming is on: when false, that
 * update passes false to setThemeBackground, refreshes the header directly and then sets the flag
 * to true.
 */
internal class ThemeToolbarAnimator(
        private val activity: FragmentActivity,
        private val statusBarManager: StatusBarIconManager,
        private val configuration: ThemeToolbarConfiguration,
        private val themeImageView: ThemeImageView,
        private val actionBar: ActionBar,
        private val toolbarManager: ToolbarManager,
        private var defaultThemeState: Boolean,
        private val isTwoPaneUi: Boolean,
        private val drawerDelegate: DrawerDelegate,
        currentTheme: ThemeBean?,
        private var isThemeOn: Boolean,
        private val useDefaultSearchIcon: Boolean) {

    companion object {
        private val log = Log.getLog("ThemeToolbarAnimator")
    }

    /**
     * Stays null until setBackDropDelegate; while null, status bar lightness ignores the backdrop
     * and refreshFromConfiguration does not notify it.
     */
    private var backDropDelegate: BackDropDelegate? = null

    /**
     * Last runnable posted by updateTheme; a DefaultTheme update removes it from the handler.
     */
    private var pendingUpdate: Runnable? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * start values are what the views currently show and are where a fade begins; target values
     * are the latest read from the configuration. Both begin equal, so a fade before any refresh
     * changes nothing.
     */
    private var startTitleColor = configuration.titleTextColor
    private var startSpinnerIconColor = configuration.secondaryIconColor
    private var startSearchIconColor = configuration.searchIconColor
    private var startSearchIconResource = configuration.searchIconResource
    private var targetTitleColor = startTitleColor
    private var targetSpinnerIconColor = startSpinnerIconColor
    private var targetSearchIconColor = startSearchIconColor
    private var targetSearchIconResource = startSearchIconResource

    /**
     * A theme with a drawable at construction is shown at once: the background is set with false
     * as its second argument and the views get their final colors without a fade.
     */
    init {
        currentTheme?.drawable?.let { drawable ->
            refreshFromConfiguration()
            themeImageView.setThemeBackground(drawable, false)
            applyToCustomView()
        }
    }

    /**
     * With a spinner, the title is the folder_name view inside the selected item, which is null
     * when nothing is selected; otherwise it is toolbar_folder_name.
     */
    private fun findTitleView(customView: View): TextView? {
        val spinner: AdapterView<*>? = customView.findViewById<Spinner>(R.id.spinner)
        return if (spinner != null) {
            spinner.selectedView?.findViewById(R.id.folder_name)
        } else {
            customView.findViewById(R.id.toolbar_folder_name)
        }
    }

    private fun refreshFromConfiguration() {
        // The configuration gets the theme flag before its colors are read, so the targets below
        // match the new state.
        configuration.setThemeEnabled(isThemeOn)
        backDropDelegate?.setThemeOn(isThemeOn)

        targetTitleColor = configuration.titleTextColor
        targetSpinnerIconColor = configuration.secondaryIconColor
        targetSearchIconColor = configuration.searchIconColor
        targetSearchIconResource = configuration.searchIconResource
        toolbarManager.initialize()
        updateStatusBarIcon()
    }

    private fun updateStatusBarIcon() {
        val state = backDropDelegate
        // && binds tighter than ||: for example, with theme off, dark mode and a two-pane UI the
        // result is false, but with a single pane it is true. Backdrop state 3 takes precedence,
        // and then only dark mode decides.
        val isLight = when {
            state != null && state.getState() == 3 -> DarkThemeUtils.isDarkTheme(activity)
            isThemeOn || DarkThemeUtils.isDarkTheme(activity) && !isTwoPaneUi -> true
            else -> false
        }
        // With the drawer locked, the value is only remembered under the "backdrop" key instead of
        // applied.
        if (!drawerDelegate.isDrawerLocked) {
            statusBarManager.setIconLight("backdrop", isLight)
        } else {
            statusBarManager.rememberIconLight("backdrop", isLight)
        }
    }

    /**
     * The search icon tint is faded only when the default search icon is used; otherwise its
     * resource is swapped right after the fade starts. A null title or filter view is skipped.
     */
    private fun startThemeAnimation(titleTextView: TextView?, filterView: ImageView?, searchIconView: ImageView) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            animator.interpolator = AccelerateInterpolator()
            val animatedValue = animation.animatedValue as Float
            titleTextView?.setTextColor(argbInRange(startTitleColor, targetTitleColor, 0f, 1f, animatedValue))
            if (useDefaultSearchIcon) {
                searchIconView.setColorFilter(argbInRange(startSearchIconColor, targetSearchIconColor, 0f, 1f, animatedValue))
            }
            filterView?.setColorFilter(argbInRange(startSpinnerIconColor, targetSpinnerIconColor, 0f, 1f, animatedValue))
        }
        // Promoting targets to starts here keeps a later fade from jumping back to old colors.
        animator.addEndListener(animationEnd = {
            startTitleColor = targetTitleColor
            startSpinnerIconColor = targetSpinnerIconColor
            startSearchIconColor = targetSearchIconColor
            startSearchIconResource = targetSearchIconResource
        })
        animator.start()
        if (!useDefaultSearchIcon) {
            searchIconView.setImageResource(targetSearchIconResource)
        }
    }

    private fun applyThemeDelayed(theme: ThemeBean) {
        log.d("Is ThemeOn: $isThemeOn")
        // A running background animation is cancelled before the refresh and before the new
        // background is set with true as its second argument.
        themeImageView.cancelAnimations()
        refreshFromConfiguration()
        themeImageView.setThemeBackground(theme.drawable, true)

        val customView = actionBar.customView ?: return
        // If the view has not been laid out or has a pending layout, work waits for the next
        // layout pass; the listener removes itself so it runs once.
        if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
            val titleView = findTitleView(customView)
            val spinnerIcon: ImageView? = customView.findViewById(R.id.spinner_icon)
            val searchIcon: ImageView? = customView.findViewById(R.id.icon_search)
            startThemeAnimation(titleView, spinnerIcon, searchIcon!!)
        } else {
            customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(customView: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    customView.removeOnLayoutChangeListener(this)
                    val titleView = findTitleView(customView)
                    val spinnerIcon: ImageView? = customView.findViewById(R.id.spinner_icon)
                    val searchIcon: ImageView? = customView.findViewById(R.id.icon_search)
                    startThemeAnimation(titleView, spinnerIcon, searchIcon!!)
                }
            })
        }
    }

    /**
     * Sets the target values on the views instantly, with no fade, then copies them into the start
     * values.
     */
    private fun applyToCustomView() {
        val customView = actionBar.customView ?: return
        if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
            val titleView: TextView? = findTitleView(customView)
            titleView?.setTextColor(targetTitleColor)
            if (useDefaultSearchIcon) {
                val iconSearch: ImageView? = customView.findViewById(R.id.icon_search)
                iconSearch?.setColorFilter(targetSearchIconColor)
            } else {
                val iconSearch: ImageView? = customView.findViewById(R.id.icon_search)
                iconSearch?.setImageResource(targetSearchIconResource)
            }
            val spinnerIcon: ImageView? = customView.findViewById(R.id.spinner_icon)
            spinnerIcon?.setColorFilter(targetSpinnerIconColor)
            startTitleColor = targetTitleColor
            startSpinnerIconColor = targetSpinnerIconColor
            startSearchIconResource = targetSearchIconResource
            startSearchIconColor = targetSearchIconColor
        } else {
            // Same one-shot wait for layout as in applyThemeDelayed.
            customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(customView: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    customView.removeOnLayoutChangeListener(this)
                    val titleView: TextView? = findTitleView(customView)
                    titleView?.setTextColor(targetTitleColor)
                    if (useDefaultSearchIcon) {
                        val iconSearch: ImageView? = customView.findViewById(R.id.icon_search)
                        iconSearch?.setColorFilter(targetSearchIconColor)
                    } else {
                        val iconSearch: ImageView? = customView.findViewById(R.id.icon_search)
                        iconSearch?.setImageResource(targetSearchIconResource)
                    }
                    val spinnerIcon: ImageView? = customView.findViewById(R.id.spinner_icon)
                    spinnerIcon?.setColorFilter(targetSpinnerIconColor)
                    startTitleColor = targetTitleColor
                    startSpinnerIconColor = targetSpinnerIconColor
                    startSearchIconResource = targetSearchIconResource
                    startSearchIconColor = targetSearchIconColor
                }
            })
        }
    }


    /**
     * Only the flag is saved; colors are recomputed from the configuration after restore.
     */
    fun saveState(outState: Bundle) {
        outState.putBoolean("extra_is_theme_on", isThemeOn)
    }

    fun restoreState(bundle: Bundle?) {
        // A null bundle gives false, and so does a missing key, since getBoolean defaults to
        // false.
        isThemeOn = bundle?.getBoolean("extra_is_theme_on") ?: false
    }

    fun setBackDropDelegate(delegate: BackDropDelegate?) {
        backDropDelegate = delegate
    }

    fun updateTheme(theme: ThemeBean) {
        log.d("updateTheme requested")
        // DefaultTheme while theming is already off only refreshes the status bar icon.
        if (theme is DefaultTheme) {
            if (!isThemeOn) {
                updateStatusBarIcon()
                return
            }

            log.d("updateTheme with DEFAULT state - stop animation")
            // The status bar is refreshed while isThemeOn is still true; applyThemeDelayed
            // refreshes it again after the flag turns false.
            updateStatusBarIcon()
            themeImageView.cancelAnimations()
            pendingUpdate?.let {
                handler.removeCallbacks(it)
            }
            // The code falls through, so the return to the default look is scheduled like any
            // other theme.
            isThemeOn = false
        } else if (theme is CustomTheme) {
            // CustomTheme while on skips the delay: the background is replaced at once, and the
            // header is rebuilt only on the first such call.
            if (isThemeOn) {
                log.d("updateTheme with CUSTOM state - stop animation")
                themeImageView.cancelAnimations()
                themeImageView.setThemeBackground(theme.drawable, defaultThemeState)
                if (!defaultThemeState) {
                    log.d("update header on rotation")
                    refreshFromConfiguration()
                    updateStatusBarIcon()
                    applyToCustomView()
                    defaultThemeState = true
                } else {
                    updateStatusBarIcon()
                }
                return
            } else {
                // The flag flips now, but the visuals change only when the delayed runnable runs.
                // A ThemeBean that is neither subtype reaches the post below with the flag
                // unchanged.
                isThemeOn = true
            }
        }

        // Applied 600 ms later on the main thread. The runnable is kept so a later DefaultTheme
        // update can remove it.
        val runnable = Runnable { applyThemeDelayed(theme) }
        handler.postDelayed(runnable, 600L)
        pendingUpdate = runnable
    }
}
