/*
 * Picks a color int for the current light or dark mode: a config color wins, otherwise the default
 * color resource is loaded from the context.
 */
package ru.pelraro.config

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.pelraro.util.DarkThemeUtils

class ColorResolver(
    @ColorRes val default: Int?,
    @ColorInt val configColor: Int?,
    @ColorInt val configColorNight: Int?
) {

    // Empty color strings are treated as absent
    constructor(
        default: Int?,
        configColor: String?,
        configColorNight: String?
    ) : this(
        default,
        if (configColor.isNullOrEmpty()) null else Color.parseColor(configColor),
        if (configColorNight.isNullOrEmpty()) null else Color.parseColor(configColorNight)
    )

    /**
     * With no resource fallback, resolve needs the active mode's config color to be set.
     */
    constructor(
        configColor: String?,
        configColorNight: String?
    ) : this(
        null,
        configColor,
        configColorNight
    )

    @ColorInt
    fun resolve(context: Context): Int {
        // In dark mode with configColor set but configColorNight null, the result comes from
        // default, never from configColor.
        return if (DarkThemeUtils.isNightModeActive(context)) {
            val darkColor = configColorNight
            darkColor ?: ContextCompat.getColor(
                context,
                default!!
            )
        } else {
            val lightColor = configColor
            lightColor ?: ContextCompat.getColor(
                context,
                default!!
            )
        }
    }

    /**
     * Same choice as resolve, but returns null when neither the mode's config color nor default is
     * present.
     */
    @ColorInt
    fun resolveNullable(context: Context): Int? {
        return if (DarkThemeUtils.isNightModeActive(context)) {
            configColorNight ?: default?.let {
                ContextCompat.getColor(
                    context,
                    default
                )
            }
        } else {
            configColor ?: default?.let {
                ContextCompat.getColor(
                    context,
                    default
                )
            }
        }
    }
}
