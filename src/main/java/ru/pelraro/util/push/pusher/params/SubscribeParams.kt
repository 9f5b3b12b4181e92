/*
 * Immutable input for a push subscription: user identifiers, target application and enabled tags.
 */
package ru.pelraro.util.push.pusher.params

import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.push.PusherApplicationType

data class SubscribeParams(
    val userIdentifiers: Collection<String>,
    val application: PusherApplicationType,
    val enabledTags: Set<Tag>,
)
