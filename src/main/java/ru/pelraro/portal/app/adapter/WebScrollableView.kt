/*
 * Adapts a WebView to ScrollableView so that backdrop code can move it. Only the view itself and
 * its vertical translation reach the WebView. Listener calls do nothing, and the scroll queries
 * return fixed values.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import ru.pelraro.ui.backdrop.ScrollableView

class WebScrollableView(
    private val webView: WebView
) : ScrollableView {

    override fun getView(): View = webView

    override fun getTranslationY(): Float = webView.translationY

    override fun addGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) = Unit

    /**
     * Returns 1 for any dy, whatever its sign or size.
     */
    override fun computeOffset(dy: Int): Float = 1f

    override fun removeGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) = Unit

    override fun setTranslationY(translationY: Float) {
        webView.translationY = translationY
    }

    override fun addScrollListener(listener: ScrollableView.ScrollListener) = Unit

    override fun clearScrollListener() = Unit

    override fun computeVerticalScrollRange(): Int = 0

    override fun getMaxScrollOffset(): Int = 0

    /**
     * Reports the view as being at the bottom and, below, at the top at the same time, which
     * matches the zero range and offset above.
     */
    override fun isAtBottom(): Boolean = true

    override fun isAtTop(): Boolean = true
}
