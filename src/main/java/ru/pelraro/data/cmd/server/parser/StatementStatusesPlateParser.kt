/*
 * Finds the statement-statuses plate in a message's meta array and checks it before building it.
 * Non-object entries are skipped, and the first object with a "title" key is taken. Its required
 * fields are then checked in REQUIRED order. Analytics gets one error per failed parse:
 * "no_plate", or the name of the first missing field.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.analytics.StatementStatusesPlateAnalytics
import ru.pelraro.logic.plates.StatementStatusesPlate

/**
 * Reads the statement-statuses plate from a message's meta array: the first object of the array
 * that carries a title. A missing required field is reported to analytics with its name as the
 * cause code, and no plate is returned then.
 */
class StatementStatusesPlateParser(private val analytics: StatementStatusesPlateAnalytics) {

    fun parse(meta: JSONArray, messageId: String): StatementStatusesPlate? {
        // Only the first object with a title counts, even if a later one is complete.
        val item = (0 until meta.length())
            .mapNotNull { meta.optJSONObject(it) }
            .firstOrNull { it.has(TITLE) }
        if (item == null) {
            analytics.sendStatementStatusesPlateParseError(messageId, "no_plate")
            return null
        }
        // A key that holds JSON null counts as missing. Only the first gap in REQUIRED order is
        // reported: an item with title and url but no number reports "number", even if startDate
        // is also absent.
        val missing = REQUIRED.firstOrNull { !item.has(it) || item.isNull(it) }
        if (missing != null) {
            analytics.sendStatementStatusesPlateParseError(messageId, missing)
            return null
        }
        // A statusNames value that is present but not an array, or a number that cannot be read as
        // a long, throws JSONException out of parse without any analytics call.
        val statuses = item.getJSONArray(STATUS_NAMES)
        return StatementStatusesPlate(
            title = item.getString(TITLE),
            number = item.getLong(NUMBER),
            url = item.getString(URL),
            startDate = item.getString(START_DATE),
            statusNames = (0 until statuses.length()).map { statuses.getString(it) },
            comment = item.optString(COMMENT, ""),
            department = item.optStringOrNull(DEPARTMENT),
            isFinish = item.optBoolean(IS_FINISH, false),
            actionRequired = item.optBoolean(ACTION_REQUIRED, false),
            estimatedFinishDate = item.optStringOrNull(ESTIMATED_FINISH_DATE)
        )
    }

    /**
     * Gives null for an absent key or a JSON null, so department and estimatedFinishDate stay null
     * instead of taking a default.
     */
    private fun JSONObject.optStringOrNull(name: String): String? =
        if (has(name) && !isNull(name)) getString(name) else null

    private companion object {
        const val TITLE = "title"
        const val NUMBER = "number"
        const val URL = "url"
        const val START_DATE = "startDate"
        const val STATUS_NAMES = "statusNames"
        const val COMMENT = "comment"
        const val DEPARTMENT = "department"
        const val IS_FINISH = "isFinish"
        const val ACTION_REQUIRED = "actionRequired"
        const val ESTIMATED_FINISH_DATE = "estimatedFinishDate"
        val REQUIRED = listOf(TITLE, NUMBER, URL, START_DATE, STATUS_NAMES)
    }
}
