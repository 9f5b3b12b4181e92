package com.vk.superapp.ui.uniwidgets

import android.content.Context
import androidx.annotation.ColorInt
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.ui.R

/**
 * Settings shared by the universal widgets. The host may put its own colours in
 * [superappWidgetColors]; by default they are read from the current theme.
 */
object UniWidgetKit {

    /**
     * Colours the widgets draw with.
     */
    interface SuperappWidgetColors {
        @ColorInt
        fun getTextPrimaryColor(context: Context): Int
    }

    /**
     * Takes the colours from the theme attributes of the given context.
     */
    object ThemeWidgetColors : SuperappWidgetColors {
        override fun getTextPrimaryColor(context: Context): Int =
            VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary)
    }

    @Volatile
    var superappWidgetColors: SuperappWidgetColors = ThemeWidgetColors
}
