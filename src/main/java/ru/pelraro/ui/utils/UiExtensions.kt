package ru.pelraro.ui.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system-bar insets of the given edges, on top of the padding it had when
 * this was called, and asks for the insets to be applied now if the view is attached.
 */
fun View.handleInsets(vararg insets: Insets) {
    applyInsetsWithFlag(arrayOf(*insets), true)
}

fun View.applyInsets(type: Insets) {
    handleInsets(type)
}

fun View.applyInsets(vararg types: Insets) {
    handleInsets(*types)
}

/**
 * With keepPadding the insets are added to the view's initial padding; otherwise they replace the
 * padding of those edges.
 */
fun View.applyInsetsWithFlag(types: Array<Insets>, keepPadding: Boolean) {
    val initialLeft = if (keepPadding) paddingLeft else 0
    val initialTop = if (keepPadding) paddingTop else 0
    val initialRight = if (keepPadding) paddingRight else 0
    val initialBottom = if (keepPadding) paddingBottom else 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        view.setPadding(
            if (Insets.LEFT in types) initialLeft + bars.left else view.paddingLeft,
            if (Insets.TOP in types) initialTop + bars.top else view.paddingTop,
            if (Insets.RIGHT in types) initialRight + bars.right else view.paddingRight,
            if (Insets.BOTTOM in types) initialBottom + bars.bottom else view.paddingBottom
        )
        windowInsets
    }
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Color of a theme attribute: a color resource it points at, or the color it holds itself.
 */
fun resolveColorAttr(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) {
        return 0
    }
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

@JvmName("resolveColorAttrExt")
fun Context.resolveColorAttr(@AttrRes attr: Int): Int = resolveColorAttr(this, attr)

fun getThemeColor(context: Context, @AttrRes attr: Int): Int = resolveColorAttr(context, attr)

fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int = resolveColorAttr(context, attr)

fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = resolveColorAttr(context, attr)

@JvmName("getColorFromAttrExt")
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = resolveColorAttr(this, attr)

fun Context.getColorFromAttribute(@AttrRes attr: Int): Int = resolveColorAttr(this, attr)

fun Context.themeColor(@AttrRes attr: Int): Int = resolveColorAttr(this, attr)

fun Context.resolveAttrColor(@AttrRes attr: Int): Int = resolveColorAttr(this, attr)

/**
 * A value that is a theme attribute resolves to its color; any other value is taken as a color
 * resource.
 */
fun Context.resolveColor(attrOrColorRes: Int): Int {
    val value = TypedValue()
    if (theme.resolveAttribute(attrOrColorRes, value, true)) {
        return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
    }
    return ContextCompat.getColor(this, attrOrColorRes)
}

/** The dp value in pixels, rounded. */
fun getAdjustedColor(dp: Int, context: Context): Int = dpToPx(dp, context)

fun dpToPx(dp: Int, context: Context): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics))

fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

fun Float.dpToPxInt(context: Context): Int = Math.round(dpToPx(context))

fun Int.dpToPxInt(context: Context): Int = dpToPx(this, context)

/** Maps value from [fromStart, fromEnd] onto [toStart, toEnd], clamped to the target range. */
fun interpolate(toStart: Float, toEnd: Float, fromStart: Float, fromEnd: Float, value: Float): Float {
    if (fromEnd == fromStart) return toEnd
    val fraction = ((value - fromStart) / (fromEnd - fromStart)).coerceIn(0f, 1f)
    return toStart + (toEnd - toStart) * fraction
}

/** Whether a spoken-feedback service is on, as AccessibilityUtils counts it. */
fun Context.isAccessibilityEnabled(): Boolean = with(AccessibilityUtils) { isAccessibilityEnabled() }

fun View.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    start?.let { params.marginStart = it }
    top?.let { params.topMargin = it }
    end?.let { params.marginEnd = it }
    bottom?.let { params.bottomMargin = it }
    layoutParams = params
}

fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

fun View.setPadding(leftPadding: Int = paddingLeft, topPadding: Int = paddingTop, rightPadding: Int = paddingRight, bottomPadding: Int = paddingBottom) {
    setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
}

fun setPaddings(view: View, left: Int = view.paddingLeft, top: Int = view.paddingTop, right: Int = view.paddingRight, bottom: Int = view.paddingBottom) {
    view.setPadding(left, top, right, bottom)
}

fun View.setViewPadding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) {
    setPadding(left, top, right, bottom)
}

/** Runs the action on the view's thread after delayMs; nothing runs once the view is detached. */
fun View.runDelayed(action: () -> Unit, delayMs: Long) {
    postDelayed(action, delayMs)
}
