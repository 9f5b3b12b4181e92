/*
 * Builds a capabilities JSON object holding a "tags" array of each enabled tag's pusher id,
 * returning it without that key when no tags are enabled or building fails.
 */
package ru.pelraro.util.push.provider.impl

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.provider.CapabilitiesProvider

class PortalAppCapabilitiesProvider : CapabilitiesProvider {

    override fun getCapabilities(userIdentifier: String, enabledTags: Collection<Tag>): JSONObject {
        val capabilities = JSONObject()
        try {
            // An empty collection omits the key entirely rather than writing an empty array.
            if (enabledTags.isNotEmpty()) {
                val tagIds = enabledTags.map { it.idForPusher }
                val tagArray = JSONArray(tagIds)
                capabilities.put(JSON_KEY_TAGS, tagArray)
            }
        } catch (e: JSONException) {
            // The error is logged, not rethrown, so callers always receive an object.
            LOG.e("Failed to construct capabilities", e)
        }

        return capabilities
    }

    companion object {
        private val LOG = Log.getLog(PortalAppCapabilitiesProvider::class.java.simpleName)

        private const val JSON_KEY_TAGS = "tags"
    }
}
