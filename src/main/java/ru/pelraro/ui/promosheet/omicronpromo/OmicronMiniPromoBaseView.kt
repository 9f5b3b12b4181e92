/*
 * Lays out at most two children and draws nothing of its own. The first child is sized against a
 * design width or the available width, then centred horizontally and placed low in the content
 * area. The second child is measured loosely and overlaid so that its top-right corner matches the
 * first child's. The design settings and the orientation are read once in the constructor;
 * onMeasure then sets the children's sizes, which onLayout uses.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.min
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.mailapp.R

class OmicronMiniPromoBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    private val isLandscape: Boolean
    private val density: Float = context.resources.displayMetrics.density
    /**
     * The default design width is 360dp in pixels; at density 3.0 that is 1080 px. The styleable's
     * first attribute can replace it.
     */
    private var designWidth = (360 * density).toInt()
    private var useDesignWidth = true

    init {
        attrs?.let {
            // Attributes are read by index (0 = design width, 1 = whether to use it), so these
            // indices must follow the styleable's declaration order.
            val attributes = context.obtainStyledAttributes(attrs, com.my.mail.R.styleable.OmicronPromoBaseView)
            designWidth = attributes.getDimension(0, designWidth.toFloat()).toInt()
            useDesignWidth = attributes.getBoolean(1, true)
            attributes.recycle()
        }
        // The orientation is fixed at construction; a rotation that doesn't recreate the view
        // keeps the old value.
        isLandscape = SystemUtils.isLandscape(context)
        setWillNotDraw(true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 2) throw IllegalArgumentException("Promo Base View must contain only two children")

        // Only the spec sizes are used and their modes are ignored; an UNSPECIFIED spec usually
        // has size 0, which makes these widths 0 or negative.
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
        val availableHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        // Example: a 1080 px design width with 48 px padding on each side gives 984 px for
        // content.
        val designContentWidth = designWidth - paddingStart - paddingEnd

        if (childCount > 0) {
            val view1 = getChildAt(0)
            if (view1.visibility != GONE) {
                val layoutParams1 = view1.layoutParams
                // MATCH_PARENT gives an exact width and WRAP_CONTENT an upper bound; the design
                // width applies in landscape or when useDesignWidth is false, otherwise the
                // available width. Example: portrait, useDesignWidth true, 1000 px available →
                // EXACTLY 1000.
                val widthSpec = when (layoutParams1.width) {
                    LayoutParams.MATCH_PARENT -> {
                        if (useDesignWidth) {
                            if (isLandscape) MeasureSpec.makeMeasureSpec(designContentWidth, MeasureSpec.EXACTLY)
                            else MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY)
                        } else {
                            MeasureSpec.makeMeasureSpec(designContentWidth, MeasureSpec.EXACTLY)
                        }
                    }
                    LayoutParams.WRAP_CONTENT -> {
                        if (useDesignWidth) {
                            if (isLandscape) MeasureSpec.makeMeasureSpec(designContentWidth, MeasureSpec.AT_MOST)
                            else MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST)
                        } else {
                            MeasureSpec.makeMeasureSpec(designContentWidth, MeasureSpec.AT_MOST)
                        }
                    }
                    else -> MeasureSpec.makeMeasureSpec(layoutParams1.width, MeasureSpec.EXACTLY)
                }
                val heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
                view1.measure(widthSpec, heightSpec)
            }
            if (childCount > 1) {
                val view2 = getChildAt(1)
                if (view2.visibility != GONE) {
                    val layoutParams2 = view2.layoutParams
                    val widthSpec = when (layoutParams2.width) {
                        // The second child is limited by the parent's full spec size, not the size
                        // left after padding.
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST)
                        else -> MeasureSpec.makeMeasureSpec(layoutParams2.width, MeasureSpec.EXACTLY)
                    }
                    val heightSpec = when (layoutParams2.height) {
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
                        else -> MeasureSpec.makeMeasureSpec(layoutParams2.height, MeasureSpec.EXACTLY)
                    }
                    view2.measure(widthSpec, heightSpec)
                }
            }
        }
        // The base onMeasure gives this view the full spec size for AT_MOST and EXACTLY specs,
        // whatever size the children are.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 2) throw IllegalArgumentException("Promo Layout must contain two children maximum")
        if (childCount > 0) {
            val availableWidth = r - l - paddingStart - paddingEnd
            val availableHeight = b - t - paddingTop - paddingBottom
            val view1 = getChildAt(0)
            // The first child is clamped to the content area, so oversized measurements never
            // spill past the padding.
            val view1Width = min(view1.measuredWidth, availableWidth)
            val view1Height = min(view1.measuredHeight, availableHeight)
            // Centres horizontally: paddingStart 40, 1000 px available, 800 px child → left = 40 +
            // 100 = 140.
            val view1Left = paddingStart + (availableWidth - view1Width) / 2
            // Example: height 640 with top and bottom padding of 20 gives 600 available; a 400 px
            // child gets 600 − 400 − 20 + 20 = 200. A negative result falls back to 0.
            val view1Top = (availableHeight - view1Height - paddingBottom + paddingTop).takeIf { it >= 0 } ?: 0
            view1.layout(view1Left, view1Top, view1Left + view1Width, view1Top + view1Height)

            if (childCount > 1) {
                val view2 = getChildAt(1)
                // This uses the first child's clamped width, so the right edges match the first
                // child's laid-out size.
                val view2Left = view1Left + view1Width - view2.measuredWidth
                // The second child uses the first child's top, so it sits over the first child's
                // top-right corner.
                view2.layout(view2Left, view1Top,
                    view2Left + view2.measuredWidth, view1Top + view2.measuredHeight)
            }
        }
    }
}
