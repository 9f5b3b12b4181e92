/*
 * Hosts a PulsarStrategy in a view: it sizes itself from the strategy, forwards drawing and
 * pulsing to it, and redraws whenever the strategy calls update.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class PulsarCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), UpdateListener {

    private var strategy: PulsarStrategy? = null

    init {
        // A software layer gives the view its own bitmap, so the CLEAR paint used by PulsarBorder
        // erases only this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setStrategy(strategy: PulsarStrategy) {
        strategy.setUpdateListener(this)
        // Layout is redone because the measured size comes from the strategy.
        requestLayout()
        strategy.start()
        this.strategy = strategy

    }

    fun setPulsing(pulse: Boolean) {
        strategy?.setPulsing(pulse)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strategy?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        strategy?.let { pulsar ->
            val size = MeasureSpec.getSize(pulsar.size.toInt())
            setMeasuredDimension(size, size)
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun update() {
        invalidate()
    }
}
