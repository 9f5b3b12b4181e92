/*
 * UI helpers for the catalog that keep no state apart from one shared HSL buffer. They derive
 * translucent colors, build shimmer and rounded-shape drawables, and pick a theme-dependent color
 * from a light/dark list. They also wrap the current location so that a missing context, missing
 * permission or failed lookup becomes an empty Optional rather than an error.
 */
package com.vk.superapp.apps.redesignv2

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.location.Location
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.UiThread
import androidx.core.graphics.ColorUtils
import com.vk.core.extensions.resolveColor
import com.vk.core.util.Optional
import com.vk.core.util.Screen
import com.vk.superapp.apps.R
import com.vk.superapp.bridges.getSuperappLocationBridge
import com.vk.superapp.bridges.getSuperappUi
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import io.reactivex.rxjava3.core.Observable

object Utils {
    /**
     * Scratch array reused by every call, so applyAlphaComponentRule must stay on one thread, as
     * its UiThread annotation marks.
     */
    private val hslBuffer = FloatArray(3)

    @ColorInt
    @UiThread
    fun applyAlphaComponentRule(@ColorInt color: Int): Int {
        ColorUtils.colorToHSL(color, hslBuffer)
        // Lighter colors get a stronger alpha while RGB is kept: lightness 0.8 gives 0.12*255
        // truncated to 30, lightness 0.5 gives 20, and lightness 0.1 gives 10.
        return ColorUtils.setAlphaComponent(
            color,
            ((when {
                hslBuffer[2] > 0.75 -> 0.12
                hslBuffer[2] > 0.25 -> 0.08
                else -> 0.04
            } * 255)).toInt()
        )
    }

    /**
     * Auto-start is off, so a layout using this shimmer animates only after startShimmer is
     * called, for example through setShimmerAnimated.
     */
    fun buildShimmer(
        context: Context,
        fixedWidth: Int = Screen.dp(200),
        fixedHeight: Int = Screen.dp(20),
        @ColorInt baseColor: Int = context.resolveColor(R.attr.vk_skeleton_foreground_from),
        @ColorInt highlightColor: Int = context.resolveColor(R.attr.vk_skeleton_foreground_to)
    ): Shimmer = Shimmer.ColorHighlightBuilder()
        .setAutoStart(false)
        .setTilt(0f)
        .setBaseColor(baseColor)
        .setHighlightColor(highlightColor)
        .setBaseAlpha(1f)
        .setFixedWidth(fixedWidth)
        .setFixedHeight(fixedHeight).build()

    fun createRoundRectDrawable(
        @ColorInt color: Int,
        @Px topLeftCornerRadius: Float = 0f,
        @Px topRightCornerRadius: Float = 0f,
        @Px bottomRightCornerRadius: Float = 0f,
        @Px bottomLeftCornerRadius: Float = 0f
    ): Drawable = ShapeDrawable(
        RoundRectShape(
            floatArrayOf(
                topLeftCornerRadius, topLeftCornerRadius,
                topRightCornerRadius, topRightCornerRadius,
                bottomRightCornerRadius, bottomRightCornerRadius,
                bottomLeftCornerRadius, bottomLeftCornerRadius,
            ),
            null,
            null
        )
    ).apply {
        paint.color = color
        // An intrinsic size of -1 means the drawable has no preferred size and fills whatever
        // bounds it is given.
        intrinsicWidth = -1
        intrinsicHeight = -1
    }

    fun getColorByThemeOrDefault(
        colorList: List<Int>?,
        @ColorInt defaultColor: Int
    ): Int {
        if (colorList.isNullOrEmpty()) return defaultColor

        // Index 0 holds the light-theme color and index 1 the dark-theme one.
        val colorIndex = if (getSuperappUi().isDarkThemeActive()) 1 else 0

        // A one-entry list in dark theme has no index 1, so it yields defaultColor rather than its
        // only color.
        return if (colorIndex in colorList.indices) {
            colorList[colorIndex]
        } else {
            defaultColor
        }
    }

    /**
     * Follows the same index rule as above, but a missing list or entry yields null instead of a
     * default.
     */
    fun getColorByThemeOrNull(
        colorList: List<Int>?
    ): Int? = colorList?.getOrNull(
        if (getSuperappUi().isDarkThemeActive()) 1 else 0
    )

    fun getLocationHighAccuracyOptional(context: Context?): Observable<Optional<Location>> =
        if (context != null && getSuperappLocationBridge().hasLocationPermission(context)) {
            // Requests a fast high-accuracy fix with a 3000 limit whose unit the bridge defines;
            // any error is replaced by one empty Optional and the stream then completes.
            getSuperappLocationBridge().getCurrentLocationHighAccuracyFast(context, 3_000)
                .map { Optional.of(it) }
                .onErrorReturn { Optional.empty() }
        } else {
            // A null context or missing permission emits one empty Optional at once, without
            // asking the bridge for a location.
            Observable.just(Optional.empty())
        }

    fun setShimmerAnimated(shimmerLayout: ShimmerFrameLayout, animated: Boolean) {
        if (animated) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }
}
