package ru.pelraro.ui.swipe

/**
 * Receives the swipes SwipeDetectorDelegate recognises, one call per gesture direction.
 */
interface SwipeListener {
    fun onSwipeDown()
    fun onSwipeLeft()
    fun onSwipeRight()
    fun onSwipeUp()
}
