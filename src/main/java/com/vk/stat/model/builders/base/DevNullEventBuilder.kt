/*
 * Builds a dev-null event from an item set through event, with an optional check that decides
 * validation.
 */
package com.vk.stat.model.builders.base

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

open class DevNullEventBuilder(private val enabledCheck: (() -> Boolean)? = null) : BaseEventBuilder<StatDevNullEvent>() {

    private var devNullItem: SchemeStat.TypeDevNullItem? = null

    fun event(devNullEvent: SchemeStat.TypeDevNullItem): DevNullEventBuilder {
        this.devNullItem = devNullEvent
        return this
    }

    protected fun isEnabled(): (() -> Boolean)? {
        return enabledCheck
    }

    /**
     * With no check supplied, validation passes; otherwise the lambda runs again on each call, so
     * its answer can change between builds.
     */
    override fun validate(): Boolean {
        return enabledCheck?.invoke() ?: true
    }

    /**
     * Returns null until event has been called.
     */
    override fun build(): StatDevNullEvent? {
        return devNullItem.nonNullField()?.let {
            StatDevNullEvent(it, saveState)
        }
    }
}
