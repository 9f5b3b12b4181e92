/*
 * Pairs a menu response with the place it came from. Every property except source reads straight
 * through to the response, so the two can never disagree.
 */
package com.vk.superapp.ui.widgets.api

import com.vk.superapp.api.dto.configurations.ShowcaseConfiguration
import com.vk.superapp.api.dto.menu.QueueParams
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.widgets.InvalidWidgetInfo
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget

data class SuperAppMenuData(
    val response: SuperAppMenuResponse,
    val source: Source,
) {
    val invalidWidgets: List<InvalidWidgetInfo>
        get() = response.invalidWidgets

    val objects: WidgetObjects
        get() = response.objects

    val promoWidgetIds: Set<String>
        get() = response.promoWidgetIds

    val queueParams: QueueParams
        get() = response.queueParams

    /**
     * Nullable because the response's configurations may be absent.
     */
    val showcaseConfiguration: List<ShowcaseConfiguration>?
        get() = response.configurations

    val updateOptions: UpdateOptions
        get() = response.updateOptions

    val widgets: List<SuperAppWidget>
        get() = response.widgets

    /**
     * Origin of the menu data. Cache records whether the cache was warmed up, while WidgetUpdate
     * and Network are singletons with no state.
     */
    sealed class Source {

        data class Cache(val warmedUp: Boolean) : Source()

        object WidgetUpdate : Source()

        object Network : Source()

    }
}
