package ru.pelraro.util.push.component

import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.pusher.PusherTransport
import ru.pelraro.util.push.vkpns.VkpnsComponent

/**
 * The app's push parts, as set up at start: one transport per push provider, and the transport
 * that keeps the portal applications' subscriptions; and the VK push service's parts.
 */
class PushComponent(
    val pushMessagesTransports: List<PushMessagesTransport>,
    val pusherTransport: PusherTransport,
) {
    val vkpnsComponent = VkpnsComponent()
}
