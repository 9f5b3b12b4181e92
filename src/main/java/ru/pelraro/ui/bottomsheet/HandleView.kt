/*
 * Draws a handle of three dots joined by two line segments that bends from a flat line into a V as
 * the offset moves from 0 toward 1. setOffset stores the value and asks for a redraw, and onDraw
 * rebuilds the geometry from the current size and offset each time. The offset is also written
 * into a custom saved state, so the bend comes back after the view is recreated.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import ru.pelraro.ui.R

class HandleView : View {
    private var offset = 0F
    private val paint = Paint()
    /**
     * Read once from a dimension resource. It is used both as the stroke width of the segments and
     * as the diameter of each dot.
     */
    private var thickness = resources.getDimensionPixelSize(R.dimen.bottom_sheet_handle_thickness).toFloat()
    /**
     * Reused on every draw and reset first, so it only ever holds the three dot circles of the
     * latest frame.
     */
    val path = Path()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.color = ContextCompat.getColor(context, R.color.bg_secondary)
        paint.strokeWidth = thickness
        paint.flags = Paint.ANTI_ALIAS_FLAG
    }

    fun setOffset(offset: Float) {
        // Skipping equal values avoids a redraw when the same offset is reported again.
        if (offset != this.offset) {
            this.offset = offset
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val thickHalf = thickness / 2
        // Integer division, so for a width of 101 the middle dot sits at x = 50.
        val x = width / 2
        val y = height / 2
        val xMax = width - thickHalf
        // the middle point moves down and the side points move up as the offset grows
        val yTop = y - (y - thickHalf) * offset
        val yBot = y + (y - thickHalf) * offset

        path.reset()
        path.addCircle(thickHalf, yTop, thickHalf, Path.Direction.CW)
        path.addCircle(x.toFloat(), yBot, thickHalf, Path.Direction.CW)
        path.addCircle(xMax, yTop, thickHalf, Path.Direction.CW)
        canvas.drawCircle(thickHalf, yTop, thickHalf, paint)
        canvas.drawCircle(x.toFloat(), yBot, thickHalf, paint)
        canvas.drawCircle(xMax, yTop, thickHalf, paint)
        // The clip excludes the dot circles, so the segments never paint the pixels already
        // covered by a dot. save/restore keeps this clip from affecting anything drawn later.
        canvas.save()
        canvas.clipPath(path, Region.Op.DIFFERENCE)
        canvas.drawLine(thickHalf, yTop, x.toFloat(), yBot, paint)
        canvas.drawLine(x.toFloat(), yBot, xMax, yTop, paint)
        canvas.restore()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val baseState = super.onSaveInstanceState()
        // When the base state is null, nothing is saved and the offset is not kept.
        return if (baseState != null) {
            HandleViewSavedState(baseState).apply { offset = this@HandleView.offset }
        } else {
            baseState
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state came from onSaveInstanceState above. Any other Parcelable
        // type throws here.
        val savedState = state as HandleViewSavedState
        offset = savedState.offset
        super.onRestoreInstanceState(savedState.superState)
    }

    private class HandleViewSavedState : BaseSavedState {
        var offset = 0F

        constructor(superState: Parcelable) : super(superState)

        /**
         * Fields must be read in the same order writeToParcel writes them: the base state first,
         * then the offset float.
         */
        private constructor(source: Parcel) : super(source) {
            offset = source.readFloat()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(offset)
        }

        /**
         * Parcelable lookup expects a static member named CREATOR, and a companion with that name
         * provides it.
         */
        companion object CREATOR : Parcelable.Creator<HandleViewSavedState> {

            override fun createFromParcel(parcel: Parcel): HandleViewSavedState {
                return HandleViewSavedState(parcel)
            }

            override fun newArray(size: Int): Array<HandleViewSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
