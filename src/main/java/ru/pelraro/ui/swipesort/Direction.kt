package ru.pelraro.ui.swipesort

/**
 * Direction a card leaves the stack in.
 */
enum class Direction {
    Left,
    Right,
    Top,
    Bottom;

    companion object {
        @JvmField
        val HORIZONTAL: List<Direction> = listOf(Left, Right)

        @JvmField
        val VERTICAL: List<Direction> = listOf(Top, Bottom)

        /** The directions a mail card can be sorted to: the two sides and down. */
        @JvmStatic
        fun swipeableDirections(): List<Direction> = listOf(Left, Right, Bottom)

        /** Direction of a card offset: the dominant axis decides, a zero offset counts as Right. */
        @JvmStatic
        fun of(dx: Float, dy: Float): Direction {
            return if (kotlin.math.abs(dx) >= kotlin.math.abs(dy)) {
                if (dx < 0) Left else Right
            } else {
                if (dy < 0) Top else Bottom
            }
        }
    }
}
