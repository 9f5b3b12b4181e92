package ru.pelraro.ui.fragments.tutorial

import android.content.Context
import android.util.TypedValue

/**
 * The look of the quick actions tutorial: how far the sample row slides to the left, how long the
 * slide takes and whether the row gets a background.
 */
enum class TutorialDesignType(
    private val translateDp: Float,
    val animQuickActionViewScrollDuration: Int,
    val isMiddleSwipe: Boolean,
    val isWithoutBackground: Boolean
) {
    SMALL_SWIPE_WITH_BACKGROUND(72f, 600, false, false),
    MIDDLE_SWIPE_WITH_BACKGROUND(144f, 800, true, false),
    MIDDLE_SWIPE_WITHOUT_BACKGROUND(144f, 800, true, true);

    /**
     * The slide distance to the left, in pixels.
     */
    fun getTranslateToLeft(context: Context): Int {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, translateDp, context.resources.displayMetrics)
        return px.toInt()
    }
}
