/*
 * This CoordinatorLayout hands touch handling to a SwipeDetectorDelegate. The delegate decides
 * whether to intercept, receives the touch events, and has its bounds refreshed after every
 * layout, which is the order its onTouchEvent relies on.
 */
package ru.pelraro.ui.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.ui.swipe.SwipeCallbacks
import ru.pelraro.ui.swipe.SwipeDetectorDelegate

class SwipeableCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {

	private val swipeDetector: SwipeDetectorDelegate = SwipeDetectorDelegate()

	fun addSwipeCallback(callback: SwipeCallbacks) {
		swipeDetector.addFirstCallback(callback)
	}

	fun removeSwipeCallback(callback: SwipeCallbacks) {
		swipeDetector.addSecondCallback(callback)
	}

	/**
	 * Returning true takes the gesture away from the children and sends the rest to onTouchEvent
	 * below.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		return swipeDetector.onTouchEvent(ev)
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		// Super runs first so that the children are placed before the detector reads bounds from
		// this layout.
		super.onLayout(changed, l, t, r, b)
		swipeDetector.updateBoundsFrom(this)
	}

	override fun onTouchEvent(ev: MotionEvent?): Boolean {
		return swipeDetector.dispatchEvent(ev)
	}
}
