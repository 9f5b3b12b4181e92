/*
 * Draws an overlay that clears a growing circular hole over a promoted view and places an icon and
 * a text block beside it, choosing the placement from which third of the width and which vertical
 * band of the screen the hole centre falls in. setViewForPromoting must run before anything shows:
 * it builds the Hole, a BackgroundPromoCircleView child and a PulsarCircleView child, and without
 * a hole onMeasure, onLayout and dispatchDraw return early. A frame then goes through onMeasure
 * (text sized per position), onLayout (children placed around the hole) and dispatchDraw. The
 * first drawing pass computes arrowPoint and starts the background circle's appearance, and later
 * passes draw the children, the optional arrow and finally the hole. onAnimationEnd marks the
 * appearance as finished and runs any move that moveToCoordinates deferred, and PromoTouchListener
 * routes taps in the hole to the promoted view.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.my.mail.R

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

import ru.pelraro.ui.fragments.tutorial.editmode.TouchListenerOnNonFocusableView
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView
import ru.pelraro.utils.safeLet

/**
 * Implements BackgroundPromoCircleView.AnimationListener so that the background circle created in
 * setViewForPromoting can report back through onAnimationEnd, which unlocks moveToCoordinates.
 */
class PromoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ViewGroup(context,attrs,defStyleAttr), BackgroundPromoCircleView.AnimationListener {

    companion object

    /**
     * Callbacks fired from PromoTouchListener: onOutsideClick for a tap outside both the hole and
     * the background circle, and onHoleClick right after promotedView.performClick for a tap
     * inside the hole's bounding square.
     */
    interface ClickListener {
        fun onOutsideClick()

        fun onHoleClick()
    }

    /**
     * Three equal horizontal thirds of the display width, as computed by Hole.horizontalPosition.
     */
    enum class HorizontalPosition { LEFT, MIDDLE, RIGHT }
    /**
     * Vertical bands split at 45% and 60% of the display height, so MIDDLE is a narrow band just
     * below the centre.
     */
    enum class VerticalPosition { TOP, MIDDLE, BOTTOM }

    /**
     * icon and textView are assigned only in addView, from children with ids feature_icon and
     * feature_description; measuring, layout and drawing read them unchecked, so both children
     * must be added before the first measure with a hole.
     */
    private lateinit var icon: ImageView
    private lateinit var textView: TextView
    /**
     * Its measured size centres the hole in setViewForPromoting and movePromoToNewPosition, and it
     * receives performClick when the hole is tapped.
     */
    private var promotedView: View? = null
    /**
     * When present, half of its measured width replaces the hole's current radius as the gap that
     * keeps the text away from the hole.
     */
    private var pulsarView: View? = null
    private var hole: Hole? = null
    private var promoCircle: BackgroundPromoCircleView? = null
    /**
     * Reset to false by setViewForPromoting and set to true only by onAnimationEnd; while false,
     * moveToCoordinates stores the move instead of running it.
     */
    private var isAnimationDone = false
    /**
     * Holds at most one deferred move, so a newer call to moveToCoordinates replaces an older one
     * that has not run.
     */
    private var pendingAction: Runnable? = null
    /**
     * Centre of the background circle in this view's coordinates, written by the positionArrow
     * methods and read by the touch test and by animateAppearance.
     */
    private val arrowPoint = Point()

    /**
     * Display size is read on every access, so it follows configuration changes; these values are
     * the display size, not the size of this view.
     */
    private val screenWidth get() = resources.displayMetrics.widthPixels
    private val screenHeight get() =  resources.displayMetrics.heightPixels

    /**
     * Used both as the background circle radius passed to animateAppearance and as the radius of
     * the tap area that is consumed silently.
     */
    private val circleRadius = resources.getDimensionPixelSize(R.dimen.promote_view_radius)
    private val arrowXOffset = resources.getDimensionPixelSize(R.dimen.promote_view_x_offset)
    private val marginFromViewToPromote = resources.getDimensionPixelSize(R.dimen.promote_view_margin_from_view_to_promote)
    private val arrowYOffset = resources.getDimensionPixelSize(R.dimen.promote_view_y_offset)
    private val iconSize = resources.getDimensionPixelSize(R.dimen.promote_view_icon_size)
    private val textWidth = resources.getDimensionPixelSize(R.dimen.promote_view_text_width)
    private val arrowWidth = resources.getDimensionPixelSize(R.dimen.promote_view_arrow_width)
    private val marginFromScreenEdge = resources.getDimensionPixelSize(R.dimen.promote_view_margin_from_edge_of_screen)
    private val marginFromBigCircle = resources.getDimensionPixelSize(R.dimen.promote_view_margin_from_edge_of_big_circle)
    private val spaceBetweenTextAndIcon = resources.getDimensionPixelSize(R.dimen.promote_view_space_between_text_and_icon)
    private var hasIcon = true

    /**
     * Filled once by the one-shot layout listener in init and then reused by
     * movePromoToNewPosition to turn window coordinates into local ones.
     */
    private val locationInWindow = IntArray(2)

