/*
 * Wraps a showcase video banner widget as a list item, binding it to the video banner layout.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppShowcaseVideoBannerWidget

/**
 * Class represents widget [SuperAppShowcaseVideoBannerWidget]
 */
class SuperAppWidgetShowcaseVideoBannerItem(
    override val data: SuperAppShowcaseVideoBannerWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled) {

    /**
     * The view type comes from the companion rather than from the data.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        /**
         * The layout name lacks the showcase prefix, so match it by this constant.
         */
        val VIEW_TYPE: Int = R.layout.vk_super_app_video_banner_widget
    }

}
