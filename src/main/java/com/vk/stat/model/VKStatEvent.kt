/*
 * Base of the sealed stat event models, none of which count as product stat events.
 */
package com.vk.stat.model

sealed class VKStatEvent : StatEvent {
    override val isProductStatEvent: Boolean
        get() = false
}
