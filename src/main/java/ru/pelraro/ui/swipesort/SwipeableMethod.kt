package ru.pelraro.ui.swipesort

/**
 * How the top card may be swiped: by a drag of the user, by the program (buttons), by both or not
 * at all.
 */
enum class SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None;

    fun canSwipe(): Boolean = this != None

    fun canSwipeAutomatically(): Boolean = this == AutomaticAndManual || this == Automatic

    fun canSwipeManually(): Boolean = this == AutomaticAndManual || this == Manual
}
