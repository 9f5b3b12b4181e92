/*
 * Turns a decompressed request body into an EventBucket in two passes. First each line is
 * classified as an event name, e-mail, user id or tracker id. Then those items are folded in
 * order, attaching the e-mail and user id seen so far to the next event name. Line order in the
 * body therefore decides which data belongs to which event.
 */
package ru.pelraro.mytracker.interceptor

internal object RequestBodyParser {
    /**
     * Matches names that end in one of the listed suffixes, such as "Login_Event".
     */
    private val eventNameRegex = Regex("[A-Za-z_]+(_Event|_Action|_State|_View|_Result|_Error)")
    /**
     * The e-mail pattern also extracts user and tracker ids, so ids that do not look like e-mails
     * are dropped.
     */
    private val emailRegex = "[\\w-.]+@([\\w-]+\\.)+[\\w-]{2,4}".toRegex()

    private enum class DataType {
        NAME, EMAIL, USER_ID, MY_TRACKER_ID,
    }

    private data class EventData(val type: DataType, val value: String)

    /**
     * Each line yields at most one item, checked in this order: event name, user id, e-mail,
     * tracker id. A line holding an event name never contributes an e-mail.
     */
    private fun parseLinesWithDataFromString(originalString: String): List<EventData> {
        return originalString.lineSequence()
            .mapNotNull { inputLine ->
                eventNameRegex.find(inputLine)?.value?.let { eventName ->
                    return@mapNotNull EventData(DataType.NAME, eventName)
                }
                if (inputLine.contains("_userId")) {
                    emailRegex.find(inputLine)?.value?.let { userId ->
                        return@mapNotNull EventData(DataType.USER_ID, userId)
                    }
                }
                if (inputLine.contains("_email")) {
                    emailRegex.find(inputLine)?.value?.let { email ->
                        return@mapNotNull EventData(DataType.EMAIL, email)
                    }
                }
                if (inputLine.contains("ru.pelraro.mailapp")) {
                    // the last e-mail-like token on the line is taken as the tracker id
                    emailRegex.findAll(inputLine).lastOrNull()?.value?.let { myTrackerId ->
                        return@mapNotNull EventData(DataType.MY_TRACKER_ID, myTrackerId)
                    }
                }
                null
            }.toList()
    }

    private fun buildBucket(eventData: List<EventData>): EventBucket {
        var myTrackerUserId = ""
        val events = mutableListOf<Event>()
        var email = ""
        var userId = ""
        eventData.forEach {
            when (it.type) {
                DataType.NAME -> {
                    events += Event(
                        name = it.value,
                        email = email,
                        tempUserId = userId
                    )
                    email = ""
                    userId = ""
                }
                DataType.EMAIL -> {
                    email = it.value
                }
                DataType.USER_ID -> {
                    userId = it.value
                }
                DataType.MY_TRACKER_ID -> {
                    myTrackerUserId = it.value
                }
            }
        }
        return EventBucket(myTrackerUserId, events)
    }

    fun parse(requestBody: String): EventBucket {
        return parseLinesWithDataFromString(requestBody)
            .let(::buildBucket)
    }
}
