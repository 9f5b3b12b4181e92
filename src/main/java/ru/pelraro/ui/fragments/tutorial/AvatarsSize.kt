package ru.pelraro.ui.fragments.tutorial

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources

/**
 * The two avatar sizes of the mail list (the large one is a setting), in dp.
 */
enum class AvatarsSize(private val sizeDp: Float) {
    SMALL(40f),
    LARGE(48f);

    /** Avatar side in pixels. */
    fun getSize(context: Context): Int = Math.round(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.resources.displayMetrics)
    )

    fun getRadius(context: Context): Int = getSize(context) / 2

    /** The selection mark the tutorial shows over the avatar: the theme's multiple-choice check. */
    fun getIcon(context: Context): Drawable? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true) || value.resourceId == 0) {
            return null
        }
        return AppCompatResources.getDrawable(context, value.resourceId)?.mutate()?.apply {
            state = intArrayOf(android.R.attr.state_checked)
            setBounds(0, 0, getSize(context), getSize(context))
        }
    }
}
