/*
 * A bottom-sheet drawer: a FrameLayout holding a content container and an optional handle, with
 * every addView call routed into the container. Slide callbacks arrive through onSlideOffset.
 * handleDrag either moves the handle and container by defaultTopMargin, or falls through to an
 * interpolated offset that shifts the container by diffWithStatusBar and lifts the whole drawer.
 * Screen height, peek height and diffWithStatusBar are set in init and refreshed in
 * onApplyWindowInsets. onLayout then derives isFullHeight and isMediumHeight, which handleDrag and
 * applyExpandedState read. Saved state carries diffWithStatusBar and an expanded flag, reapplied
 * after the next layout.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import kotlin.math.roundToInt
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.ui.R
import ru.pelraro.ui.utils.interpolate

class BottomDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)  {
    private val contentRect = Rect()
    private val statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    private val cornerBackground: Drawable? = ContextCompat.getDrawable(context, R.drawable.bottom_drawer_corner_bg)
    private var backgroundColor = 0
    private var cornerRadius = 0f
    @Dimension
    private var defaultTopMargin: Int = 0
    private var screenHeight: Int = 0
    private var fullHeight: Int = 0
    private var peekHeight: Int = 0
    @Dimension
    var diffWithStatusBar: Int = 0
        private set
    private var handleView: HandleView? = null
    private var container: FrameLayout? = null
    private var isFullHeight: Boolean = false
    var twoPane: Boolean = false
    var pinnedToBottom: Boolean = false
    private var isMediumHeight: Boolean = false
    /**
     * Template for both the container's and the drawer's size; assigning it rebuilds the container
     * params with the top margin that matches the handle's presence.
     */
    var baseLayoutParams: LayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        set(value) {
            field = value
            updateContainerParams()
        }
    /**
     * The handle is added or removed only when its presence differs from the new value, so
     * repeated sets never add it twice; both paths recompute the container top margin.
     */
    var drawHandleView: Boolean = false
        set(value) {
            field = value
            when {
                value && indexOfChild(handleView) == -1 -> addHandleView()
                !value && indexOfChild(handleView) != -1 -> removeHandleView()
            }
        }

    /**
     * Order matters: the dimensions and heights must be set before onSlideOffset runs, and the
     * drawer's own layout params must exist before applyLayoutParams writes their width and
     * height.
     */
    init {
        setWillNotDraw(false)
        id = R.id.bottom_sheet_drawer

        resources.apply {
            backgroundColor = ContextCompat.getColor(context, R.color.bg_toolbar)
            cornerRadius = getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius).toFloat()
            defaultTopMargin = getDimensionPixelSize(R.dimen.default_bottom_sheet_top_margin)

            // A status bar height of zero leaves diffWithStatusBar as just the extra margin until
            // real insets arrive in onApplyWindowInsets.
            updateDiffWithStatusBar(0)
            fullHeight = getInternalHeight()
            screenHeight = fullHeight
            // For example, a 2000 px display gives 2000 / 100 * 60 = 1200 px of peek height.
            peekHeight = (fullHeight / 100f * PEEK_HEIGHT).toInt()

            handleView = HandleView(context).also { view ->
                val width = getDimensionPixelSize(R.dimen.bottom_sheet_handle_width)
                val height = getDimensionPixelSize(R.dimen.bottom_sheet_handle_height)
                view.layoutParams = LayoutParams(width, height, Gravity.CENTER_HORIZONTAL).also { params ->
                    params.topMargin = getDimensionPixelSize(R.dimen.bottom_sheet_handle_top_margin)
                }
            }

            handleView!!.id = R.id.handle_view
            container = FrameLayout(context).also {
                it.layoutParams = FrameLayout.LayoutParams(baseLayoutParams)
            }

        }

        super.setLayoutParams(FrameLayout.LayoutParams(baseLayoutParams))
        container!!.id = R.id.bottom_sheet_drawer_container
        container!!.clipToPadding = false
        // The container goes through addOwnChild because the overridden addView would try to put
        // it inside itself.
        addOwnChild(container)
        background = cornerBackground
        // With both height flags still false, handleDrag turns 0 into 0.5, which is below 0.75, so
        // the handle offset and container translation both start at 0.
        onSlideOffset(0f, 0f)
        applyLayoutParams(null)
    }

    // Adds a view directly to the drawer instead of the content container.
    private fun addOwnChild(view: View?) {
        super.addView(view)
    }

    private fun addHandleView() {
        addOwnChild(handleView)
        updateContainerParams()
    }

    /**
     * Example: status bar 24, handle top margin 8, extra margin 4 gives 24 - 8 + 4 = 20; if the
     * handle margin is at least the status bar height, only the extra margin remains.
     */
    private fun updateDiffWithStatusBar(statusBarHeight: Int) {
        val extraMargin = resources.getDimensionPixelSize(R.dimen.bottom_sheet_handle_extra_margin_on_status_bar)
        val handleTopMargin = resources.getDimensionPixelSize(R.dimen.bottom_sheet_handle_top_margin)
        diffWithStatusBar =
                if (handleTopMargin < statusBarHeight) {
                    statusBarHeight - handleTopMargin +  extraMargin
                } else {
                    extraMargin
                }
    }

    private fun applyDefaultOffset(offset: Float) {
        applyTranslation(offset, defaultTopMargin)
    }

    private fun getInternalHeight(): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Called once after a state restore, when the layout has produced top and isFullHeight.
     */
    private fun applyExpandedState(isExpanded: Boolean) {
        when {
            (isFullHeight || top >= fullHeight - peekHeight) -> {
                if (top >= fullHeight - peekHeight) {
                    setHandleOffset(0f)
                }
                if (isFullHeight && isExpanded) {
                    // diff is the part of diffWithStatusBar not yet covered by top. With diff 20
                    // and top 5 it is 15, so the container shifts 30 and the drawer lifts 15.
                    // Values outside 0..diffWithStatusBar become 0.
                    val diff = (diffWithStatusBar - top).takeIf { it in 0..diffWithStatusBar }?.toFloat() ?: 0f
                    applyTranslation(MAX_OFFSET_OVERVIEW, diff.toInt())
                    translationY = (-1 * diff)
                }
            }

            // Otherwise, with the handle shown and not pinned, the handle is set to full offset,
            // the container moves by defaultTopMargin and the drawer lifts by the whole diff.
            drawHandleView && !pinnedToBottom -> {
                applyDefaultOffset(1f)
                setHandleOffset(1f)
                translationY = (-1 * diffWithStatusBar.toFloat())
            }
        }
    }

    /**
     * Returns false only for a full-height sheet, handing control to the interpolation path in
     * onSlideOffset. Sheets neither full nor medium have 0.5 added to the offset. Example: a
     * normalized 0.9 gives (0.9 - 0.75) * 4 = 0.6, and 1.0 gives 1.0.
     */
    private fun handleDrag(offset: Float): Boolean {
        if (isFullHeight) {
            return false
        } else {
            val normalizedOffset: Float = if (!isFullHeight && !isMediumHeight) {
                offset + 0.5f
            } else {
                offset
            }
            // Above 0.75 the handle offset grows with a coefficient of 4
            val handleOffset = when {
                // The comparison uses the rounded value, so 0.754 counts as 0.75 and yields 0,
                // while the multiplication uses the unrounded one.
                roundToHundredths(normalizedOffset) > 0.75f -> ((normalizedOffset - 0.75f) * 4f)
                else -> 0f
            }

            //Hide handle if needed
            setHandleOffset(handleOffset)

            //Update container position
            applyDefaultOffset(handleOffset)
            return true
        }
    }

    /**
     * True only for a tablet in portrait; landscape tablets and phones get the phone layout.
     */
    private fun isTabletLayout(): Boolean =
            when {
                SystemUtils.isTablet(context) -> {
                    SystemUtils.isPortrait(context)
                }
                else -> false
            }

    private fun removeHandleView() {
        super.removeView(handleView)
        updateContainerParams()
    }

    /**
     * Example: 0.756 becomes 75.6, rounds to 76, and returns 0.76.
     */
    private fun roundToHundredths(number: Float): Float {
        return ((number * 100).roundToInt() / 100.0f)
    }

    private fun applyOffset(offset: Float) {
        applyTranslation(offset, diffWithStatusBar)
    }

    /**
     * The container and a shown handle move together by height * offset.
     */
    private fun applyTranslation(offset: Float,@Dimension height: Int) {
        val translation = height * offset
        container!!.translationY = translation
        if (drawHandleView) {
            handleView!!.translationY = translation
        }

        @Dimension val leftPadding: Int
        @Dimension val rightPadding: Int
        // Horizontal paddings are applied only in the tablet layout.
        when {
            isTabletLayout() -> {
                leftPadding = resources.getDimensionPixelSize(R.dimen.bottom_sheet_left_padding_for_tablet)
                rightPadding = resources.getDimensionPixelSize(R.dimen.bottom_sheet_right_padding_for_tablet)
                container!!.setPadding(leftPadding, 0, rightPadding, paddingBottom)
            }

            else -> {
                leftPadding = 0
                rightPadding = 0
            }
        }

        // When the drawer sits at top 0, the container's bottom padding is set to the translation.
        // It is rewritten only when the value differs, so repeated slide calls skip setPadding and
        // the layout request it causes.
        val translationInt = translation.toInt()
        if (top == 0
            && (container!!.paddingBottom != translationInt)) {
            container!!.setPadding(leftPadding, 0, rightPadding, translationInt)
        }
    }

    /**
     * Leaves room for the handle above the content; without a handle the content starts at the
     * top.
     */
    private fun updateContainerParams() {
        var contentTopMargin = when {
            drawHandleView -> {
                resources.getDimensionPixelSize(R.dimen.bottom_sheet_top_container_margin)
            }
            else -> {
                0
            }
        }
        applyLayoutParams(FrameLayout.LayoutParams(baseLayoutParams).also {
            it.topMargin = contentTopMargin
        })
    }

    private fun setHandleOffset(offset: Float) {
        if (drawHandleView) {
            handleView!!.setOffset(offset)
        }
    }

    /**
     * Null means the base params. A tablet in portrait overrides the width. The drawer's own width
     * and height are then copied from the same params, so drawer and container size together.
     */
    private fun applyLayoutParams(params: ViewGroup.LayoutParams?) {
        val layoutParams: ViewGroup.LayoutParams = params ?: FrameLayout.LayoutParams(baseLayoutParams)
        when {
            isTabletLayout() -> layoutParams.width = container!!.resources.getDimensionPixelSize(R.dimen.bottom_sheet_width_for_tablet_in_portrait_orientation)
        }
        container!!.layoutParams = layoutParams
        this.layoutParams.width = layoutParams.width
        this.layoutParams.height = layoutParams.height
    }

    /**
     * External children go into the container; the drawer's own children use addOwnChild.
     */
    override fun addView(child: View?) {
        container!!.addView(child)
    }

    /**
     * When handleDrag declines, the interpolated value drives three things: the handle offset, the
     * container shift by twice that value times diffWithStatusBar, and the drawer lift. Example:
     * 0.5 with a diff of 20 moves the container 20 and lifts the drawer 10.
     */
    fun onSlideOffset(normalizedOffset: Float, offset: Float) {
        if (handleDrag(normalizedOffset)) {
            return
        } else {
            val offsetInterpolated = interpolate(0f, 1f, 0.75f, 1f, offset)
            setHandleOffset(offsetInterpolated)
            applyOffset(2 * offsetInterpolated)
            translationY = -1 * offsetInterpolated * diffWithStatusBar
            invalidate()
        }
    }

    /**
     * Landscape shifts the container by twice the diff and lifts the drawer fully. Portrait moves
     * the container by one diff and leaves translationY unchanged.
     */
    fun expand() {
        when {
            SystemUtils.isLandscape(context) -> {
                applyOffset(2f)
                translationY = -diffWithStatusBar.toFloat()
            }
            else -> applyOffset(1f)
        }
        setHandleOffset(1f)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        fullHeight = getInternalHeight()
        screenHeight = fullHeight
        peekHeight = (fullHeight / 100f * PEEK_HEIGHT).toInt()
        // The top system window inset stands in for the status bar height.
        updateDiffWithStatusBar(insets.systemWindowInsetTop)

        return insets
    }

    /**
     * Example: with fullHeight 2000 and diff 20, a parent of 1980 counts as full height only in
     * two-pane mode. Medium means taller than the peek height.
     */
    override fun onLayout(changed: Boolean, l: Int, top: Int, r: Int, b: Int) {
        super.onLayout(changed, l, top, r, b)
        contentRect.set(l, top, r - l, b - top)
        val height = (container!!.parent as ViewGroup).measuredHeight
        isFullHeight = (if (!twoPane) height >= fullHeight else height >= fullHeight - diffWithStatusBar)
        isMediumHeight = height > (peekHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newMeasureSpec = heightMeasureSpec + diffWithStatusBar
        super.onMeasure(widthMeasureSpec, newMeasureSpec)
    }

    companion object {
        // Peek height in percent of the screen height
        private const val PEEK_HEIGHT = 60f
        private const val MAX_OFFSET_OVERVIEW = 2f
    }

    /**
     * Restoring is deferred to the next layout because applyExpandedState needs top and the height
     * flags set there. The listener removes itself, so it runs once.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int) {

                v.removeOnLayoutChangeListener(this)
                diffWithStatusBar = state.diffWithStatusBar
                applyExpandedState(state.isExpanded)

            }
        })

    }

    override fun onSaveInstanceState(): Parcelable {

        // Expanded is recorded as the drawer sitting at or above its parent's top edge.
        val isVisible = y <= 0f
        return BottomDrawer.SavedState(super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE,
            diffWithStatusBar, isVisible)
    }

    /**
     * Fields are read back in the order writeToParcel writes them, with the boolean stored as 1 or
     * 0.
     */
    class SavedState : AbsSavedState {
        val diffWithStatusBar: Int
        val isExpanded: Boolean

        /**
         * Creates a state from parcel
         *
         * @param source parcel to be restored from
         * @param loader class loader
         */
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            diffWithStatusBar = source.readInt()
            isExpanded = source.readInt() == 1
        }

        constructor(
            superState: Parcelable,
            diffWithStatusBar: Int,
            isExpanded: Boolean
        ) : super(superState) {
            this.diffWithStatusBar = diffWithStatusBar
            this.isExpanded = isExpanded
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.apply {
                writeInt(diffWithStatusBar)
                writeInt(if (isExpanded) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
