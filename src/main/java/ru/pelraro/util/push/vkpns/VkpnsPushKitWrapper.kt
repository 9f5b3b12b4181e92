package ru.pelraro.util.push.vkpns

import android.app.AlarmManager
import android.content.Context
import android.os.SystemClock
import android.preference.PreferenceManager
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import ru.pelraro.MailApplication
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.PushKitWrapper
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.PushType

/**
 * Stand-in for the VK push service client, which no registry here serves. The service is played by the server
 * stand-in (its PushService) at the app's "push" host setting (ru.pelraro.preference_scheme_push and
 * ru.pelraro.preference_host_push, which the start's -Dstart.server sets); with none set the service is not on this
 * device. The token is a registration there (vkpns/register). While the VKPNS transport holds it, an alarm (fired by
 * the system, or by the start's `work` step, a second of the app's time after the last) fetches the pushes queued for
 * the token (vkpns/fetch) and hands each to the transport's onMessageReceived, as the service's client does.
 */
class VkpnsPushKitWrapper(private val context: Context) : PushKitWrapper {

    override fun checkForAvailability(): AvailabilityCheckResult =
        if (serviceUrl(context) != null) Available else AvailabilityCheckResultNotAvailable()

    override fun getToken(): String? {
        val url = serviceUrl(context) ?: return null
        val token = JSONObject(call("$url/vkpns/register?package=${context.packageName}")).getString("token")
        schedule(context.applicationContext)
        return token
    }

    override fun deleteToken() {
        val url = serviceUrl(context) ?: return
        val token = transport(context)?.pushToken ?: return
        call("$url/vkpns/unregister?push_token=$token")
    }

    private object Available : AvailabilityCheckResult {
        override val isAvailable = true
        override val isUserRecoverable = false

        override fun showUserRecoveryNotification(context: Context) {
        }
    }

    /** Fetches what is queued for the transport's token, hands it on and comes again; stops once no token is held. */
    private class Poll(val context: Context) : AlarmManager.OnAlarmListener {
        override fun onAlarm() {
            Thread({
                val transport = transport(context)
                val token = transport?.pushToken ?: return@Thread
                try {
                    val messages = JSONObject(call("${serviceUrl(context)}/vkpns/fetch?push_token=$token")).getJSONArray("messages")
                    for (i in 0 until messages.length()) {
                        val message = messages.getJSONObject(i)
                        val data = message.getJSONObject("data")
                        transport.onMessageReceived(data.keys().asSequence().associateWith { data.getString(it) },
                            message.getString("id"), message.getLong("time"))
                    }
                } catch (e: Exception) {
                    LOG.e("Push fetch failed", e)
                }
                schedule(context)
            }, "VkpnsPoll").start()
        }
    }

    companion object {
        private val LOG = Log.getLog("VkpnsPushKitWrapper")
        private const val POLL_MS = 1000L
        private var poll: Poll? = null

        @Synchronized
        private fun schedule(context: Context) {
            val listener = poll?.takeIf { it.context === context } ?: Poll(context).also { poll = it }
            val alarms = context.getSystemService(AlarmManager::class.java)
            alarms.cancel(listener)
            alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + POLL_MS, "vkpns", listener, null)
        }

        @Suppress("DEPRECATION")
        private fun serviceUrl(context: Context): String? {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val host = preferences.getString("ru.pelraro.preference_host_push", null) ?: return null
            return preferences.getString("ru.pelraro.preference_scheme_push", "https") + "://" + host
        }

        private fun transport(context: Context): PushMessagesTransport? =
            (context.applicationContext as MailApplication).getPushComponent().pushMessagesTransports
                .firstOrNull { it.pushMessageType == PushType.VKPNS }

        private fun call(url: String): String {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("$url: ${connection.responseCode}")
                return connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        }
    }
}
