/*
 * Displays tag chips in a ChipGroup that edits its own children on every measure pass, before the
 * normal ChipGroup measure runs. In single-line mode, fitChipsToWidth adds chip widths one by one.
 * Once they reach the available width, it appends a "more" chip and removes enough trailing tags
 * for that chip to fit. In multi-line mode, updatePlusChip appends a "+" chip, or removes it
 * again, while adding is enabled. Both paths record the chip in plusChip, which isPlusChip uses to
 * keep close handling off it, and each pass rebinds close icons by child index.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.my.mail.R
import ru.pelraro.logic.coloredtags.ColoredTagsFactory
import ru.pelraro.util.log.Log

class CustomTagsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ChipGroup(context, attrs, defStyleAttr){

    private var closeListener: OnCloseClickListener? = null
    private var addChipEnabled: Boolean = false
    private var extraTagListener: OnExtraTagClickListener? = null

    private val tagsFactory = ColoredTagsFactory()
    private val moreTemplate: String = resources.getString(R.string.colored_tag_more)
    /**
     * The text is formatted with a count of 1 only to give the new "more" chip a measurable width.
     * addOverflowChip replaces it with the real count of removed tags.
     */
    private val moreText: String = String.format(moreTemplate, 1)
    /**
     * The "+" chip is appended only while the child count is below this value.
     */
    private val maxTags: Int = ColoredTagsFactory.Tag.getKnownCount()
    private var plusChip: Chip? = null

    init {
        val tagVerticalPadding = resources.getDimensionPixelSize(R.dimen.colored_tag_padding_top_and_bottom)
        // A single-line group gets only top padding. A multi-line group gets vertical chip spacing
        // instead.
        if (isSingleLine) {
            setPadding(0, tagVerticalPadding, 0, 0)
        } else {
            setChipSpacingVerticalResource(R.dimen.colored_tag_vertical_space)
        }
    }

    /**
     * The index is captured when the listener is bound, and updateChips rebinds it on each measure
     * pass. The chip's tag must be a String. Otherwise the click only logs an error and the chip
     * stays.
     */
    private fun attachCloseListener(index: Int, view: View) {
        if (closeListener != null && view is Chip && !isPlusChip(view)) {
            view.setOnCloseIconClickListener {
                val label = view.tag as? String
                if (label == null) {
                    LOG.e("Can't remove chip from ChipGroup, view should have tag")
                } else {
                    if (closeListener?.onCloseClick(label) == true) {
                        removeViewAt(index)
                    }
                }
            }
        }
    }

    /**
     * Example: the width is 300 and the first two tags measured 100 each, so at index 2
     * availableSpace is 100. A more chip measuring 80 gives needSpace -20, so nothing extra is
     * freed and index stays 2. With five children (four tags plus the more chip), count is 2, so
     * tags 2 and 3 are removed. A 150-wide chip gives needSpace 50, which frees tag 1, so index is
     * 1 and three tags are removed.
     */
    private fun addOverflowChip(
        isLastItem: Boolean,
        currentIndex: Int,
        collectedWidth: MutableMap<Int, Int>,
        availableSpace: Int,
        widthMeasureSpec: Int
    ) {
        val chip = tagsFactory.createChip(context, moreText)
        plusChip = chip
        chip.setOnClickListener {
            extraTagListener?.invoke()
        }
        addView(chip)
        val measuredWidth = measureChildWidth(chip, widthMeasureSpec, isLastItem)
        val needSpace = measuredWidth - availableSpace
        val index = currentIndex - countFittingTags(needSpace, collectedWidth)
        // Everything from index up to, but not including, the more chip (the last child) is
        // removed.
        val count = childCount - 1 - index
        removeViews(index, count)
        chip.text = String.format(moreTemplate, count)
    }

    // Number of trailing tags whose widths together free at least needSpace
    private fun countFittingTags(needSpace: Int, size: MutableMap<Int, Int>): Int {
        var requiredWidth = needSpace
        if (requiredWidth <= 0) {
            return 0
        }

        var freedSpace = 0
        var removedTagsCount = 0

        // mutableMapOf keeps insertion order 0..n, so reversing walks back from the last tag that
        // fit. An empty map returns 0 even when space is still needed.
        for (i in size.keys.reversed()) {
            freedSpace += size[i]!!
            removedTagsCount++
            if (requiredWidth <= freedSpace) {
                break
            }
        }

        return removedTagsCount
    }

    /**
     * Returns false when the group is empty or already ends with the plus chip. Otherwise it
     * creates the chip and stores it in plusChip but does not add it, leaving that to the caller.
     */
    private fun addPlusChip(): Boolean {
        if (childCount == 0 || isPlusChip(children.last())) {
            return false
        }
        val chip = tagsFactory.createChip(context, "+")
        val textSize = chip.resources.getDimension(R.dimen.colored_tag_plus_size)
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        chip.setOnClickListener {
            extraTagListener?.invoke()
        }
        plusChip = chip
        return true
    }

    private fun measureChildWidth(child: View, widthMeasureSpec: Int, isLastItem: Boolean): Int {
        measureChild(child, widthMeasureSpec, 0)
        val param = child.layoutParams
        var margin = 0
        if (param is MarginLayoutParams) {
            margin = param.leftMargin
        }
        val spacing = if (isLastItem) 0 else itemSpacing
        // Only the left margin is counted, and itemSpacing is skipped for the last item.
        return paddingLeft + margin + child.measuredWidth + spacing
    }

    private fun isPlusChip(view: View): Boolean {
        val chip = plusChip ?: return false
        return view == chip
    }

    private fun updateChips(widthMeasureSpec: Int) {
        if (isSingleLine) {
            fitChipsToWidth(widthMeasureSpec)
        } else {
            updatePlusChip()
        }
        children.forEachIndexed { index, child ->
            attachCloseListener(index, child)
        }
    }

    private fun updatePlusChip() {
        if (!addChipEnabled) {
            return
        }

        // addPlusChip runs first and stores plusChip even when childCount has already reached
        // maxTags and the chip is not added.
        val shouldAddChip = addPlusChip() && childCount < maxTags
        if (shouldAddChip) {
            plusChip?.let { addView(it) }
        } else if (childCount == 1 && isPlusChip(children.first())) {
            plusChip = null
            removeViewAt(0)
        }
    }

    private fun fitChipsToWidth(widthMeasureSpec: Int){

        // Maps each child index to the measured width of a chip that fit. This is the input to
        // countFittingTags.
        val size = mutableMapOf<Int, Int>()
        val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var currentWidth = 0
        var currentIndex = 0
        // Cleared before the walk. Only addOverflowChip assigns it again in this mode.
        plusChip = null
        children.forEach { chip ->
            val isLastItem = childCount - 1 == currentIndex
            val childWidth = measureChildWidth(chip, widthMeasureSpec, isLastItem)
            currentWidth += childWidth
            // Reaching the width counts as overflow. For the last item, restWidth >= childWidth
            // holds only on an exact fit: a width of 300, 200 used and a 100-wide last chip
            // returns without changes.
            if (currentWidth >= parentWidth) {
                val restWidth = parentWidth - (currentWidth - childWidth)
                if (isLastItem && restWidth >= childWidth) {
                    return
                }
                addOverflowChip(isLastItem, currentIndex, size, restWidth, widthMeasureSpec)
                // The walk stops at once because addOverflowChip has just changed the children
                // being iterated.
                return
            }
            size[currentIndex] = childWidth
            currentIndex++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Chips are edited before super.onMeasure so that the ChipGroup measures the final set of
        // children.
        updateChips(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setEnabledAddChip(isEnabled: Boolean) {
        addChipEnabled = isEnabled
    }

    fun setExtraTagListener(listener: OnExtraTagClickListener?) {
        extraTagListener = listener
    }

    fun setOnCloseListener(listener: OnCloseClickListener?) {
        closeListener = listener
    }

    /** The group is editable (chips can be closed) exactly while a close listener is set. */
    fun isReadOnly(): Boolean = closeListener == null

    companion object {
        private val LOG = Log.getLog("CustomTagsGroupView")
    }

    interface OnCloseClickListener {
        /**
         * Returning true removes the closed chip from the group.
         */
        fun onCloseClick(label: String): Boolean
    }

    interface OnExtraTagClickListener {
        fun invoke()
    }
}
