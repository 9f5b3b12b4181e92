/*
 * Recolours an ad div's background from its icon image, at most once per ad slot until unbind. The
 * click handling is meant to pass control to bindView, which waits until the view is attached,
 * reads the bitmap from the adapter's icon view, hands it to AdExperimentHelper for the div, and
 * remembers the slot id. onUnbind forgets that id, so the next bind recolours again.
 */
package ru.pelraro.ads.ui.folder.div.extensions

import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivBase
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.util.log.Logger

/**
 * With this extension we set new background color with dominate color extracted from ad icon bitmap
 */
class BgDominateIconColorExtension(
    private val itemViewType: BannersAdapter.ItemViewType,
    private val logger: Logger
) : AdDivExtension() {

    /**
     * Slot id of the ad whose colours were last applied; it is null until a bind succeeds and
     * again after onUnbind.
     */
    private var changedAdId: String? = null

    private fun BannersAdapter.ItemViewType.isMyTargetType() =
        this == BannersAdapter.ItemViewType.MY_TARGET || this == BannersAdapter.ItemViewType.RB_SERVER

    override fun matches(div: DivBase): Boolean {
        // A div with null or empty extensions never matches. Otherwise it matches if it carries
        // this extension id, or always when the item type is MY_TARGET or RB_SERVER.
        return div.extensions?.any { it.id == EXTENSION_ID || itemViewType.isMyTargetType() } ?: false
    }

    override fun unbindView(divView: Div2View, view: View, div: DivBase) = Unit

    override fun bindView(divView: Div2View, view: View, div: DivBase) = view.runWhenAttached {
        val iconView = adapter?.mtIconView ?: return@runWhenAttached
        // The palette is applied again only when the current slot differs from the recorded one.
        if (changedAdId != ad?.slotId) {
            val bitmap = (iconView.imageView.drawable as BitmapDrawable?)?.bitmap
            AdExperimentHelper.applyPaletteToDiv(divView, bitmap, logger)
            // The id is recorded only for a real bitmap, so a bind that finds no icon image tries
            // again next time.
            if (bitmap != null) {
                changedAdId = ad?.slotId
            } else {
                logger.d("Bitmap for ${ad?.slotId} is null")
            }
        } else {
            logger.d("Skip bg color change for ${ad?.slotId}: already changed")
        }
    }

    override fun onUnbind(div: Div2View) {
        super.onUnbind(div)
        changedAdId = null
    }

    companion object {
        private const val EXTENSION_ID = "bg_dominate_icon_color_extension"
    }
}
