/*
 * Builds the capabilities JSON object a pusher registration sends for the mail app. push_msg is
 * written first from needPushMsg; the filters object and last_action_id are added only when the
 * filter accessor is enabled; tags are added only when some tags are enabled. On a JSONException
 * the error is logged and the object is returned with whatever keys were put before the failure.
 */
package ru.pelraro.util.push.provider.impl

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONArray
import ru.pelraro.logic.pushfilters.FilterAccessor
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.provider.CapabilitiesProvider

/**
 * Capabilities of the mail app's registration: whether the message text may travel in the push,
 * the state of each push filter group, and the enabled tags.
 */
class MailCapabilitiesProvider(
    private val needPushMsg: Boolean,
    private val accessor: FilterAccessor
) : CapabilitiesProvider {

    override fun getCapabilities(userIdentifier: String, enabledTags: Collection<Tag>): JSONObject {
        val capabilities = JSONObject()
        try {
            capabilities.put(JSON_KEY_PUSH_MSG, needPushMsg)
            if (accessor.isEnabled) {
                val filters = JSONObject()
                // Each filter type with a group filter adds its lowercased name mapped to that
                // filter's state; types without one are left out, so filters can be an empty
                // object.
                PushFilter.Type.values().forEach { type ->
                    accessor.getGroupFilter(type)?.let { filters.put(type.name.lowercase(), it.state) }
                }
                capabilities.put(JSON_KEY_FILTERS, filters)
                // A null last action id leaves the key out.
                accessor.lastActionId?.let { capabilities.put(JSON_KEY_LAST_ACTION_ID, it) }
            }
            if (enabledTags.isNotEmpty()) {
                capabilities.put(JSON_KEY_TAGS, JSONArray(enabledTags.map { it.idForPusher }))
            }
        } catch (e: JSONException) {
            LOG.e("Failed to construct capabilities for $userIdentifier", e)
        }
        return capabilities
    }

    companion object {
        private val LOG = Log.getLog(MailCapabilitiesProvider::class.java.simpleName)
        private const val JSON_KEY_PUSH_MSG = "push_msg"
        private const val JSON_KEY_FILTERS = "filters"
        private const val JSON_KEY_LAST_ACTION_ID = "last_action_id"
        private const val JSON_KEY_TAGS = "tags"
    }
}
