/*
 * Supplies the backdrop's fade colors and extents, derived from the status bar height, and drives
 * the overlay of a FadableLayout found by id in the activity. The height starts from the platform
 * dimension and is replaced through onStatusBarHeightChanged.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.view.FadableLayout

internal class FadeBackDropDelegateImpl(
    private val activity: Activity,
    @IdRes private val fadableLayoutId: Int,
    @ColorInt private val fadeStart: Int,
    @ColorInt private val fadeColor: Int
) : FadeBackDropDelegate {

    companion object {
        /**
         * Multiplier on the status bar height for the fade progress; a 24px bar gives 67.2.
         */
        private const val FADE_COEFFICIENT = 2.8f
    }

    private var fadableLayout: FadableLayout? = null
    /**
     * Looks up the platform's status_bar_height dimension by name.
     */
    private var statusBarHeight = activity.resources.getDimensionPixelSize(
        activity.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
    ).toFloat()

    override fun getFadeStart(): Int = fadeStart

    override fun getFadeColor(): Int = fadeColor

    override fun getFadeEnd(): Int = statusBarHeight.toInt()

    override fun getFadeProgress(): Float = statusBarHeight * FADE_COEFFICIENT

    override fun onStatusBarHeightChanged(statusBarHeight: Float) {
        // Stored before getFadeProgress is called so the overlay height uses the new value.
        this.statusBarHeight = statusBarHeight
        val fadeView = getFadeView()
        fadeView.setOverlayHeight(getFadeProgress().toInt())

        fadeView.showOverlay()
    }

    override fun clear() {
        getFadeView().hideOverlay()

    }

    override fun getFadeView(): FadableLayout {
        // Looked up on first use and cached; it must be in the activity's layout.
        return fadableLayout ?: activity.findViewById<FadableLayout>(fadableLayoutId).also {
            fadableLayout = it
        }
    }

}
