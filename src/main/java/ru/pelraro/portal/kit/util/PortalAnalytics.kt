package ru.pelraro.portal.kit.util

import ru.pelraro.analytics.EventLogger
import ru.pelraro.kit.analytics.Analytics

class PortalAnalytics(
    private val tag: String? = null,
    private val eventLogger: EventLogger
) : Analytics {

    /**
     * Tags nest with "_": tag "a" plus "b" gives "a_b"; with no tag, the new tag is used as is.
     */
    override fun withTag(tag: String): Analytics {
        val tagPrefix = this.tag
        val newTag = if (tagPrefix != null) "${tagPrefix}_$tag" else tag
        return PortalAnalytics(newTag, eventLogger)
    }

    override fun send(eventName: String, params: Map<String, Any?>) {
        val tagPrefix = tag
        val newEventName = if (tagPrefix != null) "${tagPrefix}_$eventName" else eventName
        // Overwrites any caller value of "mode"; values are sent as their string form, in a map of
        // its own that the event logger adds its params to.
        val eventParams = params.mapValuesTo(HashMap()) { it.value.toString() }.apply { put("mode", "portal") }
        eventLogger.logEvent(newEventName, eventParams)
    }

    companion object
}
