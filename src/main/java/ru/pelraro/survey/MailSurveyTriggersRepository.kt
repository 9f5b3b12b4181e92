/*
 * Keeps the set of survey trigger types that have already fired, held in memory and saved to
 * SharedPreferences as one delimited string. Construction starts an asynchronous load of the saved
 * string into the set. isTriggered waits briefly for that load before checking the set. markFired
 * adds a new type with the current time and then schedules a save. The load, check, add and save
 * steps all lock on the same set, because they run on different coroutines.
 */
package ru.pelraro.survey

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import ru.pelraro.search.common.extension.getStringOrNull
import ru.pelraro.triggers.FiredSurveysTrigger
import ru.pelraro.triggers.SurveyTriggersRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeProvider

class MailSurveyTriggersRepository(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val sharedPreferences: SharedPreferences,
    private val timeProvider: TimeProvider
) : SurveyTriggersRepository {
    /**
     * Shared by the loader, markFired and the save coroutine, so every read and write is inside
     * synchronized(firedTriggers).
     */
    private val firedTriggers = mutableSetOf<FiredSurveysTrigger>()

    /**
     * Runs once at construction; isTriggered uses its completion state to decide whether to wait.
     */
    private val initialLoad = scope.async(dispatcher) {
        loadFiredTriggers()
    }

    // Stored format: "type.timestamp;type.timestamp;..."
    private fun parseTriggers(prefString: String): Set<FiredSurveysTrigger> {
        // Example: "a.1000;b.2000" becomes two triggers, ("a", 1000) and ("b", 2000).
        return prefString.split(";").map {
            val (type, timestamp) = it.split(".")
            FiredSurveysTrigger(type, timestamp.toLong())
        }.toSet()
    }

    /**
     * Inverse of parseTriggers; an empty set serializes to an empty string.
     */
    private fun serializeTriggers() = firedTriggers.joinToString(";") { "${it.type}.${it.timestamp}" }

    private fun loadFiredTriggers() {
        sharedPreferences.getStringOrNull(SURVEY_FIRED_TRIGGER_KEY)
            ?.let { prefString ->
                val parsed = parseTriggers(prefString)
                synchronized(firedTriggers) { firedTriggers.addAll(parsed) }
            }
    }

    private fun saveUpdatedTriggers() {
        // Serializing inside the lock saves a consistent snapshot even while markFired is adding.
        scope.launch(dispatcher) {
            synchronized(firedTriggers) {
                sharedPreferences.edit()
                    .putString(SURVEY_FIRED_TRIGGER_KEY, serializeTriggers())
                    .apply()
            }
        }
    }

    override suspend fun isTriggered(trigger: String?): Boolean {
        if (!initialLoad.isCompleted) {
            try {
                // Waits at most 1000 ms; after a timeout or load failure the check still runs
                // against whatever the set holds, so a trigger from an earlier session can read as
                // not fired.
                withTimeout(1000) {
                    initialLoad.await()
                }
            } catch (e: Exception) {
                log.e("Timeout in isTriggered", e)
            }
        }
        // Matches on type only; the stored timestamp plays no part in the answer.
        val firedTrigger: FiredSurveysTrigger? = synchronized(firedTriggers) { firedTriggers.firstOrNull { it.type == trigger } }
        val triggerResult = (firedTrigger != null)
        log.d("Trigger $trigger is triggered: $triggerResult firedTrigger: $firedTrigger")
        return triggerResult
    }

    override suspend fun markFired(firedTrigger: String) {
        // The update is launched rather than awaited, so an isTriggered call right after may not
        // see the new type yet.
        scope.launch(dispatcher) {
            log.d("Fired trigger: $firedTrigger")
            val isAlreadyFired = synchronized(firedTriggers) {
                // Check and add happen under one lock, so two concurrent calls for the same type
                // add one entry and keep the first timestamp.
                firedTriggers.firstOrNull { it.type == firedTrigger }.also {
                    if (it == null) firedTriggers.add(FiredSurveysTrigger(firedTrigger, timeProvider.getCurrentTimeMillis()))
                }
            }
            // Saves only when something was added.
            if (isAlreadyFired == null) {
                saveUpdatedTriggers()
            }
        }
    }

    companion object {
        private const val SURVEY_FIRED_TRIGGER_KEY = "survey_fired_trigger_key"
        private val log = Log.getLog(MailSurveyTriggersRepository::class.java.simpleName)
    }
}
