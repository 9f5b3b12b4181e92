/*
 * Wraps a promo widget as a SuperAppItems.PromoMenu item, built from the promo's type, track code
 * and apps list.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetPromo

internal data class SuperAppWidgetPromoItem(
    val promo: SuperAppWidgetPromo,
    val apps: Map<Long, WebApiApplication>
) : SuperAppItems.PromoMenu(promo.type, promo.trackCode, promo.apps) {

    /**
     * Exposes the constructor's promo as the item's data.
     */
    override val data: SuperAppWidgetPromo
        get() = promo

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_promo_widget
    }
}
