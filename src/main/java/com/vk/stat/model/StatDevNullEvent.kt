/*
 * Wraps a dev-null scheme item as a stat event, optionally flagged for immediate storing.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatDevNullEvent(val event: SchemeStat.TypeDevNullItem, override val storeImmediately: Boolean = false) : VKStatEvent() {
    fun type() = SchemeStat.EventCustomMain.Type.TYPE_DEV_NULL_ITEM
}
