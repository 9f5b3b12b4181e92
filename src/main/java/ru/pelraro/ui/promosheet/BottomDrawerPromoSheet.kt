/*
 * Base bottom sheet for promotional content. Subclasses supply the title, subtitle, logo and
 * agree-button text, and may override colours, button visibility and actions, which by default
 * just hide the sheet. onViewCreated looks up views in a shared layout, tints the backgrounds and
 * buttons, and fills in the texts. onResume posts a navigation-bar recolour and adjusts the sheet
 * state for the current orientation, and onDestroyView restores the navigation-bar colour. The
 * lateinit views can only be used after onViewCreated has run.
 */
package ru.pelraro.ui.promosheet

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.ui.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.bottomsheet.NavigationBarColorManager

abstract class BottomDrawerPromoSheet : BottomDrawerFragment() {

    protected lateinit var closeButton: ImageView
    protected lateinit var agreeButton: Button
    protected lateinit var secondaryButton: Button
    protected lateinit var titleView: TextView
    protected lateinit var subtitleView: TextView

    /**
     * Created on first use, so the fragment must have a context by then. buildHighlightedText
     * reuses this one span instance.
     */
    protected val foregroundSpan by lazy {
        ForegroundColorSpan(
            ContextCompat.getColor(requireContext(), R.color.bg_button)
        )
    }

    /**
     * This colour is applied to the content container, to the drawer and to the navigation bar.
     */
    protected open fun getBackgroundColor(): Int {
        return ContextCompat.getColor(requireContext(), R.color.bg_promo_sheet)
    }

    open fun shouldShowAgreeButton(): Boolean = true

    open fun shouldShowSecondaryButton(): Boolean = true

    abstract fun getSubtitle(): Spannable

    abstract fun getTitle(): Spannable

    protected open val agreeButtonTint: Int
        get() {
            return ContextCompat.getColor(requireContext(), R.color.bg_button)
        }

    /**
     * Falls back to the agree button's tint unless a subclass overrides it.
     */
    protected open val secondaryButtonTint: Int
        get() {
            return agreeButtonTint
        }

    protected open fun shouldShowCloseButton(): Boolean = true

    protected open fun getCloseButtonTint(): Int {
        return ContextCompat.getColor(requireContext(), R.color.bg_button)
    }

    /**
     * Null leaves the layout's text colour unchanged, because the setup code applies only non-null
     * values. The secondary text colour inherits this value by default.
     */
    protected open val agreeTextColor: Int?
        get() = null

    protected open val secondaryTextColor: Int?
        get() = agreeTextColor

    @StringRes
    abstract fun getAgreeButtonText(): Int

    /**
     * Null by default, which hides the secondary button whatever shouldShowSecondaryButton
     * returns.
     */
    @get:StringRes
    open val secondaryButtonTextRes: Int?
        get() = null

    override fun getLayoutResId(): Int = R.layout.promo_sheet_layout

    override val peekHeightPercent: Int
        get() = 100

    protected abstract fun addLogo(logoContainer: ViewGroup)

    open fun onAgreeAction() {
        hideSheet()
    }

    open fun onCloseAction() {
        hideSheet()
    }

    open fun onSecondaryAction() {
        hideSheet()
    }

    /**
     * Back navigation dismisses the dialog with state loss allowed instead of popping a back
     * stack.
     */
    override fun popBackStack() {
        dismissAllowingStateLoss()
    }

    /**
     * The sheet is full screen only in landscape on non-tablet devices. onResume uses this to
     * choose between the expanded and collapsed states.
     */
    override fun isFullScreen(): Boolean {
        return SystemUtils.isLandscape(requireContext()) && !SystemUtils.isTablet(requireContext())
    }

    /**
     * Assigns every lateinit view: the title and subtitle here, and the three buttons in the setup
     * helpers. Titles and the logo are filled in after the buttons are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById<TextView>(R.id.title)
        subtitleView = view.findViewById<TextView>(R.id.subtitle)
        applyBackgroundColor(view)
        setupAgreeButton(view)
        setupSecondaryButton(view)
        setupCloseButton(view)
        titleView.text = getTitle()
        subtitleView.text = getSubtitle()
        val logoContainer = view.findViewById<ViewGroup>(R.id.logo_view)
        addLogo(logoContainer)
    }

    override fun onResume() {
        super.onResume()
        // Posted to the main looper, so it runs later. updateNavigationBarColor checks isAdded
        // because the fragment may have been removed in between.
        Handler(Looper.getMainLooper()).post {
            updateNavigationBarColor()
        }
        val behavior = bottomBehavior
        // Outside full screen, an expanded sheet is collapsed. In full screen, a collapsed or
        // hidden sheet is expanded. Other states, such as dragging or settling, are left alone.
        if (behavior != null) {
            if (!isFullScreen()) {
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            } else if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED
                || behavior.state == BottomSheetBehavior.STATE_HIDDEN
            ) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * One instance per sheet, used both to apply the colour in onResume and to restore it in
     * onDestroyView.
     */
    private val colorManager = NavigationBarColorManager()

