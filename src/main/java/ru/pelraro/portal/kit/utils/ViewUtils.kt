/*
 * Extension helpers for views, activities and window insets. They draw a colour overlay above a
 * view's content, change only the chosen margins, let content draw behind a transparent status
 * bar, and rebuild insets with the bottom system inset set to zero.
 */
package ru.pelraro.portal.kit.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import ru.pelraro.uikit.R

/**
 * Applies overlay to view above all content.
 */
fun View.applyOverlay(@ColorRes overlayColorRes: Int = R.color.overlay_inverse,
                      topOffset: Int = 0,
                      bottomOffset: Int = 0) =
        setOverlayDrawable(ColorDrawable(ResourcesCompat.getColor(resources, overlayColorRes,
                context.theme)), topOffset, bottomOffset)

fun View.setOverlayDrawable(drawable: Drawable, topOffset: Int, bottomOffset: Int) =
        drawable.run {
            // Bounds come from the view's current size, so a view not yet laid out gets an empty
            // overlay. The offsets shrink the overlay from the top and the bottom.
            setBounds(0, 0 + topOffset, width, height - bottomOffset)
            overlay.add(this)
        }

/**
 * A value of -1 keeps the current margin. The cast fails if layoutParams is not
 * MarginLayoutParams.
 */
fun View.setMargins(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) =
        (layoutParams as ViewGroup.MarginLayoutParams).let { params ->
            params.setMargins(
                    if (left == -1) params.leftMargin else left,
                    if (top == -1) params.topMargin else top,
                    if (right == -1) params.rightMargin else right,
                    if (bottom == -1) params.bottomMargin else bottom
                                                                     )
        }

fun Activity.makeStatusBarTransparent() {

    window.run {
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // A status bar colour only takes effect with the system-bar-backgrounds flag added above.
        statusBarColor = Color.TRANSPARENT
    }
}

/**
 * Keeps the left, top and right system window insets but zeroes the bottom one, so views using the
 * result get no bottom system inset.
 */
fun WindowInsets.toCompatWindowInsets(): WindowInsets? {
    return WindowInsetsCompat.Builder(WindowInsetsCompat.toWindowInsetsCompat(this))
        .setSystemWindowInsets(Insets.of(
            this.systemWindowInsetLeft,
            this.systemWindowInsetTop,
            this.systemWindowInsetRight,
            0
        ))
        .build()
        .toWindowInsets()
}
