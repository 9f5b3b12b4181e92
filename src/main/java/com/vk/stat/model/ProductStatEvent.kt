/*
 * Wraps a product-stat payload together with the screen it belongs to and flags itself as a
 * product event. getType maps the payload's runtime class to one of four EventProductMain types.
 */
package com.vk.stat.model

import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat.EventScreen
import com.vk.stat.scheme.SchemeStat.EventProductMain
import com.vk.stat.scheme.SchemeStat.TypeAction
import com.vk.stat.scheme.SchemeStat.TypeClick
import com.vk.stat.scheme.SchemeStat.TypeNavgo
import com.vk.stat.scheme.SchemeStat.TypeView

class ProductStatEvent(
    val screen: EventScreen,
    val event: EventProductMain.Payload,
    override val storeImmediately: Boolean = false
) : VKStatEvent() {

    override val isProductStatEvent = true

    /**
     * A TypeClick payload yields TYPE_CLICK, for example. A payload of any class other than the
     * four checked reaches the else branch and throws.
     */
    fun getType(): EventProductMain.Type = when (event) {
        is TypeNavgo -> EventProductMain.Type.TYPE_NAVGO
        is TypeView -> EventProductMain.Type.TYPE_VIEW
        is TypeClick -> EventProductMain.Type.TYPE_CLICK
        is TypeAction -> EventProductMain.Type.TYPE_ACTION
        else -> {
            throw IllegalArgumentException("Type of ${event::class.java.simpleName} is unknown")
        }
    }

}
