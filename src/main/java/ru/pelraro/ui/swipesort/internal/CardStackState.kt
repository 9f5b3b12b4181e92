package ru.pelraro.ui.swipesort.internal

import ru.pelraro.ui.swipesort.Direction
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Where the stack stands: its top position, the offset of the top card and what it is doing.
 */
class CardStackState {

    enum class Status {
        Idle,
        Dragging,
        RewindAnimating,
        AutomaticSwipeAnimating,
        ManualSwipeAnimating;

        /** True while the top card moves on its own or under the finger. */
        fun isBusy(): Boolean = this != Idle

        fun isDragging(): Boolean = this == Dragging

        fun isSwipeAnimating(): Boolean = this == ManualSwipeAnimating || this == AutomaticSwipeAnimating
    }

    var status: Status = Status.Idle
    var width: Int = 0
    var height: Int = 0
    var dx: Float = 0f
    var dy: Float = 0f
    var topPosition: Int = 0

    val direction: Direction
        get() = Direction.of(dx, dy)

    /** 0 at rest, 1 once the offset reaches the threshold part of the card size. */
    fun ratio(threshold: Float): Float {
        if (width == 0 || height == 0) {
            return 0f
        }
        val safeThreshold = max(threshold, 0.01f)
        val rx = abs(dx) / (width * safeThreshold)
        val ry = abs(dy) / (height * safeThreshold)
        return min(max(rx, ry), 1f)
    }

    fun resetOffset() {
        dx = 0f
        dy = 0f
    }
}
