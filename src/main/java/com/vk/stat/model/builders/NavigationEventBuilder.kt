package com.vk.stat.model.builders

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

/**
 * Builds a product navigation event: the user went to the screen of [destination]. App
 * navigation (opening a mini app) and a plain move are told apart by the subtype.
 */
class NavigationEventBuilder : BaseEventBuilder<ProductStatEvent>() {

    /**
     * The screen navigated to, what it shows ([item]) and extra details of it.
     */
    data class ScreenInfo(
        val screen: MobileOfficialAppsCoreNavStat.EventScreen,
        val item: SchemeStat.EventItem? = null,
        val patchPayloads: List<SchemeStat.NavigationScreenInfoItem.Payload>? = null,
    )

    private var destination: ScreenInfo? = null
    private var appNavigation = false

    fun destination(info: ScreenInfo): NavigationEventBuilder {
        destination = info
        return this
    }

    fun asAppNavigation(isAppNavigation: Boolean): NavigationEventBuilder {
        appNavigation = isAppNavigation
        return this
    }

    override fun validate(): Boolean = destination != null

    override fun build(): ProductStatEvent? {
        val info = destination ?: return null
        val navgo = SchemeStat.TypeNavgo(
            subtype = if (appNavigation) SchemeStat.TypeNavgo.Subtype.APP_NAVIGATION else SchemeStat.TypeNavgo.Subtype.GO,
            destinationScreen = info.screen,
            item = info.item,
            payloads = info.patchPayloads,
        )
        return ProductStatEvent(info.screen, navgo)
    }
}
