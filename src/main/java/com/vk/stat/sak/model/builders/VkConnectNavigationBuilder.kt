package com.vk.stat.sak.model.builders

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Builds a navigation event of the connect screens: from [event_screen], of [event_type], to
 * [navigation_to], with the optional [navigation] details.
 */
class VkConnectNavigationBuilder(
    private val event_screen: SchemeStatSak.EventScreen,
    private val event_type: SchemeStatSak.TypeVkConnectNavigationItem.EventType,
    private val navigation: List<SchemeStatSak.NavigationFieldItem>? = null,
    private val navigation_to: SchemeStatSak.EventScreen? = null,
) : BaseEventBuilder<SakStatEvent>() {

    override fun build(): SakStatEvent = SakStatEvent(
        screen = event_screen,
        event = SchemeStatSak.TypeVkConnectNavigationItem(
            eventType = event_type,
            navigationTo = navigation_to,
            navigation = navigation,
        ),
    )
}
