/*
 * Turns a stream of MotionEvents into at most one swipe notification per gesture, sent to up to
 * two SwipeCallbacks that each own one horizontal half of a screen area. The owner sets the area
 * with updateBoundsFrom and feeds events to onTouchEvent or dispatchEvent. dispatchEvent filters
 * events by the area's bottom edge, and handleMove keeps gesture state from ACTION_DOWN onward,
 * picking a direction once movement passes SWIPE_THRESHOLD. CompositeSwipeCallback forwards that
 * direction to both InnerSwipeListeners, and only the one whose half contains the raw down
 * position runs its callback. Fields persist across events, so events must arrive in gesture
 * order.
 */
package ru.pelraro.ui.swipe

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class SwipeDetectorDelegate {
    private val callbacks: CompositeSwipeCallback = CompositeSwipeCallback()

    private val visibleRect = Rect()
    /**
     * Starts empty with bottom 0, so until updateBoundsFrom runs, dispatchEvent drops every event
     * whose rawY is 0 or more.
     */
    private var bounds = Rect()
    /**
     * A copy of the last handled ACTION_DOWN. Every notification passes it, so the hit test uses
     * where the gesture began, not where it ended.
     */
    private var downEvent: MotionEvent? = null
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f
    private var maxX: Float = 0f
    private var maxY: Float = 0f
    private var startX: Float = 0f
    private var startY: Float = 0f
    private var currentX: Float = 0f
    private var currentY: Float = 0f
    private var swiping: Boolean = false
    private var ignoreGesture: Boolean = false
    /**
     * Set only by a horizontal swipe and reset only on a handled ACTION_DOWN; onTouchEvent reports
     * it at ACTION_UP.
     */
    private var consumed = false

    /**
     * Positions are absolute
     */
    private fun updateBounds(value: Rect) {
        callbacks.setBounds(value.left, value.top, value.right, value.bottom)
        // After this assignment, bounds refers to the same Rect as visibleRect, so the next
        // updateBoundsFrom rewrites it in place.
        bounds = value
    }

    fun addFirstCallback(swipeCallback: SwipeCallbacks) {
        callbacks.addFirst(swipeCallback)
    }

    fun addSecondCallback(swipeCallback: SwipeCallbacks) {
        callbacks.addSecond(swipeCallback)
    }

    fun onTouchEvent(event: MotionEvent?): Boolean {
        dispatchEvent(event)
        // The result of dispatchEvent is discarded. Only an ACTION_UP that follows a horizontal
        // swipe yields true; vertical swipes never do.
        return event != null && (event.action == MotionEvent.ACTION_UP) && consumed
    }

    fun updateBoundsFrom(view: View) {
        view.getGlobalVisibleRect(visibleRect)
        updateBounds(visibleRect)
    }

    fun dispatchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Decided only on ACTION_DOWN and kept for every later event until the next
                // ACTION_DOWN.
                ignoreGesture = bounds.bottom < event.rawY.toInt()
            }
            // Events exactly at or below the bottom edge are dropped as well, so a gesture dragged
            // below the area stops being tracked there.
            if (bounds.bottom > event.rawY.toInt() && !ignoreGesture) {
                return handleMove(event)
            }
        }
        return false
    }

    private fun handleMove(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // Actions other than down, move and up return false without touching any state, so
        // ACTION_CANCEL leaves swiping set until the next ACTION_DOWN.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                consumed = false
                swiping = false
                // The framework may reuse the event it passes in, so a copy is kept, and the
                // previous copy is recycled first.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                startX = event.x
                startY = event.y
                maxX = 0f
                maxY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a swipe has fired, further moves are swallowed until ACTION_UP or the next
                // ACTION_DOWN clears swiping. A null downEvent means no down has been seen yet.
                if (swiping || downEvent == null) {
                    return true
                }
                currentX = event.x
                currentY = event.y
                // A position that is not above the running max moves the start to that max and
                // clears the max. Example with y fixed: down at x 100, then moves to 90, 80 and
                // 70. At 90 the max becomes 90 and delta is -10. At 80 the start becomes 90, the
                // max becomes 0 and delta is -10. At 70 the max becomes 70 and delta is -20, which
                // passes 15 and fires left.
                when {
                    maxX < currentX -> maxX = currentX
                    else -> {
                        startX = maxX
                        maxX = 0f
                    }
                }
                when {
                    maxY < currentY -> maxY = currentY
                    else -> {
                        startY = maxY
                        maxY = 0f
                    }
                }
                deltaX = currentX - startX
                deltaY = currentY - startY

                // Ties go to the vertical branch, and vertical swipes never set consumed.
                if (abs(deltaX) > abs(deltaY)) {
                    if (abs(deltaX) > SWIPE_THRESHOLD) {
                        consumed = true
                        if (deltaX > 0) {
                            // downEvent is non-null here because of the early return above.
                            callbacks.notifyRight(downEvent!!)
                        } else {
                            callbacks.notifyLeft(downEvent!!)
                        }
                        // Blocks any further notification for the rest of this gesture.
                        swiping = true
                    }
                } else {
                    if (abs(deltaY) > SWIPE_THRESHOLD) {
                        if (deltaY > 0) {
                            callbacks.notifyDown(downEvent!!)
                        } else {
                            callbacks.notifyUp(downEvent!!)
                        }
                        swiping = true
                    }
                }
            }

            // Clears the swipe flag and start point but keeps downEvent, the max values and
            // consumed until the next ACTION_DOWN.
            MotionEvent.ACTION_UP -> {
                swiping = false
                startX = 0F
                startY = 0F
                return false
            }

            else -> return false
        }
        return true
    }

    /**
     * Marker with no members, implemented by both nested classes.
     */
    private interface InternalSwipeListener

    /**
     * Owns one rectangular region and at most one callback; setCallback replaces the previous
     * callback.
     */
    private class InnerSwipeListener : InternalSwipeListener {
        private val bounds = Rect()
        private var callback: SwipeCallbacks? = null

        fun handleDown(e: MotionEvent) {
            // Rect.contains includes left and top but excludes right and bottom, so a point
            // exactly on the split line belongs only to the second half.
            if (bounds.contains(e.rawX.toInt(), e.rawY.toInt())) {
                callback?.onSwipeDown()
            }
        }

        fun handleLeft(e: MotionEvent) {
            if (bounds.contains(e.rawX.toInt(), e.rawY.toInt())) {
                callback?.onSwipeLeft()
            }
        }

        fun handleRight(e: MotionEvent) {
            if (bounds.contains(e.rawX.toInt(), e.rawY.toInt())) {
                callback?.onSwipeRight()
            }
        }

        fun handleUp(e: MotionEvent) {
            if (bounds.contains(e.rawX.toInt(), e.rawY.toInt())) {
                callback?.onSwipeUp()
            }
        }

        fun setCallback(callback: SwipeCallbacks) {
            this.callback = callback
        }

        fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            bounds.set(left, top, right, bottom)
        }
    }

    private class CompositeSwipeCallback : InternalSwipeListener {
        /**
         * Both listeners are created up front, so callbacks can be added in either order.
         */
        private var firstListener: InnerSwipeListener? = InnerSwipeListener()
        private var secondListener: InnerSwipeListener? = InnerSwipeListener()

        fun addFirst(swipeCallback: SwipeCallbacks) {
            firstListener?.setCallback(swipeCallback)
        }

        fun addSecond(swipeCallback: SwipeCallbacks) {
            secondListener?.setCallback(swipeCallback)
        }

        /**
         * Both halves get every notification. Since the halves do not overlap, at most one
         * callback runs per swipe.
         */
        fun notifyDown(e: MotionEvent) {
            firstListener?.handleDown(e)
            secondListener?.handleDown(e)
        }

        fun notifyLeft(e: MotionEvent) {
            firstListener?.handleLeft(e)
            secondListener?.handleLeft(e)
        }

        fun notifyRight(e: MotionEvent) {
            firstListener?.handleRight(e)
            secondListener?.handleRight(e)
        }

        fun notifyUp(e: MotionEvent) {
            firstListener?.handleUp(e)
            secondListener?.handleUp(e)
        }

        // The area is split at its midpoint: the first listener takes the part before it, the second the rest
        fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // The split uses the midpoint of left and right. With left 100 and right 1100 it
            // falls at 600.
            val middle = left + (right - left) / 2
            firstListener?.setBounds(left, top, middle, bottom)
            secondListener?.setBounds(middle, top, right, bottom)
        }

    }

    companion object {
        /**
         * Compared against view-relative x and y in pixels. Movement must exceed 15, so a move of
         * exactly 15 does not fire.
         */
        private const val SWIPE_THRESHOLD = 15
    }
}
