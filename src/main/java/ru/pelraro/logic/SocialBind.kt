package ru.pelraro.logic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The social accounts bound to a mail account, as stored in its account data: a JSON list of
 * account ids (e.g. "123@vk") or an object keyed by network.
 */
class SocialBind private constructor(val networks: Set<String>) {

    /** Whether a VK account is bound. */
    val isBound: Boolean
        get() = networks.any { it == VK || it.endsWith("@$VK") }

    companion object {
        private const val VK = "vk"

        /** Blank or malformed data reads as no binding. */
        @JvmStatic
        fun parse(data: String?): SocialBind {
            val text = data?.trim().orEmpty()
            if (text.isEmpty()) {
                return SocialBind(emptySet())
            }
            return try {
                val networks = if (text.startsWith("[")) {
                    val array = JSONArray(text)
                    (0 until array.length()).mapNotNull { array.optString(it).takeIf(String::isNotEmpty) }
                } else {
                    val json = JSONObject(text)
                    json.keys().asSequence().filter { !json.isNull(it) && json.optString(it).isNotEmpty() }.toList()
                }
                SocialBind(networks.map { it.lowercase() }.toSet())
            } catch (e: JSONException) {
                SocialBind(emptySet())
            }
        }
    }
}
