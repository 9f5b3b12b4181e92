package ru.pelraro.ui.fragments.tutorial.editmode

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Recognises a tap on a view that takes no focus (overlays and header decorations): onTouch
 * returns true for the up event that ends a press which stayed within the touch slop and did not
 * outlast the long press timeout. Subclasses react to the tap.
 */
open class TouchListenerOnNonFocusableView(context: Context) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val tapTimeout = ViewConfiguration.getLongPressTimeout()
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    private var pressed = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downTime = event.eventTime
                pressed = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    pressed = false
                }
            }
            MotionEvent.ACTION_CANCEL -> pressed = false
            MotionEvent.ACTION_UP -> {
                val isTap = pressed &&
                    abs(event.x - downX) <= touchSlop &&
                    abs(event.y - downY) <= touchSlop &&
                    event.eventTime - downTime <= tapTimeout
                pressed = false
                return isTap
            }
        }
        return false
    }
}
