package com.vk.stat.sak.model

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * A SAK event: the screen it happened on and its payload. [SakEventGenerator][com.vk.stat.sak.SakEventGenerator]
 * turns it into a [SchemeStatSak.EventProductMain].
 */
class SakStatEvent(
    val screen: SchemeStatSak.EventScreen,
    val event: SchemeStatSak.EventProductMain.Payload,
    override val storeImmediately: Boolean = false,
) : StatEvent {
    override val isProductStatEvent: Boolean
        get() = true

    override fun toString(): String = "SakStatEvent(screen=$screen, event=$event)"
}
