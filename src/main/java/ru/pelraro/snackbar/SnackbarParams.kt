/*
 * Holds everything needed to build one snackbar: text and its alignment, an optional action
 * button, icon, custom or ad view, duration, click listeners and lifecycle callbacks. Fields are
 * private and mutable; callers chain the setters, each of which changes this same instance and
 * returns it through apply, and read values back through the matching getters. Duration uses -1 as
 * an indefinite marker, which hasDuration checks. Being a data class, it also gets copy, equals
 * and toString over all fourteen constructor fields.
 */
package ru.pelraro.snackbar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import ru.pelraro.snackbar.SnackbarUpdater.SnackbarCallback

@Suppress("TooManyFunctions")
data class SnackbarParams(
    private var duration: Int = DEFAULT_DURATION,
    private var message: String? = null,
    @Suppress("MemberVisibilityCanBePrivate")
    private var buttonMessage: String? = null,
    private var snackbarCallback: SnackbarCallback = DoNothingSnackbarCallback,
    private var snackbarClickListener: View.OnClickListener? = null,
    /**
     * @param isPreventDismissOnAction - prevent dismiss when button is clicked
     * */
    private var isPreventDismissOnAction: Boolean = false,
    /**
     * @param isSwipeable - allow the user to dismiss the Snackbar with a swipe
     * */
    private var isSwipeable: Boolean = false,
    @Suppress("MemberVisibilityCanBePrivate")
    private var maxLines: Int? = null,
    private var iconRes: Int? = null,
    private var customViewLayoutParams: ViewGroup.LayoutParams? = null,
    private var mTextAlignment: TextAlignment = TextAlignment.DEFAULT,
    private var buttonListener: View.OnClickListener? = null,
    private var adView: View? = null,
    private var customView: View? = null
) {

    /**
     * Each constant carries the Gravity flags used for the message; DEFAULT combines START and
     * CENTER_VERTICAL, so text sits at the leading edge and is centred vertically, while CENTER
     * centres it both ways.
     */
    enum class TextAlignment(val value: Int) {
        DEFAULT(Gravity.START or Gravity.CENTER_VERTICAL),
        CENTER(Gravity.CENTER)
    }

    fun getAdView(): View? = adView

    fun getButtonListener(): View.OnClickListener? = buttonListener

    @Suppress("MemberVisibilityCanBePrivate")
    fun getButtonMessage(): String? = buttonMessage

    fun getCustomView(): View? = customView

    fun getCustomViewLayoutParams(): ViewGroup.LayoutParams? = customViewLayoutParams

    /**
     * Returns -1 for an indefinite snackbar, so check hasDuration before treating the value as a
     * length.
     */
    fun getDuration(): Int = duration

    fun getIconRes(): Int? = iconRes

    fun getMaxLines(): Int? = maxLines

    fun getMessage(): String? = message

    fun getSnackbarCallback(): SnackbarCallback = snackbarCallback

    fun getSnackbarClickListener(): View.OnClickListener? = snackbarClickListener

    /**
     * Returns the raw Gravity bit mask of the stored alignment rather than the enum constant; with
     * no alignment chosen it is START or CENTER_VERTICAL.
     */
    fun getTextAlignmentValue(): Int = mTextAlignment.value

    @Suppress("MemberVisibilityCanBePrivate")
    fun hasCustomViewLayoutParams(): Boolean = customViewLayoutParams != null

    @Suppress("MemberVisibilityCanBePrivate")
    fun hasDuration(): Boolean = duration != INDEFINITE_DURATION

    fun hasCustomView(): Boolean = customView != null

    /**
     * Stays false unless setPreventDismissOnAction was called; no setter turns it back off, and
     * the same holds for isSwipeable.
     */
    fun isPreventDismissOnAction(): Boolean = isPreventDismissOnAction

    fun isSwipeable(): Boolean = isSwipeable

    @Suppress("unused")
    fun setAdView(adView: View?) = apply { this.adView = adView }

    /**
     * Text and listener are always replaced together; passing null for either stores null, so one
     * call can also clear the button.
     */
    fun setButton(message: String?, listener: View.OnClickListener?) = apply {
        this.buttonMessage = message
        this.buttonListener = listener
    }

    fun setCustomView(customView: View?) = apply { this.customView = customView }

    @Suppress("unused")
    fun setDuration(duration: Int) = apply { this.duration = duration }

    /**
     * Set isPreventDismissOnAction to change the default behaviour (dismiss on action clicked)
     * */
    fun setPreventDismissOnAction() = apply { this.isPreventDismissOnAction = true }

    /**
     * Set isSwipeable to dismiss the Snackbar with a swipe
     * */
    fun setSwipeable() = apply { this.isSwipeable = true }

    /**
     * Set an indefinite duration instead of a fixed one.
     * */
    fun setIndefiniteDuration() = apply { this.duration = INDEFINITE_DURATION }

    /**
     * Also resets alignment to DEFAULT, so calling this after setMessageWithAlignment discards a
     * CENTER alignment; call order matters.
     */
    @Suppress("unused")
    fun setMessage(message: String?) = apply {
        this.message = message
        this.mTextAlignment = TextAlignment.DEFAULT
    }

    @Suppress("unused")
    fun setMessageWithAlignment(message: String?, textAlignment: TextAlignment) = apply {
        this.message = message
        this.mTextAlignment = textAlignment
    }

    /**
     * Stores a drawable resource id; getIconRes stays null until this is called, and nothing here
     * clears it again.
     */
    fun setIconRes(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

    fun setSnackbarClickListener(snackbarClickListener: View.OnClickListener?) =
        apply { this.snackbarClickListener = snackbarClickListener }

    @Suppress("unused")
    fun setMaxLines(maxLines: Int) = apply { this.maxLines = maxLines }

    fun setSnackbarCallback(snackbarCallback: SnackbarCallback) =
        apply { this.snackbarCallback = snackbarCallback }

    @Suppress("unused")
    fun setCustomViewLayoutParams(customViewLayoutParams: ViewGroup.LayoutParams?) =
        apply { this.customViewLayoutParams = customViewLayoutParams }

    /**
     * Default callback, so snackbarCallback is never null; being an object, one stateless instance
     * is shared by every params.
     */
    object DoNothingSnackbarCallback : SnackbarCallback {
        override fun onShown() {}
        override fun onHidden() {}
        override fun onSwipeDismissed() {}
    }

    companion object {
        /**
         * Used when no duration is given; setIndefiniteDuration replaces it with
         * INDEFINITE_DURATION.
         */
        private const val DEFAULT_DURATION = 1500

        // Duration value that marks the snackbar as indefinite
        private const val INDEFINITE_DURATION = -1
    }
}
