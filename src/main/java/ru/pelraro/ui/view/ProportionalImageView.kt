/*
 * Image view that takes its height from its width and a ratio given as an "int:int" XML attribute.
 * It then moves that height toward the drawable's own aspect ratio, but never more than
 * maxHeightExcess pixels away. Attributes are parsed once in the constructors, and onMeasure uses
 * the stored proportion and excess on every pass, ignoring the height spec.
 */
package ru.pelraro.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.UnknownFormatConversionException
import ru.pelraro.ui.R

@SuppressLint("AppCompatCustomView")
class ProportionalImageView : AppCompatImageView
{
    private var proportion: Proportion = Proportion.getDefault()
    private var maxHeightExcess = 0

    constructor(context: Context) : super(context)
    
    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        readAttributes(attributeSet)
    }
    
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        readAttributes(attributeSet)
    }
    
    // Only the constructors that receive an AttributeSet call this. With no attributes, or a null
    // set, the 1:1 default and zero excess stay.
    private fun readAttributes(attributeSet: AttributeSet?) {
        attributeSet?.also {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProportionalImageView, 0, 0)
            parseProportion(typedArray.getString(R.styleable.ProportionalImageView_proportion))
            maxHeightExcess = typedArray.getDimensionPixelSize(R.styleable.ProportionalImageView_maxHeightExcess, 0)
            typedArray.recycle()
        }
    }
    
    // Null or empty input keeps the current proportion, and "16:9" becomes Proportion(16, 9). A
    // string without exactly one colon throws UnknownFormatConversionException, and non-integer
    // parts throw NumberFormatException from toInt.
    private fun parseProportion(proportionString: String?) {
        if (!TextUtils.isEmpty(proportionString)) {
            val values = proportionString!!.split(":")
            if (values.size != 2)
            {
                throw UnknownFormatConversionException("Proportion must be in the following format -> int:int")
            }
            proportion = Proportion(values[0].toInt(), values[1].toInt())
        }
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var size: Int = MeasureSpec.getSize(widthMeasureSpec)
        val mode: Int = MeasureSpec.getMode(widthMeasureSpec)

        // Uses integer math, and the nominator must be non-zero. Example: width 300 at 16:9 gives
        // 300 * 9 / 16 = 168.
        var artificialHeight: Int = size * proportion.denominator / proportion.nominator

        if (drawable != null) {
            // With an unspecified width, the drawable's current bounds width replaces the spec
            // size.
            if (mode == MeasureSpec.UNSPECIFIED) {
                size = drawable.bounds.width()
                artificialHeight = size * proportion.denominator / proportion.nominator
            }

            val imageHeight = drawable.intrinsicHeight
            val imageWidth = drawable.intrinsicWidth
            if (imageHeight > 0 && imageWidth > 0) {
                val exactHeight = size * imageHeight / imageWidth

                // Example: width 300 at proportion 16:9 gives 168. A 1000x800 drawable gives an
                // exact height of 240. With an excess of 20, the difference of 72 exceeds it, so
                // the height is 188. With an excess of 0, any mismatch yields the proportional
                // height.
                artificialHeight = when {
                    // If the image from resource is higher than artificial height on more then excess
                    // set height to artificial height + excess
                    exactHeight - artificialHeight > maxHeightExcess -> artificialHeight + maxHeightExcess
                    // If the image from resource is lower than artificial height on more then excess
                    // set height to artificial height - excess
                    artificialHeight - exactHeight > maxHeightExcess -> artificialHeight - maxHeightExcess
                    // Otherwise the image's height is used as measured height
                    else -> exactHeight
                }
            }
        }

        setMeasuredDimension(size, artificialHeight)
    }
}