    override fun onDestroyView() {
        // requireActivity throws if the fragment has no activity, so the restore runs before
        // super.onDestroyView.
        val activity = requireActivity()
        colorManager.restoreNavigationBarColor(activity)
        super.onDestroyView()
    }

    private fun updateNavigationBarColor() {
        if (isAdded) {
            val activity = requireActivity()
            val color = getBackgroundColor()
            colorManager.applyNavigationBarColor(color, activity)
        }
    }

    /**
     * Tints the content container, and also the drawer when the base class provides one. The
     * drawer's background is first replaced with the corner drawable, so the tint applies to that
     * drawable.
     */
    private fun applyBackgroundColor(root: View) {
        val backgroundContainer = root.findViewById<View>(R.id.promo_sheet_container)
        tintBackground(backgroundContainer, getBackgroundColor())
        val drawer = getDrawer()
        if (drawer != null) {
            drawer.setBackgroundResource(R.drawable.promo_sheet_corner_bg)
            tintBackground(drawer, getBackgroundColor())
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colour. API 29 and later use
     * BlendModeColorFilter, and older versions use the PorterDuff overload.
     */
    private fun tintBackground(view: View, color: Int) {
        if (SdkUtils.isAtLeastApi29()) {
            view.background.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            view.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun setupAgreeButton(root: View) {
        agreeButton = root.findViewById(R.id.button_agree)
        // A hidden agree button gets no text, tint or click listener.
        if (!shouldShowAgreeButton()) {
            agreeButton.visibility = View.GONE
            return
        }

        agreeButton.text = requireContext().applicationContext.getString(getAgreeButtonText())
        agreeTextColor?.let { agreeButton.setTextColor(it) }
        tintBackground(agreeButton, agreeButtonTint)
        agreeButton.setOnClickListener { onAgreeAction() }
    }

    private fun setupCloseButton(root: View) {
        closeButton = root.findViewById(R.id.button_close)

        // setColorFilter tints the ImageView's image, whereas tintBackground tints the view's
        // background.
        if (shouldShowCloseButton()) {
            closeButton.setOnClickListener { onCloseAction() }
            closeButton.visibility = View.VISIBLE
            closeButton.setColorFilter(getCloseButtonTint())
        } else {
            closeButton.visibility = View.GONE
        }
    }

    private fun setupSecondaryButton(root: View) {
        val textRes = secondaryButtonTextRes
        secondaryButton = root.findViewById(R.id.button_secondary)

        // The button is shown only when a text resource exists and the subclass allows it; in
        // every other case it is GONE without a listener.
        if (textRes != null && shouldShowSecondaryButton()) {
            secondaryButton.text = requireContext().applicationContext.getString(textRes)
            secondaryTextColor?.let { secondaryButton.setTextColor(it) }
            tintBackground(secondaryButton, secondaryButtonTint)
            secondaryButton.setOnClickListener { onSecondaryAction() }
            secondaryButton.visibility = View.VISIBLE
        } else {
            secondaryButton.visibility = View.GONE
        }
    }

    /**
     * Returns the main text with the first occurrence of the highlight text coloured by
     * foregroundSpan. If indexOf returns -1, the text comes back unstyled. Example: with main "Try
     * the new app" and highlight "new", the span covers indices 8 to 11. SPAN_EXCLUSIVE_INCLUSIVE
     * means text inserted right at the span's end also takes the colour.
     */
    protected fun buildHighlightedText(
        @StringRes highlightingTextResourceId: Int,
        @StringRes mainTextResourceId: Int
    ): SpannableStringBuilder {
        val mainText = requireContext().applicationContext.getString(mainTextResourceId)
        val highlightingText =
            requireContext().applicationContext.getString(highlightingTextResourceId)
        val colorPosition = mainText.indexOf(highlightingText)
        val spannable = SpannableStringBuilder(mainText)
        if (colorPosition != -1) {
            spannable.setSpan(
                foregroundSpan,
                colorPosition,
                colorPosition + highlightingText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
            )
        }
        return spannable
    }

    companion object
}
