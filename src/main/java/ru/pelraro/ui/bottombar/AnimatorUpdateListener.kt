package ru.pelraro.ui.bottombar

/**
 * BottomBar forwards each frame to every registered CollapsingListener.
 */
interface AnimatorUpdateListener {
    /**
     * Вызывается при анимации бара
     *
     * @param animatedFrame значение кадра
     * @param animationType тип анимации
     */
    fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType)
}
