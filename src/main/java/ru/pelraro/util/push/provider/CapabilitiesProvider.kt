package ru.pelraro.util.push.provider

import org.json.JSONObject
import ru.pelraro.portal.app.adapter.notifications.tags.Tag

/**
 * The capabilities a pusher registration sends for one user: which kinds of pushes it wants.
 */
interface CapabilitiesProvider {
    fun getCapabilities(userIdentifier: String, enabledTags: Collection<Tag>): JSONObject
}
