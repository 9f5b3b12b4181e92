/*
 * Holds a snapshot of which pusher apps have notifications enabled or disabled, and converts it to
 * and from a JSON object with one array per set. Each app is written through toJson and read back
 * with getString and fromJson. Parsing returns null for blank or malformed input and drops single
 * entries it cannot parse.
 */
package ru.pelraro.util.push.apps.state

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.util.log.Log
import ru.pelraro.util.push.apps.PusherApplication

/**
 * Equality covers both sets, which lets a caller compare a fresh state with a stored one directly.
 */
data class State(
        val appsWithEnabledNotifications: Set<PusherApplication>,
        val appsWithDisabledNotifications: Set<PusherApplication>
) {
    fun convertToString(): String {
        val result = JSONObject()
        val enabledNotificationsJsonArray = appsWithEnabledNotifications.toJsonArray()
        val disabledNotificationsJsonArray = appsWithDisabledNotifications.toJsonArray()

        // These key names must match the ones read in convertFromString for a string to parse
        // back.
        result.put(JSON_KEY_ENABLED_NOTIFICATIONS, enabledNotificationsJsonArray)
        result.put(JSON_KEY_DISABLED_NOTIFICATIONS, disabledNotificationsJsonArray)

        return result.toString()
    }

    private fun Collection<PusherApplication>.toJsonArray(): JSONArray {
        return JSONArray().also { targetArray ->
            forEach { targetArray.put(it.toJson()) }
        }
    }

    companion object {
        private val LOG = Log.getLog(State::class.java.simpleName)
        private const val JSON_KEY_ENABLED_NOTIFICATIONS = "enabled_notifications"
        private const val JSON_KEY_DISABLED_NOTIFICATIONS = "disabled_notifications"

        // Skips entries that cannot be parsed instead of failing the whole set
        private fun parseApplications(jsonArray: JSONArray): Set<PusherApplication> {
            // Results go into a set, so parsed entries that are equal to each other collapse into
            // one.
            val result = mutableSetOf<PusherApplication>()
            val length = jsonArray.length()
            for (i in 0 until length) {
                // getString sits outside the try, so a JSONException here reaches
                // convertFromString and discards the whole state instead of one entry.
                val current = jsonArray.getString(i)
                try {
                    val application = PusherApplication.fromJson(current)
                    result.add(application)
                } catch (exception: JSONException) {
                    LOG.e("Couldn't parse app from string: $current", exception)
                }
            }
            return result
        }

        fun convertFromString(str: String?): State? {
            // Null, empty or whitespace-only input means there is no saved state.
            if (str.isNullOrBlank()) {
                return null
            }
            return try {
                val json = JSONObject(str)
                // A missing key throws JSONException, so a string lacking either array, such as
                // {"enabled_notifications":[]}, yields null.
                val enabledNotificationsJsonArray =
                        json.getJSONArray(JSON_KEY_ENABLED_NOTIFICATIONS)
                val disabledNotificationsJsonArray =
                        json.getJSONArray(JSON_KEY_DISABLED_NOTIFICATIONS)

                val enabledNotifications = this.parseApplications(enabledNotificationsJsonArray)
                val disabledNotifications = this.parseApplications(disabledNotificationsJsonArray)
                return State(
                        appsWithEnabledNotifications = enabledNotifications,
                        appsWithDisabledNotifications = disabledNotifications
                )
            } catch (exception: JSONException) {
                LOG.e("Couldn't parse state", exception)
                null
            }
        }

    }
}
