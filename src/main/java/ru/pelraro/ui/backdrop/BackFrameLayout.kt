package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The back layer of the backdrop: draws its background through the behavior's DrawingDelegate,
 * as FrontLayout draws its foreground.
 */
class BackFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), BackLayout {

    private var drawingDelegate: DrawingDelegate? = null

    init {
        setWillNotDraw(false)
    }

    override fun setDrawing(delegate: DrawingDelegate) {
        drawingDelegate = delegate
    }

    override fun onDraw(canvas: Canvas) {
        drawingDelegate?.drawBackground(canvas)
    }
}
