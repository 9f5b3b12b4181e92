/*
 * Before binding, sizes the ad image by setting the div variable "mt_image_width" in pixels,
 * derived from the ad bitmap's aspect ratio and clamped between a minimum and a maximum. onUnbind
 * clears the media view's bitmap.
 */
package ru.pelraro.ads.ui.folder.div.extensions

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.Expression
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivBase
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.util.log.Logger

class MtImageExtension(private val logger: Logger) : AdDivExtension() {

    override fun matches(div: DivBase): Boolean {
        return div.extensions?.any { it.id == EXTENSION_ID } ?: false
    }

    override fun unbindView(divView: Div2View, view: View, div: DivBase) = Unit

    override fun bindView(divView: Div2View, view: View, div: DivBase) = Unit

    override fun beforeBindView(divView: Div2View, view: View, div: DivBase) {
        // Nothing is set unless the design config, the ad and its bitmap are all present.
        val designConfig = designConfig ?: return
        val ad = ad ?: return
        val bitmap = ad.bitmap
        if (bitmap == null) {
            logger.w("No image in banner, skip extension")
            return
        }
        val extension = div.extensions?.find { it.id == EXTENSION_ID }
        val json = extension?.params
        // The minimum defaults to 100 dp and is converted to pixels for the view's context.
        val minImageWidth = (json?.optInt("image_min_width", 100) ?: 100).dpToPx(view.context)
        val maxImageWidthProportion = json?.optDouble("image_max_width_proportion", 0.54) ?: 0.54
        // Banner size minus the div's top and bottom paddings, in dp. It serves as the image
        // height.
        val inputFieldsWidth = (designConfig.bannersSize - (div.paddings.bottom.dpValue() + div.paddings.top.dpValue())).toInt()
        // For example, 120 minus 10 and 10 is 100 dp, or 200 px at density 2. A 300x200 bitmap
        // then gives 200 × 1.5 = 300 px.
        val proportionalImageWidth = inputFieldsWidth.dpToPx(view.context).times((bitmap.width.toFloat() / bitmap.height)).toInt()
        // The maximum is the root width times the proportion, for example 1000 px × 0.54 = 540. If
        // the root is not measured yet, 200 dp is used instead.
        val maxImageWidth: Int = divView.rootView.measuredWidth.takeIf { it != 0 }?.let {
            it * maxImageWidthProportion
        }.let { it?.toInt() } ?: 200.dpToPx(view.context)
        // Widths inside the range are kept. Widths at or above the minimum but beyond the range
        // become the maximum, and smaller ones become the minimum.
        val imageWidth = when {
            proportionalImageWidth in minImageWidth..maxImageWidth -> proportionalImageWidth
            proportionalImageWidth >= minImageWidth -> maxImageWidth
            else -> minImageWidth
        }
        logger.d("Set image width $imageWidth")
        divView.setVariable("mt_image_width", imageWidth.toString())
    }

    override fun onUnbind(div: Div2View) {
        super.onUnbind(div)
        logger.d("Unbind mt image")
        adapter?.mediaView?.imageView?.setImageBitmap(null)
    }

    /**
     * Only constant padding expressions are read; any other expression counts as 0.
     */
    private fun Expression<*>.dpValue(): Long {
        return (this as? Expression.ConstantExpression<*>)?.let {
            (it.evaluate(ExpressionResolver.EMPTY) as Number).toLong()
        } ?: 0L
    }

    companion object {
        private const val EXTENSION_ID = "mt_image_extension"
    }
}
