/*
 * Stores which surveys were shown, and when, along with one postponed survey, in SharedPreferences
 * as plain delimited strings. Each save of a shown survey reads the whole stored list, drops any
 * entry with the same id, appends the new entry and writes the list back. Each set overwrites the
 * postponed survey as a single three-field string. Every public method except getLastShowed
 * switches to the injected dispatcher first.
 */
package ru.pelraro.survey

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.search.common.extension.getStringOrNull
import ru.pelraro.survey.history.DelayedSurvey
import ru.pelraro.survey.history.ShowedSurveyInfo
import ru.pelraro.survey.history.SurveyHistoryRepository

class MailSurveyHistoryRepository(
    private val sharedPreferences: SharedPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SurveyHistoryRepository {

    override suspend fun getLastShowed(surveyId: Long): ShowedSurveyInfo? {
        // Runs on the caller's context rather than the dispatcher, and returns null when no entry
        // has this id.
        return readShowedSurveys().find { it.surveyId == surveyId }
    }

    override suspend fun setDelayedSurvey(delayedSurvey: DelayedSurvey) {
        withContext(dispatcher) {
            sharedPreferences.edit()
                .putString(DELAYED_SURVEY_KEY, serializeDelayedSurvey(delayedSurvey))
                .apply()
        }
    }

    override suspend fun getDelayedSurvey(): DelayedSurvey? {
        return withContext(dispatcher) {
            val prefString = sharedPreferences.getStringOrNull(DELAYED_SURVEY_KEY)
            // A missing key returns null without parsing.
            prefString?.let { parseDelayedSurvey(it) }
        }
    }

    override suspend fun saveShowedSurvey(showedSurveyInfo: ShowedSurveyInfo) {
        withContext(dispatcher) {
            val showedSurveys = readShowedSurveys()
            // Removing the old entry and then appending keeps at most one entry per id and moves
            // the survey to the end. For example, "1.100;2.200" becomes "2.200;1.300" when survey
            // 1 is saved again at 300.
            val surveyIndex = showedSurveys.indexOfFirst { it.surveyId == showedSurveyInfo.surveyId }
            if (surveyIndex != -1) {
                showedSurveys.removeAt(surveyIndex)
            }
            showedSurveys.add(showedSurveyInfo)

            sharedPreferences.edit()
                .putString(SHOWED_SURVEY_INFO_KEY, serializeShowedSurveyList(showedSurveys))
                .apply()
        }
    }

    override suspend fun getShowedSurveys(): List<ShowedSurveyInfo> {
        return withContext(dispatcher) {
            readShowedSurveys()
        }
    }

    override suspend fun clearHistory() {
        withContext(dispatcher) {
            // Only the postponed survey is removed, so the shown-survey list is left in place.
            sharedPreferences.edit()
                .remove(DELAYED_SURVEY_KEY)
                .apply()
        }
    }

    /**
     * A missing key gives an empty list. The list is mutable so saveShowedSurvey can edit it in
     * place.
     */
    private fun readShowedSurveys(): MutableList<ShowedSurveyInfo> {
        val prefString = sharedPreferences.getStringOrNull(SHOWED_SURVEY_INFO_KEY)
        return prefString?.let { parseShowedSurveys(it) } ?: mutableListOf()
    }

    private fun parseDelayedSurvey(prefString: String): DelayedSurvey {
        // Fields are read as surveyId, delaySeconds and timestamp, so "7.60.1000" gives id 7,
        // delay 60 and timestamp 1000. A non-numeric or missing field throws.
        val splittedString = prefString.split(".")
        return DelayedSurvey(
            surveyId = splittedString[0].toLong(),
            delaySeconds = splittedString[1].toLong(),
            timestamp = splittedString[2].toLong()
        )
    }

    // Entries are separated by ';', the fields of an entry by '.'
    private fun parseShowedSurveys(prefString: String): MutableList<ShowedSurveyInfo> {
        return prefString.split(";")
            .map {
                val showedSurveyInfo = it.split(".")
                ShowedSurveyInfo(
                    surveyId = showedSurveyInfo[0].toLong(),
                    lastShowedTimestamp = showedSurveyInfo[1].toLong()
                )
            }
            .toMutableList()
    }

    private fun serializeDelayedSurvey(delayedSurvey: DelayedSurvey): String {
        // The field order must match the order parseDelayedSurvey reads.
        return "${delayedSurvey.surveyId}.${delayedSurvey.delaySeconds}.${delayedSurvey.timestamp}"
    }

    private fun serializeShowedSurveyList(showedSurveys: List<ShowedSurveyInfo>): String {
        // Long values never contain ';' or '.', so the separators cannot clash with field content.
        return showedSurveys.joinToString(";") {
            "${it.surveyId}.${it.lastShowedTimestamp}"
        }
    }

    companion object {
        private const val SHOWED_SURVEY_INFO_KEY = "survey_showed_info_key"
        private const val DELAYED_SURVEY_KEY = "survey_delayed_key"
    }

}
