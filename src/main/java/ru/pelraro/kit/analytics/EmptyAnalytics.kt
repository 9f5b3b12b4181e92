/*
 * Analytics that discards every event but still combines tags the way a real one would.
 */
package ru.pelraro.kit.analytics

class EmptyAnalytics(private val tag: String? = null) : Analytics {

    override fun withTag(tag: String): Analytics {
        // Tags join with an underscore, so withTag("a") then withTag("b") gives "a_b".
        val fullTag = this.tag?.let { "${it}_$tag" } ?: tag
        return EmptyAnalytics(fullTag)
    }

    override fun send(eventName: String, params: Map<String, Any?>) = Unit
}
