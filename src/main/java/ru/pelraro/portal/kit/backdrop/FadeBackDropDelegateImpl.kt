package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.view.FadableLayout

/**
 * Supplies the backdrop fade colors and sizes, all derived from the status bar height.
 */
internal class FadeBackDropDelegateImpl(
    private val activity: Activity,
    @IdRes private val fadableLayoutId: Int,
    @ColorInt override val fadeStart: Int,
    @ColorInt override val fadeColor: Int
) : FadeBackDropDelegate {

    companion object {
        private const val FADE_COEFFICIENT = 2.8f
    }

    private var fadableLayout: FadableLayout? = null
    /**
     * Taken at first from the platform status_bar_height dimen; onStatusBarHeightChanged later
     * replaces it.
     */
    private var statusBarHeight = activity.resources.getDimensionPixelSize(
        activity.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
    ).toFloat()

    override val fadeEnd: Int
        get() = statusBarHeight.toInt()

    override val fadeProgress: Float
        get() = statusBarHeight * FADE_COEFFICIENT

    override fun onStatusBarHeightChanged(statusBarHeight: Float) {
        this.statusBarHeight = statusBarHeight
        val fadeView = getFadeView()
        fadeView?.setOverlayHeight(fadeProgress.toInt())

        fadeView?.showOverlay()
    }

    override fun clear() {
        getFadeView()?.hideOverlay()

    }

    override fun getFadeView(): FadableLayout? {
        // Looked up on first use and cached. A null result is looked up again on the next call.
        if (fadableLayout == null) {
            fadableLayout = activity.findViewById(fadableLayoutId)
        }
        return fadableLayout
    }

}
