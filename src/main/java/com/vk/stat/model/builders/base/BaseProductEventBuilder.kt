/*
 * Generic base for product-stat builders that pairs a source screen with a typed payload. Both
 * values can be set by the two-argument constructor or by action, and build turns them into an
 * event.
 */
package com.vk.stat.model.builders.base

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

abstract class BaseProductEventBuilder<Type : SchemeStat.EventProductMain.Payload> : BaseEventBuilder<ProductStatEvent> {

    protected open var sourceScreen: MobileOfficialAppsCoreNavStat.EventScreen? = null
    protected open var payload: Type? = null

    constructor()

    /**
     * Shares action so the constructor and the fluent setter fill the same two fields.
     */
    constructor(screen: MobileOfficialAppsCoreNavStat.EventScreen, payload: Type) {
        action(screen, payload)
    }

    fun action(screen: MobileOfficialAppsCoreNavStat.EventScreen, payload: Type): BaseProductEventBuilder<Type> {
        sourceScreen = screen
        this.payload = payload
        return this
    }

    /**
     * Needs both values: a null from nonNullField on either one makes build return null, and a
     * screen without a payload produces no event.
     */
    override fun build(): ProductStatEvent? {
        val screen = sourceScreen.nonNullField() ?: return null
        val action = payload.nonNullField() ?: return null
        return ProductStatEvent(screen, action, saveState)
    }
}