    private val arrowDrawable = context.getDrawable(R.drawable.ic_promo_arrow)!!
    /**
     * Keeps the drawable's aspect ratio at the dimension width with integer division; for example,
     * an intrinsic size of 48x32 and an arrowWidth of 24 give 24*32/48 = 16.
     */
    private var arrowHeight = arrowDrawable.intrinsicHeight * arrowWidth / arrowDrawable.intrinsicWidth
    private val mirroredArrowDrawable = context.getDrawable(R.drawable.ic_promo_arrow_mirrored)!!

    var clickListener: ClickListener? = null

    /**
     * Set last in setViewForPromoting; when true, the landscape and bottom layouts reserve
     * arrowHeight below the text and dispatchDraw calls drawArrow.
     */
    private var arrowEnabled = false

    /**
     * A circle in this view's coordinates that is erased from what was drawn before it; the centre
     * is mutable because the init listener and the move animation shift it after construction.
     */
    inner class Hole(centerX: Float, centerY: Float, radius: Int) {
        var centerX: Float = centerX
        var centerY: Float = centerY

        val maxRadius: Int = radius
        /**
         * Starts at 0 and grows to maxRadius, and getRadius returns this current value, so the tap
         * test and the fallback radius in onLayout and onMeasure follow the animation.
         */
        private var currentRadius: Int = 0

        fun getRadius() = currentRadius

        /**
         * The CLEAR transfer mode makes drawCircle set the covered pixels to transparent instead
         * of painting a colour.
         */
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        /**
         * Compares centerX with the display width split in thirds; on a 1080 px wide display the
         * third is 360, so a centre at 200 is LEFT, one at 800 is RIGHT because it exceeds 720,
         * and one at 500 is MIDDLE.
         */
        val horizontalPosition: HorizontalPosition
            get() {
                val thirdOfScreenWidth = screenWidth / 3

                return when {
                    centerX < thirdOfScreenWidth -> HorizontalPosition.LEFT
                    centerX > thirdOfScreenWidth * 2 -> HorizontalPosition.RIGHT
                    else -> HorizontalPosition.MIDDLE
                }
            }

        /**
         * On a 2000 px tall display, centerY below 900 is TOP, above 1200 is BOTTOM, and anything
         * from 900 to 1200 inclusive is MIDDLE.
         */
        val verticalPosition: VerticalPosition
            get() {
                return when {
                    centerY < screenHeight * 0.45 -> VerticalPosition.TOP
                    centerY > screenHeight * 0.6 -> VerticalPosition.BOTTOM
                    else -> VerticalPosition.MIDDLE
                }
            }

        /**
         * Declared as an extension on PromoteView so that invalidate redraws the outer view while
         * the radius is written through this@Hole.
         */
        private fun PromoteView.onRadiusAnimated(animator: ValueAnimator) {
            this@Hole.currentRadius = animator.animatedValue as Int
            invalidate()
        }

        /**
         * Animates the radius from 0 to maxRadius over 400 ms, and each frame stores the value and
         * redraws; it is started once, right after the Hole is built.
         */
        fun startAnimation() {
            ValueAnimator.ofInt(0, maxRadius).apply {
                duration = 400L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { onRadiusAnimated(it) }
                start()
            }
        }

        /**
         * Draws at the current radius, so at the start of the animation the hole is a zero-radius
         * circle.
         */
        fun draw(canvas: Canvas) {
            canvas.drawCircle(centerX, centerY, currentRadius.toFloat(), paint)
        }
    }

