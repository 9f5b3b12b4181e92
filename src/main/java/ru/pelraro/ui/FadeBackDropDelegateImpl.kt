/*
 * Supplies the fade colours, bounds and overlay view for a backdrop. It works from the status bar
 * height and a FadableLayout looked up by id. The height starts from the platform's
 * status_bar_height dimension and is replaced through onStatusBarHeightChanged. Both
 * getFadeProgress and getFadeEnd are derived from that height.
 */
package ru.pelraro.ui

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.view.FadableLayout

open class FadeBackDropDelegateImpl(
    private val activity: Activity,
    @IdRes private val fadableLayoutId: Int,
    @ColorInt private val startFadeColor: Int,
    @ColorInt private val endFadeColor: Int
) : FadeBackDropDelegate {

    companion object {}

    private var fadableLayout: FadableLayout? = null
    private var statusBarHeight = activity.resources.getDimensionPixelSize(
        activity.resources.getIdentifier("status_bar_height", "dimen", "android")
    ).toFloat()

    override fun getFadeStart(): Int = endFadeColor

    // The fade overlay spans a fixed multiple of the status bar height
    override fun getFadeProgress(): Float = statusBarHeight * 2.8F

    /**
     * The height is stored before the overlay is resized so that getFadeProgress uses the new
     * value; for example, 24 gives an overlay of 67 px, because 24 × 2.8 = 67.2 is truncated by
     * toInt.
     */
    override fun onStatusBarHeightChanged(statusBarHeight: Float) {
        this.statusBarHeight = statusBarHeight
        getFadeView()?.apply {
            setOverlayHeight(getFadeProgress().toInt())
            showOverlay()
        }
    }

    override fun clear() {
        getFadeView()?.apply {
            hideOverlay()
        }
    }

    /**
     * toInt truncates toward zero, so a height of 24.6 gives 24.
     */
    override fun getFadeEnd(): Int = statusBarHeight.toInt()

    override fun getFadeColor(): Int = startFadeColor

    /**
     * The layout is cached once found; it must be in the activity's layout.
     */
    override fun getFadeView(): FadableLayout {
        return fadableLayout ?: activity.findViewById<FadableLayout>(fadableLayoutId).also {
            fadableLayout = it
        }
    }
}
