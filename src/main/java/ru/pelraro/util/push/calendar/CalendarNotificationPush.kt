/*
 * Holds one calendar notification push. accept hands it to a PushMessageVisitor, toString logs
 * each field, and toData serializes it to JSON inside WorkManager Data. Two lazy properties derive
 * values from the fields: the event UID from eventUrl's query, and a subtype name that falls back
 * from mlSubtype to mlType.
 */
package ru.pelraro.util.push.calendar

import android.net.Uri
import androidx.work.Data
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.push.PushMessage
import ru.pelraro.util.push.PushMessageVisitor
import java.util.Date

@Parcelize
data class CalendarNotificationPush(
    private val id: String,
    private val event: Int,
    private val login: String,
    val title: String,
    val msg: String,
    val eventUrl: String,
    val callUrl: String,
    val actions: List<CalendarAction>,
    val type: Type,
    val mlType: MLPushType,
    val mlSubtype: MLPushSubType,
    val organizer: String?,
    val eventDate: Date?,
    val onOpenAnalyticUrl: String?,
    val summaryText: String?,
) : PushMessage(event, login) {

    /**
     * Double dispatch: the visitor runs its overload for this concrete push type and returns that
     * future.
     */
    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> =
            visitor.visit(this)

    override fun toString(): String =
            LogBuilder().apply {
                addObject("CalendarNotificationPush")
                addString("id", id)
                addInteger("event", event)
                addString("login", login)
                addString("title", title)
                // Newlines in the message become the literal text 0x0A, so the logged value has no
                // line breaks; a null eventDate below is logged as the text null.
                addString("msg", msg.replace("\n", "0x0A"))
                addString("eventUrl", eventUrl)
                addString("callUrl", callUrl)
                addString("actions", actions.toString())
                addString("type", type.toString())
                addString("mlType", mlType.toString())
                addString("mlSubtype", mlSubtype.toString())
                addString("organizer", organizer)
                addString("eventDate", eventDate.toString())
                addString("onOpenAnalyticUrl", onOpenAnalyticUrl)
                addString("summaryText", summaryText)
            }.build()

    val eventUID: String by lazy {
        // Reads the uid query parameter, so an eventUrl whose query is uid=abc gives abc, and a
        // missing parameter gives an empty string.
        Uri.parse(eventUrl).getQueryParameter(EVENT_UID_PARAM) ?: ""
    }

    /**
     * An UNKNOWN subtype falls back to the type's name, so UNKNOWN with BOOKING gives BOOKING.
     */
    val subtype: String by lazy {
        (if (mlSubtype != MLPushSubType.UNKNOWN) mlSubtype else mlType).name
    }

    fun toData(): Data {
        // Gson serializes this object to JSON, which is stored as one string under the
        // CALENDAR_NOTIFICATION_PUSH key, the key a reader of this Data must use.
        val data = Gson().toJson(this)
        return Data.Builder().putString(CALENDAR_NOTIFICATION_PUSH, data)
            .build()
    }

    companion object {
        const val CALENDAR_NOTIFICATION_PUSH = "calendar_notification_push"
        private const val EVENT_UID_PARAM = "uid"
        const val ANALYTICS_ACTION_PARAM = "ACTION_"
    }
}
