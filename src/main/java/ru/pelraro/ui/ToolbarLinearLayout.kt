/*
 * A horizontal LinearLayout that measures one child, picked by a resource id from XML attributes,
 * with its own rule while every other child is measured the usual LinearLayout way. That child
 * gets an AT_MOST width of the layout's incoming width size minus horizontal padding and a
 * configured offset. onMeasure must store that width before the superclass pass, because the pass
 * calls back into measureChild or measureChildWithMargins, which read it.
 */
package ru.pelraro.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.my.mail.R

class ToolbarLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
    context, attrs, defStyleAttr) {

    /**
     * Stays null when no attributes are given, so no child id matches and no child is measured
     * specially.
     */
    private var specialChildId: Int? = null
    private var horizontalOffset: Int = 0
    /**
     * Holds the width spec size from the current onMeasure call, not the final measured width of
     * this view.
     */
    private var measuredWidth: Int = 0

    init {
        attrs?.let {
            readAttributes(it)
        }
        orientation = HORIZONTAL
    }

    // Limits the special child's width to the space left after padding and the configured offset
    private fun measureSpecialChild(child: View, heightMeasureSpec: Int) {
        val layoutParams = child.layoutParams
        val commonHeightSpec: Int = ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height)
        // Child margins and the width already taken by earlier children are not subtracted. For
        // example, a width of 400 with padding 16 on each side and an offset of 48 gives AT_MOST
        // 320.
        child.measure(MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight - horizontalOffset,
            MeasureSpec.AT_MOST), commonHeightSpec)
    }

    private fun readAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.ToolbarLinearLayout, 0, 0).apply {
            // Attributes are read by position in the styleable array, and an unset id reads as 0.
            specialChildId = getResourceId(0, 0)
            horizontalOffset = getDimensionPixelOffset(1, 0)
        }.recycle()
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        if (child.id != specialChildId) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
        } else {
            measureSpecialChild(child, parentHeightMeasureSpec)
        }
    }

    override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        if (child.id != specialChildId) {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
        } else {
            measureSpecialChild(child, parentHeightMeasureSpec)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the width this pass gives measureSpecialChild.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The superclass pass measures the children through the overrides above, so the stored
        // width must be set before this call.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
