package com.vk.stat.sak.model.builders

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Builds a debugging event from [typeItem]; it is refused when the item has no type.
 */
class DebugStatsEventBuilder(
    private val typeItem: SchemeStatSak.TypeDebugStatsItem,
    private val screen: SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.NOWHERE,
) : BaseEventBuilder<SakStatEvent>() {

    override fun validate(): Boolean = typeItem.type.isNotEmpty()

    override fun build(): SakStatEvent = SakStatEvent(screen = screen, event = typeItem)
}
