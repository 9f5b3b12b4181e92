package ru.pelraro.util.push.component

import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.pusher.PusherTransport

/**
 * The app's push parts, as set up at start: one transport per push provider, and the transport
 * that keeps the portal applications' subscriptions.
 */
class PushComponent(
    val pushMessagesTransports: List<PushMessagesTransport>,
    val pusherTransport: PusherTransport,
)