    private inner class PromoTouchListener: TouchListenerOnNonFocusableView(context){
        /**
         * Uses a distance test against the background circle of radius circleRadius centred on
         * arrowPoint; event coordinates are relative to this view, the same frame as arrowPoint.
         */
        private fun isTouchInCircle(event: MotionEvent) : Boolean {
            val point = Point(event.x.toInt(), event.y.toInt())
            return isPointInCircle(point, arrowPoint.x, arrowPoint.y, circleRadius)
        }

        /**
         * Tests the square that bounds the current radius rather than the circle, so a tap near a
         * corner of that square still counts; with no hole it returns false.
         */
        private fun isTouchOnHole(event: MotionEvent) : Boolean {
            val hole = hole ?: return false
            return event.x >= hole.centerX - hole.getRadius() && event.x <= hole.centerX + hole.getRadius() &&
                    event.y >= hole.centerY - hole.getRadius() && event.y <= hole.centerY + hole.getRadius()

        }

        /**
         * The hole is checked first so a tap in it wins even though it lies inside the background
         * circle. A tap inside the circle but outside the hole returns true with no callback, any
         * other tap reports onOutsideClick, and all of this happens only when the base listener's
         * onTouch returns true.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val isTouch = super.onTouch(v, event)

            if(isTouch) {
                if(!isTouchOnHole(event)) {
                    if (isTouchInCircle(event)) {
                        return true
                    } else {
                        clickListener?.onOutsideClick()
                    }
                } else {
                    promotedView?.performClick()
                    clickListener?.onHoleClick()
                }
            }

            return isTouch
        }

    }

    init {
        setOnTouchListener(PromoTouchListener())

        // Both drawables get the same bounds once at the origin; drawArrow moves and rotates the
        // canvas instead of changing the bounds.
        arrowDrawable.setBounds(0, 0, arrowWidth, arrowHeight)
        mirroredArrowDrawable.setBounds(0, 0, arrowWidth, arrowHeight)

        // One-shot listener: after the first layout it reads this view's position in the window
        // and subtracts it from the hole centre, turning the window coordinates given to
        // setViewForPromoting into local ones. Only the hole that exists at that moment is
        // shifted.
        addOnLayoutChangeListener(object: OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                getLocationInWindow(locationInWindow)
                hole?.run {
                    this.centerX -= locationInWindow[0]
                    this.centerY -= locationInWindow[1]
                }
                // A fresh layout puts the children around the shifted centre, and removing the
                // listener keeps the subtraction from being applied twice.
                requestLayout()
                removeOnLayoutChangeListener(this)
            }
        })
    }

    /**
     * The text goes left of the hole: its right edge is x - radius and its width is capped by
     * textWidth and by the left margin. For example, with x = 900, radius = 60, textWidth = 400
     * and a margin of 32, the edges are 840 and 440, giving an AT_MOST width of 400.
     */
    private fun measureTextRight(x: Int, radius: Int) {
        val textRight = x - radius
        val textLeft = max(textRight - textWidth, marginFromScreenEdge)
        measureChild(textView,
            MeasureSpec.makeMeasureSpec(textRight - textLeft, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(screenHeight / 2, MeasureSpec.AT_MOST)
        )
    }

    /**
     * Text height is bounded by the space from below the icon to the bottom margin, so the icon
     * must be measured first. For example, y = 1000, radius = 60, icon 48, space 16, display 2000
     * and margin 32 give a top of 1124 and a maximum height of 844.
     */
    private fun measureTextBelow(y: Int, radius: Int) {
        val textTop = y + radius + icon.measuredHeight + spaceBetweenTextAndIcon
        val textBottom = screenHeight - marginFromScreenEdge
        measureChild(textView,
            MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(textBottom - textTop, MeasureSpec.AT_MOST)
        )
    }

    /**
     * The text goes right of the hole, with a width of textWidth or less if the right margin is
     * closer.
     */
    private fun measureTextLeft(x: Int, radius: Int) {
        val textLeft = x + radius
        val textRight = min(textLeft + textWidth, screenWidth - marginFromScreenEdge)
        measureChild(textView,
            MeasureSpec.makeMeasureSpec(textRight - textLeft, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(screenHeight / 2, MeasureSpec.AT_MOST)
        )
    }

    /**
     * Used when the text is not placed beside the hole horizontally, so only the fixed width cap
     * and half the display height apply.
     */
    private fun measureTextCentered() {
        measureChild(textView,
            MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(screenHeight / 2, MeasureSpec.AT_MOST)
        )
    }

    private fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Compares squared distance with squared radius, which avoids a square root; the boundary
     * counts as inside, so the point (3, 4) relative to the centre is inside a circle of radius 5
     * because 25 <= 25.
     */
    private fun isPointInCircle(pointToCheck: Point, currentCenterX: Int, currentCenterY: Int, radius: Int): Boolean {
        val points = (pointToCheck.x - currentCenterX) * (pointToCheck.x - currentCenterX) +
                (pointToCheck.y - currentCenterY) * (pointToCheck.y - currentCenterY)

        val pointsDistanceSquare = radius * radius

        return points <= pointsDistanceSquare
    }

    /**
     * Runs only when promotedView, hole and promoCircle are passed to safeLet. It turns the
     * target's window coordinates into the local centre of the view, then animates the hole centre
     * from start to target over 500 ms, with a layout and a redraw each frame so the children
     * follow.
     */
    private fun movePromoToNewPosition(newCoordinates: IntArray) {
        safeLet(
            promotedView, hole, promoCircle
        ) { view, hole, circle ->
            val startCenterX = hole.centerX
            val startCenterY = hole.centerY

            // locationInWindow holds whatever the init listener captured; the target centre uses
            // the view's current measured size.
            val targetX = newCoordinates[0] - locationInWindow[0] + view.measuredWidth / 2
            val targetY = newCoordinates[1] - locationInWindow[1] + view.measuredHeight / 2

            val xStep = (targetX - hole.centerX).toInt()
            val yStep = (targetY - hole.centerY).toInt()

            val totalDuration = 500L
            // The background circle gets only the vertical step, with the same duration as the
            // hole animation.
            circle.offsetCenter(yStep, true, totalDuration)

            ValueAnimator.ofInt(0, 100).apply {
                interpolator = FastOutSlowInInterpolator()
                duration = totalDuration
                // Progress runs from 0 to 100 with integer arithmetic: moving from y 400 to 900
                // gives yStep 500, so at a value of 50 the centre is 400 + 500*50/100 = 650, and
                // fractional pixels are truncated before being added to the Float start.
                addUpdateListener { animator ->
                    hole.centerX = startCenterX + xStep * (animator.animatedValue as Int) / 100
                    hole.centerY = startCenterY + yStep * (animator.animatedValue as Int) / 100
                    requestLayout()
                    invalidate()
                }
            }.run { start() }
        }

    }

    /**
     * Called from dispatchDraw, after the children have been laid out, because the arrow-point
     * search reads the current bounds of the icon and text; the circle then grows from the hole
     * centre toward arrowPoint with circleRadius over 400 ms.
     */
    private fun updateBackgroundCircle(hole: Hole) {
        if (isLandscape()) {
            positionArrowHorizontal(hole)
        } else {
            positionArrowVertical(hole)
        }

        promoCircle?.run {
            animateAppearance(
                hole.centerX.toInt(),
                hole.centerY.toInt(),
                arrowPoint.x,
                arrowPoint.y,
                circleRadius,
                400L
            )
        }
    }

    /**
     * Landscape: the circle centre starts circleRadius away from the hole on the side facing the
     * screen edge, level with the hole, then slides horizontally until the far corners of the text
     * reach the inner border (circleRadius - marginFromBigCircle). Only x changes, and the corners
     * are processed in order, each seeing the earlier shift.
     */
    private fun positionArrowHorizontal(hole: Hole) {
        val borderRadius = circleRadius - marginFromBigCircle
        val thresholdX = screenWidth / 2
        val isHoleOnLeftSide = hole.centerX < thresholdX

        if (isHoleOnLeftSide) {
            arrowPoint.set(hole.centerX.toInt() - circleRadius, hole.centerY.toInt())

            val horizontalExtremes: Array<Point> = arrayOf(
                Point(textView.x.toInt() + textView.width, textView.y.toInt()),
                Point(textView.x.toInt() + textView.width, textView.y.toInt() + textView.height),
            )

            for (point: Point in horizontalExtremes) {
                if (!isPointInCircle(
                        point, arrowPoint.x, arrowPoint.y,
                        borderRadius
                    )
                ) {
                    // Moves the centre right so that its inner border lands on the corner's x; for
                    // example, arrow x 100, corner x 700 and border 500 give a shift of 100, so
                    // the border reaches 200 + 500 = 700.
                    val leftDeviation = point.x - arrowPoint.x - borderRadius
                    arrowPoint.offset(leftDeviation, 0)
                }
            }
        } else {
            arrowPoint.set(hole.centerX.toInt() + circleRadius, hole.centerY.toInt())

            val verticalExtremes: Array<Point> = arrayOf(
                Point(textView.x.toInt(), textView.y.toInt()),
                Point(textView.x.toInt(), textView.y.toInt() + textView.height)
            )


            for (point: Point in verticalExtremes) {
                if (!isPointInCircle(
                        point, arrowPoint.x, arrowPoint.y,
                        borderRadius
                    )
                ) {
                    // Moves the centre left so that its left border lands on the corner's x; for
                    // example, arrow x 1800, corner x 1000 and border 500 give -300, so the border
                    // ends at 1500 - 500 = 1000.
                    val rightDeviation = point.x - arrowPoint.x + borderRadius
                    arrowPoint.offset(rightDeviation, 0)
                }
            }
        }
    }

    /**
     * Portrait: starts from the offsets in updateArrowPoint, then shifts the circle centre
     * vertically so that any icon top corner or text bottom corner outside the inner border ends
     * up on it, with the corners handled one after another.
     */
    private fun positionArrowVertical(hole: Hole) {
        updateArrowPoint(hole)

        val borderRadius = circleRadius - marginFromBigCircle
        val extremes: Array<Point> = arrayOf( //picture coordinates
            Point(icon.x.toInt(), icon.y.toInt()),
            Point(icon.x.toInt() + icon.width, icon.y.toInt()),
            Point(textView.x.toInt(), textView.y.toInt() + textView.height),
            Point(textView.x.toInt() + textView.width, textView.y.toInt() + textView.height)
        )

        for(point: Point in extremes) {
            if (!isPointInCircle(
                    point, arrowPoint.x, arrowPoint.y,
                    borderRadius
                )
            ) {
                // For a corner at horizontal distance dx, the border lies sqrt(r² - dx²) above or
                // below the centre. With arrow (500, 1000), corner (400, 200) and r = 500, dx =
                // 100, dy = -800 and the root is 489.9, so the centre moves by -310 to y 690. If
                // |dx| exceeds r, sqrt gives NaN, toInt gives 0 and no shift happens.
                val x_deviation = arrowPoint.x - point.x
                val y_deviation = point.y - arrowPoint.y
                val total_deviation: Int =
                    if (y_deviation < 0) (y_deviation + sqrt(borderRadius * borderRadius - x_deviation.toDouble() * x_deviation)).toInt()
                    else (y_deviation - sqrt(borderRadius * borderRadius - x_deviation.toDouble() * x_deviation)).toInt()
                arrowPoint.offset(0, total_deviation)
            }
        }
    }

    /**
     * Positions the arrow relative to the current text bounds, mostly half an arrow height below
     * the text and flipped by side, mirroring the landscape and portrait cases of onLayout. save
     * and restore keep the translation and rotation from reaching the hole drawn afterwards.
     */
    private fun drawArrow(canvas: Canvas, hole: Hole) {
        canvas.save()
        val horizontalPosition = hole.horizontalPosition
        val verticalPosition = hole.verticalPosition
        if(isLandscape()) {
            if(hole.centerX < (screenWidth / 2)) {
                canvas.translate(textView.x, textView.y + textView.height + arrowHeight / 2)
                mirroredArrowDrawable.draw(canvas)
            } else {
                canvas.translate(textView.x + textView.width - arrowWidth, textView.y + textView.height + arrowHeight / 2)
                arrowDrawable.draw(canvas)
            }
        } else {
            when (verticalPosition) {
                VerticalPosition.TOP -> {
                    when (horizontalPosition) {
                        HorizontalPosition.LEFT -> {
                            canvas.translate(
                                textView.x,
                                textView.y + textView.height + arrowHeight/2
                            )
                            mirroredArrowDrawable.draw(canvas)
                        }

                        HorizontalPosition.MIDDLE -> {
                            canvas.translate(textView.x + textView.width, textView.y - arrowHeight/2)
                            // The rotation turns the drawable around the translated origin, where
                            // its bounds start, so the translation sets the pivot.
                            canvas.rotate(270f)
                            arrowDrawable.draw(canvas)
                        }

                        HorizontalPosition.RIGHT -> {
                            canvas.translate(
                                textView.x + textView.width - arrowWidth,
                                textView.y + textView.height + arrowHeight/2
                            )
                            arrowDrawable.draw(canvas)
                        }
                    }
                }

                VerticalPosition.MIDDLE -> {
                    when (horizontalPosition) {
                        HorizontalPosition.RIGHT -> {
                            canvas.translate(textView.x + textView.width + arrowHeight, textView.y - arrowWidth)
                            // In the middle band only a hole on the right gets an arrow, turned by
                            // 120 degrees around a point right of the text's top edge.
                            canvas.rotate(120f)
                            mirroredArrowDrawable.draw(canvas)
                        }

                        else -> {
                            //No arrow would be drawn
                        }
                    }
                }

                VerticalPosition.BOTTOM -> {
                    when (horizontalPosition) {
                        HorizontalPosition.LEFT -> {
                            canvas.translate(
                                textView.x,
                                textView.y + textView.height + arrowHeight/2
                            )
                            mirroredArrowDrawable.draw(canvas)
                        }

                        HorizontalPosition.MIDDLE -> {
                            canvas.translate(
                                textView.x + textView.width + arrowHeight,
                                textView.y + textView.height
                            )
                            // For a hole near the bottom middle, the arrow is rotated from a point
                            // to the right of the text's bottom edge.
                            canvas.rotate(270f)
                            mirroredArrowDrawable.draw(canvas)
                        }

                        HorizontalPosition.RIGHT -> {
                            canvas.translate(
                                textView.x + textView.width - arrowWidth,
                                textView.y + textView.height + arrowHeight/2
                            )
                            arrowDrawable.draw(canvas)
                        }
                    }
                }
            }
        }
        canvas.restore()
    }

    /**
     * Recognises the icon and text children by id on this two-argument overload only; a child with
     * one of these ids but of another view type makes the cast throw.
     */
    override fun addView(child: View?, params: LayoutParams?) {
        super.addView(child, params)

        if(child != null && child.id == R.id.feature_icon) {
            icon = child as ImageView
        } else if(child?.id == R.id.feature_description) {
            textView = child as TextView
        }
    }

    /**
     * Nothing is drawn, children included, until a hole exists. While promoCircle reports that it
     * has not started, each pass only positions the arrow and starts the appearance, then returns
     * without drawing. After that, children are drawn, the icon, text and pulsar are hidden while
     * the circle is expanding and shown with the arrow otherwise, and the hole is cleared last
     * over everything drawn below it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val currentHole = hole ?: return

        // The comparison with false skips this branch when promoCircle is null.
        if(promoCircle?.isStarted() == false) {
            updateBackgroundCircle(currentHole)
            return
        }

        super.dispatchDraw(canvas)

        if (promoCircle?.isExpanding() == true){
            textView.visibility = View.INVISIBLE
            icon.visibility = View.INVISIBLE
            pulsarView?.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.VISIBLE
            icon.visibility = View.VISIBLE
            pulsarView?.visibility = View.VISIBLE
            if(arrowEnabled) {
                drawArrow(canvas, currentHole)
            }
        }

        currentHole.draw(canvas)
    }

    /**
     * The background circle spans the whole layout box, and the pulsar is a square centred on the
     * hole with its own half-width as radius, falling back to the hole's current radius. The icon
     * and text are then placed by one of nine portrait routines or, in landscape, by
     * layoutLandscape, which also gets the full maxRadius.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val hole = hole ?: return

        promoCircle?.layout(l, t, r, b)

        val radius = pulsarView?.run { measuredWidth / 2 } ?: hole.getRadius()
        pulsarView?.layout(
            hole.centerX.toInt() - radius,
            hole.centerY.toInt() - radius,
            hole.centerX.toInt() + radius,
            hole.centerY.toInt() + radius
        )

        val horizontalPosition = hole.horizontalPosition
        val verticalPosition = hole.verticalPosition
        val x = hole.centerX.toInt()
        val y = hole.centerY.toInt()

        if (isLandscape()) {
            layoutLandscape(x, y, hole.maxRadius, radius, l, t, r, b)
        } else {
            when (verticalPosition) {
                VerticalPosition.TOP -> {
                    when (horizontalPosition) {
                        HorizontalPosition.LEFT -> layoutTopLeft(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )

                        HorizontalPosition.MIDDLE -> layoutTopCenter(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )

                        HorizontalPosition.RIGHT -> layoutTopRight(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )
                    }
                }

                VerticalPosition.MIDDLE -> {
                    when (horizontalPosition) {
                        HorizontalPosition.LEFT -> layoutMiddleLeft(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )

                        HorizontalPosition.MIDDLE -> layoutMiddleCenter(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )

                        HorizontalPosition.RIGHT -> layoutMiddleRight(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )
                    }
                }

                VerticalPosition.BOTTOM -> {
                    when (horizontalPosition) {
                        HorizontalPosition.LEFT -> layoutBottomLeft(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )

                        HorizontalPosition.MIDDLE -> layoutBottomCenter(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )

                        HorizontalPosition.RIGHT -> layoutBottomRight(
                            x,
                            y,
                            radius,
                            l,
                            t,
                            r,
                            b
                        )
                    }
                }
            }
        }
    }

    /**
     * Puts the icon and text in one column on the half of the screen away from the hole, starting
     * at the top of the hole's full circle.
     */
    private fun layoutLandscape(x: Int, y: Int, maxRadius: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val thresholdX = screenWidth / 2
        val textRight: Int
        val textLeft: Int

        if(x > thresholdX) {
            textRight = x - radius
            textLeft = max(textRight - textWidth, l + marginFromScreenEdge)
        } else {
            textLeft = x + radius
            textRight = min(textLeft + textWidth, r - marginFromScreenEdge)
        }

        var iconTop = y - maxRadius
        var textBottom: Int = iconTop + icon.measuredHeight + spaceBetweenTextAndIcon + textView.measuredHeight
        textBottom += if(arrowEnabled) {
            arrowHeight
        } else {
            0
        }
        when {
            // The column height is icon + space + text, plus arrowHeight when enabled. Only the
            // first matching case applies: overflowing the bottom margin pushes it up, otherwise a
            // top above the margin pushes it down. For example, b 1080, margin 32, top 900 and
            // height 300 reach 1200, so the top moves to 748.
            textBottom > b-marginFromScreenEdge -> iconTop -= (textBottom - (b - marginFromScreenEdge))
            iconTop < t + marginFromScreenEdge -> iconTop += ((t + marginFromScreenEdge) - iconTop)
        }
        var iconBottom = iconTop + icon.measuredHeight

        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        // iconBottom is reused here as the text's bottom edge.
        iconBottom = textTop + textView.measuredHeight

        // Text wider than the column is cut at textRight.
        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), iconBottom)
    }

    /**
     * The column ends at x - radius and is placed so the text is vertically centred on the hole
     * with the icon above it; y 300, text 100, space 16 and icon 48 give an icon at 186..234 and
     * text at 250..350. A top above the margin pushes the whole stack down.
     */
    private fun layoutTopRight(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textRight = x - radius
        val textLeft = max(textRight - textWidth, l + marginFromScreenEdge)
        val textBottomY = y - textView.measuredHeight / 2 - spaceBetweenTextAndIcon
        var iconTop = textBottomY - icon.measuredHeight
        if(iconTop < t + marginFromScreenEdge) iconTop = t + marginFromScreenEdge
        var iconBottom = iconTop + icon.measuredHeight

        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        iconBottom = textTop + textView.measuredHeight

        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), iconBottom)
    }

    /**
     * The column is centred on the hole using the text's measured width, with the icon starting
     * right under the pulsar radius; the text is cut at the right and bottom margins.
     */
    private fun layoutMiddleCenter(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val centerX = x - textView.measuredWidth / 2

        var iconTop = y + radius
        var iconBottom = iconTop + icon.measuredHeight
        icon.layout(centerX, iconTop, centerX + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        iconBottom = textTop + textView.measuredHeight
        textView.layout(centerX, textTop, min(centerX + textView.measuredWidth, r - marginFromScreenEdge), min(iconBottom, b - marginFromScreenEdge))
    }

    /**
     * The text sits directly above the hole, ending at y - radius, with the icon above it; the
     * left edge lines up with x - radius.
     */
    private fun layoutBottomCenter(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textLeft = x - radius
        val textRight = min(textLeft + textWidth, r - marginFromScreenEdge)
        val textBottom = y - radius
        val textTop = textBottom - textView.measuredHeight
        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), textBottom)

        val iconBottom = textTop - spaceBetweenTextAndIcon
        val iconTop = iconBottom - icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)
    }

    /**
     * Centres the text vertically on the hole, then lifts it if the text plus the optional arrow
     * would pass the bottom margin, and puts the icon above it. For example, y 1900, text 200,
     * arrow 40, b 2000 and margin 32 give 2040 > 1968, so the text spans 1728..1928.
     */
    private fun layoutBottomRight(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textRight = x - radius
        val textLeft = max(textRight - textWidth, l + marginFromScreenEdge)
        var textBottom = y + textView.measuredHeight/2
        val textBottomWithArrow = textBottom + if(arrowEnabled) {
            arrowHeight
        } else {
            0
        }
        if(textBottomWithArrow > b - marginFromScreenEdge) {
            textBottom -= textBottomWithArrow - (b - marginFromScreenEdge)
        }
        val textTop = textBottom - textView.measuredHeight
        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), textBottom)

        val iconBottom = textTop - spaceBetweenTextAndIcon
        val iconTop = iconBottom - icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)
    }

    /**
     * The column starts half a radius right of the hole centre and below the hole; if icon, space
     * and text would pass the bottom margin, the stack is moved up by the overflow.
     */
    private fun layoutMiddleLeft(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textLeft = x + radius/2
        val textRight = min(textLeft + textWidth, r - marginFromScreenEdge)
        var iconTop = y + radius
        var iconBottom = iconTop + icon.measuredHeight + spaceBetweenTextAndIcon + textView.measuredHeight
        if(iconBottom > b - marginFromScreenEdge) {
            iconTop -= iconBottom - (b - marginFromScreenEdge)
        }
        iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        iconBottom = textTop + textView.measuredHeight
        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), iconBottom)
    }

    /**
     * Mirror of layoutTopRight: the column starts at x + radius, with the text vertically centred
     * on the hole and the icon above it, clamped to the top margin.
     */
    private fun layoutTopLeft(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textLeft = x + radius
        val textRight = min(textLeft + textWidth, r - marginFromScreenEdge)
        val textBottomY = y - textView.measuredHeight / 2 - spaceBetweenTextAndIcon
        var iconTop = textBottomY - icon.measuredHeight
        if(iconTop < t + marginFromScreenEdge) iconTop = t + marginFromScreenEdge
        var iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        iconBottom = textTop + textView.measuredHeight

        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), iconBottom)
    }

    /**
     * The column's width comes from the text's measured width rather than textWidth, and the
     * text's right edge is set exactly to x - radius; the stack starts below the hole and moves up
     * if it passes the bottom margin.
     */
    private fun layoutMiddleRight(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textRight = x - radius
        val textLeft = max(textRight - textView.measuredWidth, l + marginFromScreenEdge)
        var iconTop = y + radius
        var iconBottom = iconTop + icon.measuredHeight + spaceBetweenTextAndIcon + textView.measuredHeight
        if(iconBottom > b - marginFromScreenEdge) {
            iconTop -= iconBottom - (b - marginFromScreenEdge)
        }
        iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        iconBottom = textTop + textView.measuredHeight
        textView.layout(textLeft, textTop, textRight, iconBottom)
    }

    /**
     * The stack starts right under the hole, with its left edge at x - radius clamped to the left
     * margin and its width capped by textWidth and the right margin.
     */
    private fun layoutTopCenter(x: Int, y: Int, radius: Int, l: Int, t: Int, r: Int, b: Int) {
        val centerX = max(x - radius, l + marginFromScreenEdge)
        val centerRight = min(centerX + textWidth, r - marginFromScreenEdge)
        val iconTop = y + radius
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(centerX, iconTop, centerX + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + spaceBetweenTextAndIcon
        val textBottom = textTop + textView.measuredHeight

        textView.layout(centerX, textTop, min(centerX + textView.measuredWidth, centerRight), textBottom)
    }

    /**
     * The size of this view comes from super.onMeasure with the parent's specs. The pulsar is
     * measured first because its half-width sets the gap used for the text. The icon is measured
     * to an exact iconSize only when an icon URL was given; otherwise it keeps its previous
     * measurement.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        pulsarView?.let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }

        val hole = hole ?: return

        measureChild(
            promoCircle,
            MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST)
        )

        if(hasIcon) {
            measureChild(
                icon,
                MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY)
            )
        }

        val horizontalPosition = hole.horizontalPosition
        val verticalPosition = hole.verticalPosition
        val x = hole.centerX.toInt()
        val y = hole.centerY.toInt()

        // The gap is the pulsar's half-width, or the hole's current animated radius when there is
        // no pulsar or it measured to zero width.
        val radius = (pulsarView?.measuredWidth ?: 0)/2
        val fullHoleRadius = if(radius <= 0) hole.getRadius() else radius



        // Matches onLayout: left and right holes outside the middle band get text beside the hole,
        // the centre cell gets text below it, and the remaining cells use the plain width cap.
        if(horizontalPosition == HorizontalPosition.LEFT && verticalPosition != VerticalPosition.MIDDLE) {
            measureTextLeft(x, fullHoleRadius)
        } else if(horizontalPosition == HorizontalPosition.RIGHT && verticalPosition != VerticalPosition.MIDDLE) {
            measureTextRight(x, fullHoleRadius)
        } else if(horizontalPosition == HorizontalPosition.MIDDLE && verticalPosition == VerticalPosition.MIDDLE) {
            measureTextBelow(y, fullHoleRadius)
        } else {
            measureTextCentered()
        }
    }

    /**
     * Mirror of layoutBottomRight: the column starts at x + radius, the text is centred on the
     * hole and lifted if it and the optional arrow would pass the bottom margin, and the icon goes
     * above the text.
     */
    private fun layoutBottomLeft(x: Int, y: Int, fullHoleRadius: Int, l: Int, t: Int, r: Int, b: Int) {
        val textLeft = x + fullHoleRadius
        val textRight = min(textLeft + textWidth, r - marginFromScreenEdge)
        var textBottom = y + textView.measuredHeight / 2
        val textBottomWithArrow = textBottom + if(arrowEnabled) {
            arrowHeight
        } else {
            0
        }
        if(textBottomWithArrow > b - marginFromScreenEdge) textBottom -= textBottomWithArrow - (b - marginFromScreenEdge)
        val textTop= textBottom - textView.measuredHeight
        textView.layout(textLeft, textTop, min(textLeft + textView.measuredWidth, textRight), textBottom)

        val iconBottom = textTop - spaceBetweenTextAndIcon
        val iconTop = iconBottom - icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)
    }

    /**
     * Указываем координаты нужного элемента во View: [view] - вью для продвижения,
     * [coordinates] - координаты вью, [text] - основной текст, [iconUrl] - ссылка на иконку
     */
    fun setViewForPromoting(
        view: View,
        coordinates: IntArray,
        text: String,
        iconUrl: String,
        arrowEnabled: Boolean
    ) {
        // Returns without changes for a view that is not shown or for fewer than two coordinates.
        if(!view.isShown || coordinates.size < 2) return
        promotedView = view
        isAnimationDone = false
        textView.text = text
        if (iconUrl.isNotBlank()) {
            hasIcon = true
            // Glide loads the icon asynchronously into the icon child; with a blank URL, hasIcon
            // stops onMeasure from remeasuring the icon.
            Glide.with(this).load(iconUrl).into(icon)
        } else {
            hasIcon = false
        }
        // The centre uses the measured size while the radius uses the laid-out size: for a 96x48
        // view and a margin of 8, the radius is 48 + 8 = 56.
        val centerX = coordinates[0] + view.measuredWidth / 2
        val centerY = coordinates[1] + view.measuredHeight / 2
        val radius = max(view.width, view.height) / 2 + marginFromViewToPromote
        // Replaces any previous Hole and starts its growth right away; the first layout listener
        // later converts this centre from window to local coordinates.
        hole = Hole(centerX.toFloat(), centerY.toFloat(), radius).apply { startAnimation() }

        // Old circle and pulsar children are removed first so repeated calls don't stack them; the
        // circle goes in at index 0 to be drawn beneath the icon and text.
        promoCircle?.let { removeView(it) }
        promoCircle = BackgroundPromoCircleView(context).also { circleView ->
            circleView.listener = this
            circleView.id = R.id.promo_circle
            addView(circleView, 0)
        }

        pulsarView?.let { removeView(it) }
        pulsarView = PulsarCircleView(context).also { circleView ->
            circleView.id = R.id.promo_pulsar_view
            val pulsarColor = ContextCompat.getColor(circleView.context, R.color.promo_pulsar)
            val animationType = AnimationType.PulsarDoubleType(
                AnimationType.PulsarBorderType(pulsarColor), 600L,
                circleView.resources.getDimensionPixelSize(R.dimen.promote_view_pulsar_border),
                2000L, 20
            )
            // The pulsar's strategy is built for the hole's full diameter, and the pulsar is
            // appended last, so it is drawn above the other children.
            val strategy = animationType.createStrategyForSize(radius * 2, circleView.context)
            circleView.setStrategy(strategy)

            circleView.setPulsing(true)

            addView(circleView)
        }
        this.arrowEnabled = arrowEnabled
    }

    /**
     * Marks the appearance as finished, redraws, runs the stored move if there is one and then
     * clears it, so the move runs once.
     */
    override fun onAnimationEnd() {
        isAnimationDone = true
        invalidate()
        pendingAction?.run()
        pendingAction = null
    }

    /**
     * Устанавливаем целевые координаты, можно вызывать до завершения анимации появления
     */
    fun moveToCoordinates(newCoordinates: IntArray) {
        // Fewer than two values are ignored; before the appearance ends, the lambda captures the
        // array itself and only the latest request is kept.
        if(newCoordinates.size < 2) return
        if(!isAnimationDone) {
            pendingAction = Runnable { movePromoToNewPosition(newCoordinates) }
            return
        }
        movePromoToNewPosition(newCoordinates)
    }

    /**
     * Portrait starting point for the circle centre: shifted by arrowXOffset toward the screen
     * edge on the hole's half of the width, and by arrowYOffset upward for a top-band hole or
     * downward in every other band.
     */
    private fun updateArrowPoint(hole: Hole) {
        val positionThresholdX = screenWidth / 2
        if (hole.verticalPosition == VerticalPosition.TOP) {
            if(hole.centerX < positionThresholdX) arrowPoint.set(hole.centerX.toInt() - arrowXOffset, hole.centerY.toInt() - arrowYOffset)
            else arrowPoint.set(hole.centerX.toInt() + arrowXOffset, hole.centerY.toInt() - arrowYOffset)
        } else {
            if(hole.centerX < positionThresholdX) arrowPoint.set(hole.centerX.toInt() - arrowXOffset, hole.centerY.toInt() + arrowYOffset)
            else arrowPoint.set(hole.centerX.toInt() + arrowXOffset, hole.centerY.toInt() + arrowYOffset)
        }
    }
}
