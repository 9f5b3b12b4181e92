/*
 * Carousel list built on myTarget's PromoCardRecyclerView. It adds a programmatic smooth scroll to
 * a card position that moves slower than a default LinearSmoothScroller.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.my.target.nativeads.views.PromoCardRecyclerView

internal open class CarouselRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PromoCardRecyclerView(context, attrs, defStyleAttr, 1.0f, 0) {

    fun scrollToPositionSmoothly(newCardNumber: Int) {
        val smoothScroller = SlowSmoothScroller(context)
        smoothScroller.targetPosition = newCardNumber
        // Nothing happens when no layout manager is attached.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    private class SlowSmoothScroller internal constructor(context: Context) :
            LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            val dpi = 75f
            // Time per pixel is 75 divided by screen density, three times LinearSmoothScroller's
            // default of 25. At 300 dpi, for example, each pixel takes 0.25 ms.
            return dpi / displayMetrics.densityDpi
        }
    }
}
