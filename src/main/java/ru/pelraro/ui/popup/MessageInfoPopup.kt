/*
 * Shows a tooltip-style PopupWindow with a message, an optional close cross and an arrow pointing
 * at an anchor view. A Builder collects colours, the offset and the flags, then calls the private
 * constructor. showAt binds the text and colours, measures the content, asks PopupRenderer for
 * position, corner radii and arrow, and shows the window. The content view inflated in init is the
 * shared state that every step looks up by id. When touch delivery is on, an interceptor passes
 * releases that land on the anchor through to the anchor.
 */
package ru.pelraro.ui.popup

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.method.ScrollingMovementMethod
import android.transition.AutoTransition
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import ru.pelraro.ui.R
import ru.pelraro.ui.utils.dpToPx
import ru.pelraro.ui.utils.dpToPxInt

/**
 * Built only through Builder; a null colour leaves the layout's own colour in place.
 */
class MessageInfoPopup private constructor(
    context: Context,
    private val backgroundColor: Int?,
    private val textColor: Int?,
    private val verticalOffset: Int,
    private val text: String,
    private val showCross: Boolean,
    private val deliverTouchesToAnchor: Boolean,
    private val analytics: PopupAnalytics?
) : PopupWindow(context) {
    /**
     * Requested placement. PopupRenderer picks the arrow and corner shape from the alignment the
     * resolver returns, not from this requested value.
     */
    enum class Align {
        SOFT_TOP, SOFT_BOTTOM, BOTTOM, BOTTOM_END, TOP;
    }

    init {
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        elevation = 24f.dpToPx(context)
        // The window's own background is tinted transparent so that only the inflated body and
        // arrow drawables show.
        background.setTint(Color.TRANSPARENT)
        // One 100 ms AutoTransition instance serves as both the enter and the exit transition.
        AutoTransition().setDuration(100L).apply {
            enterTransition = this
            exitTransition = this
        }
        // Inflated with no parent, so layout params on the root tag are not applied, and the size
        // comes from measureContentView instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.message_info_popup, null, false)
    }

    /**
     * Runs on each showAt: sets the text, makes it scrollable, shows or hides the cross and
     * reapplies the colours.
     */
    private fun bindText(messageText: String) {
        contentView.findViewById<TextView>(R.id.message_text).let {
            it.text = messageText
            it.movementMethod = ScrollingMovementMethod()
        }
        contentView.findViewById<View>(R.id.cross_button).let {
            it.visibility = if (showCross) View.VISIBLE else View.GONE
            // The isShowing check keeps a late click from dismissing a window that is already
            // closed.
            it.setOnClickListener { if (isShowing) dismiss() }
        }
        applyColors()
    }

    // Touches that land on the anchor are consumed; a release there clicks the anchor and dismisses the popup.
    private fun setupTouchInterceptor(anchorView: View) {
        val anchorRect = Rect()
        val popupRect = Rect()
        // ev.x and ev.y are relative to the popup content, so the content's screen origin is added
        // before the point is tested against the anchor's screen rectangle. Example: a touch at
        // (10, 5) on content whose screen origin is (100, 300) is tested as (110, 305).
        setTouchInterceptor(View.OnTouchListener { view, ev ->
            if (ev.action == MotionEvent.ACTION_UP) view.performClick()
            anchorView.getDrawingRect(anchorRect)
            val anchorLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)
            anchorRect.offset(anchorLocation[0], anchorLocation[1])
            contentView.getDrawingRect(popupRect)
            val popupLocation = IntArray(2)
            contentView.getLocationOnScreen(popupLocation)
            popupRect.offset(popupLocation[0], popupLocation[1])
            if (anchorRect.contains(ev.x.toInt() + popupRect.left, ev.y.toInt() + popupRect.top)) {
                if (ev.action == MotionEvent.ACTION_UP) {
                    anchorView.performClick()
                    this@MessageInfoPopup.dismiss()
                }
                // Returning true consumes the event, so the popup never handles touches over the
                // anchor. Returning false lets the popup handle the touch as usual.
                return@OnTouchListener true
            }
            return@OnTouchListener false
        })
    }

    /**
     * Gathers the anchor position in window coordinates, the visible display frame and the
     * measured popup and arrow sizes, then converts dp constants to px for PopupRenderer. It reads
     * measured sizes, so measureContentView must run first.
     */
    private fun computeRenderParams(
        anchorView: View,
        popup: View,
        align: Align,
        verticalOffset: Int
    ): RenderParams {
        val context = anchorView.context
        val cornerRadius = 16f.dpToPx(context)
        val anchorLocation = IntArray(2).also {
            anchorView.getLocationInWindow(it)
        }
        val window = Rect().also {
            anchorView.getWindowVisibleDisplayFrame(it)
        }
        val arrowMeasuredWidth = popup.findViewById<View>(R.id.top_arrow).measuredWidth
        return PopupRenderer().computeParams(
            cornerRadius = cornerRadius,
            offsets = PopupRenderer.Offsets(verticalOffset.dpToPxInt(context), 0),
            align = align,
            anchorRect = Rect(
                anchorLocation[0],
                anchorLocation[1],
                anchorLocation[0] + anchorView.measuredWidth,
                anchorLocation[1] + anchorView.measuredHeight
            ),
            popupRect = Rect(
                0,
                0,
                popup.measuredWidth,
                popup.measuredHeight
            ),
            windowRect = window,
            horizontalPaddings = 12f.dpToPx(context),
            arrowWidth = arrowMeasuredWidth
        )
    }

    /**
     * Measures only once: a positive measured height means the content was already measured, so
     * later showAt calls reuse the first size. UNSPECIFIED specs let the content take its natural
     * size, with no bound from the screen.
     */
    private fun measureContentView() {
        if (contentView.measuredHeight > 0) return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
        contentView.measure(widthSpec, heightSpec)
    }

    /**
     * Corners and arrow are applied before showAtLocation, so the window appears in its final
     * shape. With NO_GRAVITY, x and y are taken from the window's top-left corner.
     */
    private fun showPopup(renderParams: RenderParams, anchorView: View) {
        applyCornerRadii(renderParams.corners)
        updateArrow(renderParams.arrow)
        showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY, renderParams.location.x, renderParams.location.y
        )
    }

    /**
     * The same background colour tints the body and all three arrows, so they read as one shape.
     */
    private fun applyColors() {
        if (backgroundColor != null) {
            contentView.findViewById<View>(R.id.popup_body).backgroundTintList =
                ColorStateList.valueOf(backgroundColor)
            contentView.findViewById<ImageView>(R.id.top_arrow).imageTintList =
                ColorStateList.valueOf(backgroundColor)
            contentView.findViewById<ImageView>(R.id.bottom_arrow).imageTintList =
                ColorStateList.valueOf(backgroundColor)
            contentView.findViewById<ImageView>(R.id.top_right_arrow).imageTintList =
                ColorStateList.valueOf(backgroundColor)
        }
        if (textColor != null) {
            contentView.findViewById<TextView>(R.id.message_text).setTextColor(textColor)
        }
    }

    /**
     * The eight values are x/y radius pairs: top-left, top-right, bottom-right, bottom-left. The
     * body tint set in applyColors stays on the view and also covers this drawable.
     */
    private fun applyCornerRadii(corners: FloatArray) {
        val body = contentView.findViewById<View>(R.id.popup_body)
        // mutate keeps the change from reaching other views that share this drawable's state. A
        // background that is not a GradientDrawable is replaced by a rectangle that keeps the
        // colour of a plain ColorDrawable.
        val drawable = (body.background?.mutate() as? GradientDrawable) ?: GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            (body.background as? ColorDrawable)?.let { bg -> it.setColor(bg.color) }
        }
        drawable.cornerRadii = corners
        body.background = drawable
    }

    /**
     * Shows exactly one of the three arrows. TOP and BOTTOM are shifted by offsetPx, while TOP_END
     * keeps its layout position.
     */
    private fun updateArrow(arrow: RenderParams.Arrow) {
        val topArrow = contentView.findViewById<View>(R.id.top_arrow)
        val bottomArrow = contentView.findViewById<View>(R.id.bottom_arrow)
        val topRightArrow = contentView.findViewById<View>(R.id.top_right_arrow)
        when (arrow.type) {
            RenderParams.Arrow.Type.TOP -> {
                topArrow.visibility = View.VISIBLE
                bottomArrow.visibility = View.GONE
                topRightArrow.visibility = View.GONE
                topArrow.translationX = arrow.offsetPx
            }
            RenderParams.Arrow.Type.TOP_END -> {
                topArrow.visibility = View.GONE
                topRightArrow.visibility = View.VISIBLE
                bottomArrow.visibility = View.GONE
            }
            RenderParams.Arrow.Type.BOTTOM -> {
                topArrow.visibility = View.GONE
                bottomArrow.visibility = View.VISIBLE
                topRightArrow.visibility = View.GONE
                bottomArrow.translationX = arrow.offsetPx
            }
        }
    }

    /**
     * The order matters: bind, then measure, then compute, because measuring depends on the bound
     * text and computing depends on the measured sizes. The call returns silently if the popup is
     * already showing. An anchor with no window token cannot host a window, so that case is
     * reported and skipped. Exceptions thrown while showing go to analytics and are not rethrown.
     */
    fun showAt(anchorView: View, align: Align) {
        if (isShowing) return
        if (anchorView.windowToken == null) {
            analytics?.onAnchorDetached()
            return
        }
        bindText(text)
        measureContentView()
        val params = computeRenderParams(anchorView, contentView, align, verticalOffset)
        try {
            showPopup(params, anchorView)
            if (deliverTouchesToAnchor) {
                setupTouchInterceptor(anchorView)
            }
        } catch (ex: Exception) {
            analytics?.onError(ex)
        }
    }

    /**
     * Defaults are the layout colours, a zero offset, the cross shown, touches not delivered to
     * the anchor and no analytics.
     */
    class Builder(private val text: String) {
        private var bgColor: Int? = null
        private var textColor: Int? = null
        private var verticalOffset: Int = 0
        private var deliverTouches: Boolean = false
        private var analytics: PopupAnalytics? = null
        private var showCross: Boolean = true
        fun setTextColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun setVerticalOffset(offset: Int): Builder {
            this.verticalOffset = offset
            return this
        }

        fun setAnalytics(analytics: PopupAnalytics): Builder {
            this.analytics = analytics
            return this
        }

        fun setBgColor(bgColor: Int): Builder {
            this.bgColor = bgColor
            return this
        }

        fun setShowCross(showCross: Boolean): Builder {
            this.showCross = showCross
            return this
        }

        fun setDeliverTouches(deliver: Boolean): Builder {
            this.deliverTouches = deliver
            return this
        }

        fun build(context: Context): MessageInfoPopup {
            return MessageInfoPopup(
                context = context,
                backgroundColor = bgColor,
                textColor = textColor,
                verticalOffset = verticalOffset,
                text = text,
                showCross = showCross,
                deliverTouchesToAnchor = deliverTouches,
                analytics = analytics
            )
        }
    }
}
